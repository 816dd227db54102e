/*
 * Holds string key constants for stored properties, currently only the event id.
 */
package com.soltetix.doctors.miedicinealert.constants;

/**
 *	Property keys.
 */
public class PropKeys {
	public static final String EVENT_ID = "event_id";
}
