/*
 * Checks FiniteStateMachine and FSMState: a transition applies only from the state it was added
 * for, and otherwise the current state is kept.
 */
package sfs2x.fsm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The state machine the SmartFox socket layer keeps its states in.
 */
public class StateMachineTest {

    @Test
    public void transitionsMoveTheStateAndMissingOnesKeepIt() {
        FiniteStateMachine machine = new FiniteStateMachine();
        machine.addAllStates(3);
        machine.addStateTransition(0, 1, 10);
        machine.addStateTransition(1, 2, 11);
        machine.setCurrentState(0);

        assertEquals(1, machine.applyTransition(10));
        // State 1 has no transition for 10, so the state stays 1.
        assertEquals(1, machine.applyTransition(10));
        assertEquals(2, machine.applyTransition(11));
        assertEquals(2, machine.getCurrentState());
    }

    @Test
    public void entryFallsBackToItsOwnValueWithoutAnOverride() {
        FSMState entry = new FSMState();
        entry.setStateName(5);
        entry.addTransition(1, 4);
        assertEquals(4, entry.getOutputState(1));
        // With no transition for input 2, the state's own name, 5, comes back.
        assertEquals(5, entry.getOutputState(2));
    }
}
