package sfs2x.fsm;

import java.util.ArrayList;
import java.util.List;

public class FiniteStateMachine {

	/**
	 * The machine starts in state 0 until setCurrentState or a transition changes it.
	 */
	private int currentStateName;
	/**
	 * This list is filled without the lock. Build the machine before other threads apply
	 * transitions.
	 */
	private List<FSMState> states = new ArrayList<FSMState>();
	private Object locker = new Object();

	public void addState(int stateName) {
		FSMState state = new FSMState();
		state.setStateName(stateName);
		states.add(state);
	}

	/**
	 * The argument order here is from, to, transition, while FSMState.addTransition takes
	 * transition, then output.
	 */
	public void addStateTransition(int from, int to, int transition) {
		FSMState foundState = findState(from);
		// A transition from a state that the machine does not hold is ignored.
		if (foundState != null) {
			foundState.addTransition(transition, to);
		}
	}

	// Replaces the current state with the one its FSMState maps the transition to; with no matching
	// FSMState the current state stays.
	public int applyTransition(int transition) {
		// Lock makes the lookup-and-replace of the current state atomic with respect to
		// getCurrentState() and setCurrentState().
		synchronized (locker) {
			FSMState state = findState(currentStateName);
			if (state != null) {
				currentStateName = state.getOutputState(transition);
			}
			return currentStateName;
		}
	}

	public int getCurrentState() {
		synchronized (locker) {
			return currentStateName;
		}
	}

	public void setCurrentState(int state) {
		synchronized (locker) {
			this.currentStateName = state;
		}
	}

	// Returns the FSMState with the given name, or null if there is none.
	private FSMState findState(int stateName) {
		FSMState found = null;
		// First match wins if several states share a name.
		for (FSMState state : states) {
			if (stateName == state.getStateName()) {
				found = state;
				break;
			}
		}
		return found;
	}

	/**
	 * Adds states 0 to maxStates-1; maxStates 3 gives 0, 1, 2, and zero or negative adds none.
	 */
	public void addAllStates(int maxStates) {
		for(int i=0;i<maxStates;i++){
			addState(i);
		}
	}

}
