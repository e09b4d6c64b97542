package welvedor.a;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 19: the state machine the SmartFox socket layer keeps its states in.
 */
public class StateMachineTest {

    @Test
    public void transitionsMoveTheStateAndMissingOnesKeepIt() {
        b_2 machine = new b_2();
        machine.d(3);
        machine.a(0, 1, 10);
        machine.a(1, 2, 11);
        machine.c(0);

        assertEquals(1, machine.b(10));
        assertEquals(1, machine.b(10));
        assertEquals(2, machine.b(11));
        assertEquals(2, machine.a());
    }

    @Test
    public void entryFallsBackToItsOwnValueWithoutAnOverride() {
        a_2 entry = new a_2();
        entry.a(5);
        entry.a(1, 4);
        assertEquals(4, entry.b(1));
        assertEquals(5, entry.b(2));
    }
}
