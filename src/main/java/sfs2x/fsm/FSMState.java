package sfs2x.fsm;

import java.util.HashMap;
import java.util.Map;

public class FSMState {

	/**
	 * The name stays 0 until setStateName is called.
	 */
	private int stateName;
	/**
	 * Output state per transition; a transition absent here keeps this state.
	 */
	private Map<Integer, Integer> transitions = new HashMap<Integer, Integer>();

	public void setStateName(int stateName) {
		this.stateName = stateName;
	}

	public int getStateName() {
		return stateName;
	}

	public void addTransition(int transition, int outputState) {
		// Adding the same transition again replaces its output state.
		transitions.put(transition, outputState);
	}

	// Returns the output state stored for the transition, or this state's own name if none is stored.
	public int getOutputState(int transition) {
		// Default when the transition has no output state.
		int result = stateName;
		if (transitions.containsKey(transition)) {
			result = transitions.get(transition);
		}
		return result;
	}

}
