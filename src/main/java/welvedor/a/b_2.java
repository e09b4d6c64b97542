package welvedor.a;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class b_2 {

	private int b;
	private List<a_2> a = new ArrayList<a_2>();
	private Object c = new Object();

	public void a(int value) {
		a_2 map = new a_2();
		map.a(value);
		a.add(map);
	}

	public void a(int map, int value, int key) {
		a_2 foundMap = e(map);
		// A transition from a value that no entry holds is ignored.
		if (foundMap != null) {
			foundMap.a(key, value);
		}
	}

	// Replaces the current value with the one the matching entry maps the given key to; with no
	// matching entry the current value stays.
	public int b(int value) {
		// Lock makes the lookup-and-replace of the current value atomic with respect to a() and c().
		synchronized (c) {
			int previous = b;
			a_2 map = e(b);
			if (map != null) {
				b = map.b(value);
			}
			return b;
		}
	}

	public int a() {
		synchronized (c) {
			return b;
		}
	}

	public void c(int map) {
		synchronized (c) {
			this.b = map;
		}
	}

	// Returns the entry whose value equals the given one, or null if there is none.
	private a_2 e(int value) {
		a_2 found = null;
		// First match wins if several entries share a value.
		for (a_2 map : a) {
			if (value == map.a()) {
				found = map;
				break;
			}
		}
		return found;
	}

	/**
	 * Adds entries valued 0 to maxMaps-1; maxMaps 3 gives 0, 1, 2, and zero or negative adds none.
	 */
	public void d(int maxMaps) {
		for(int i=0;i<maxMaps;i++){
			a(i);
		}
	}

}
