package sfs2x.fsm;

import java.util.ArrayList;
import java.util.List;

public class FiniteStateMachine {

	private int currentStateName;
	private List<FSMState> states = new ArrayList<FSMState>();
	private Object locker = new Object();

	public void addState(int value) {
		FSMState state = new FSMState();
		state.setStateName(value);
		states.add(state);
	}

	public void addStateTransition(int from, int to, int transition) {
		FSMState foundState = findState(from);
		// A transition from a value that no entry holds is ignored.
		if (foundState != null) {
			foundState.addTransition(transition, to);
		}
	}

	// Replaces the current value with the one the matching entry maps the given key to; with no
	// matching entry the current value stays.
	public int applyTransition(int transition) {
		// Lock makes the lookup-and-replace of the current value atomic with respect to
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

	// Returns the entry whose value equals the given one, or null if there is none.
	private FSMState findState(int value) {
		FSMState found = null;
		// First match wins if several entries share a value.
		for (FSMState state : states) {
			if (value == state.getStateName()) {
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
