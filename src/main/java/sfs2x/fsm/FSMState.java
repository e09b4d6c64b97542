package sfs2x.fsm;

import java.util.HashMap;
import java.util.Map;

public class FSMState {

	private int stateName;
	/**
	 * Per-key overrides; keys absent here fall back to the entry's own value.
	 */
	private Map<Integer, Integer> transitions = new HashMap<Integer, Integer>();

	public void setStateName(int value) {
		this.stateName = value;
	}

	public int getStateName() {
		return stateName;
	}

	public void addTransition(int key, int value) {
		transitions.put(key, value);
	}

	// Returns the value stored for the key, or this entry's own value if none is stored.
	public int getOutputState(int key) {
		// Default when the key has no override.
		int result = stateName;
		if (transitions.containsKey(key)) {
			result = transitions.get(key);
		}
		return result;
	}

}
