package welvedor.a;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

	private int a;
	/**
	 * Per-key overrides; keys absent here fall back to the entry's own value.
	 */
	private Map<Integer, Integer> b = new HashMap<Integer, Integer>();

	public void a(int value) {
		this.a = value;
	}

	public int a() {
		return a;
	}

	public void a(int key, int value) {
		b.put(key, value);
	}

	// Returns the value stored for the key, or this entry's own value if none is stored.
	public int b(int key) {
		// Default when the key has no override.
		int result = a;
		if (b.containsKey(key)) {
			result = b.get(key);
		}
		return result;
	}

}
