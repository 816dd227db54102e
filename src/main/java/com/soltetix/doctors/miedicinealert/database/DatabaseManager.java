package com.soltetix.doctors.miedicinealert.database;

import android.content.Context;

import com.soltetix.doctors.Class.DBController;

/**
 * Holds the application's local database for as long as the process lives.
 */
public class DatabaseManager {

	private DBController controller;

	/**
	 * One DBController per manager, built on the given context.
	 */
	public DatabaseManager(Context context) {
		this.controller = new DBController(context);
	}
}
