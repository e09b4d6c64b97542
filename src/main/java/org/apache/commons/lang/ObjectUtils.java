package org.apache.commons.lang;

import java.io.Serializable;

public class ObjectUtils {

	// Returns the string form of the value, or an empty string for null.
	public static String toString(Object value) {
		if (value == null) {
			return "";
		}
		return value.toString();
	}

	/**
	 * Single shared instance; readResolve returns it so deserialized copies collapse back to this
	 * one.
	 */
	public static final Null NULL = new Null();

	public static class Null implements Serializable {

		/**
		 * Package-private so code outside this package cannot create further instances.
		 */
		Null(){}
		
		/**
		 * The serial id is fixed. Changing it stops previously serialized Null values from being
		 * read.
		 */
		private static final long serialVersionUID = 7092611880189329093L;

		// Keeps the shared instance unique after deserialization.
		private Object readResolve() { return NULL;}
		
	}

}
