package com.soltetix.doctors.Class;

/**
 * Held by the screens that read JSON; they parse their replies with org.json themselves.
 */
public class JSONParser {
}
