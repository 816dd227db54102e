package com.soltetix.doctors.miedicinealert.constants;

/**
 * Message type codes.
 */
public class MessageTypes {
	/**
	 * Codes are plain ints, so each new type needs a value not already used.
	 */
	public static final int EMPTY_NAME = 1;
}
