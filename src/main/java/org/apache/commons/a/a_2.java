package org.apache.commons.a;

import java.io.Serializable;

public class a_2 {

	// Returns the string form of the value, or an empty string for null.
	public static String a(Object value) {
		if (value == null) {
			return "";
		}
		return value.toString();
	}

	/**
	 * Single shared instance; readResolve returns it so deserialized copies collapse back to this
	 * one.
	 */
	public static final a_3 a = new a_3();

	public static class a_3 implements Serializable {

		/**
		 * Package-private so code outside this package cannot create further instances.
		 */
		a_3(){}
		
		private static final long serialVersionUID = 7092611880189329093L;

		// Keeps the shared instance unique after deserialization.
		private Object readResolve() { return a;}
		
	}

}
