/*
 * Sets up crash reporting, an analytics tracker and one database manager, in that order, when the
 * application process starts. Other components reach the shared tracker and manager through the
 * two getters, which return null until onCreate has run.
 */
package com.soltetix.doctors.miedicinealert;

import android.annotation.SuppressLint;
import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.soltetix.doctors.R;
import com.soltetix.doctors.miedicinealert.database.DatabaseManager;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

/**
 * Crash reports go out silently, without prompting the user, as JSON in an HTTP POST with basic
 * authentication, carrying the listed fields including the app log file and logcat.
 */
@ReportsCrashes(mode = ReportingInteractionMode.SILENT,
httpMethod = HttpSender.Method.POST,
reportType = HttpSender.Type.JSON,
formKey = "",
formUri = "https://support.example/mobile/android/addmobilelog.php",
formUriBasicAuthLogin = "support",
formUriBasicAuthPassword = "YOUR_PASSWORD_HERE",
// A user and password can be set, if required, for "BasicAuthentication".
// Beware: the password is stored insecurely in your application -> nearly anyone can find this password!
// Set required fields, including the one for saving the logcat in a file.
applicationLogFile = "/data/data/com.appliccon.pillsreminder/files/log/PillsReminder.log",
customReportContent = { ReportField.APP_VERSION_NAME,
ReportField.APP_VERSION_CODE,
ReportField.ANDROID_VERSION,
ReportField.PHONE_MODEL,
ReportField.PACKAGE_NAME,
ReportField.BUILD,
ReportField.TOTAL_MEM_SIZE,
ReportField.AVAILABLE_MEM_SIZE,
ReportField.INITIAL_CONFIGURATION,
ReportField.CRASH_CONFIGURATION,
ReportField.DISPLAY,
ReportField.USER_APP_START_DATE,
ReportField.USER_CRASH_DATE,
ReportField.DEVICE_FEATURES,
ReportField.ENVIRONMENT,
ReportField.SETTINGS_GLOBAL,
ReportField.SETTINGS_SYSTEM,
ReportField.SETTINGS_SECURE,
ReportField.SHARED_PREFERENCES,
ReportField.APPLICATION_LOG,
ReportField.CUSTOM_DATA,
ReportField.STACK_TRACE,
ReportField.LOGCAT })
@SuppressLint("SdCardPath")
public class doctors extends Application {
	// Created once per process in onCreate and shared by everything that asks the application for
	// it.
	private DatabaseManager databaseManager;
	private Tracker app_tracker;
	
	public DatabaseManager getDatabaseManager(){
		return this.databaseManager;
	}
	
	@Override
	public void onCreate(){
		
		super.onCreate();
		
		// Runs right after the superclass call and before the other setup, so a crash while
		// building the tracker or database can still be reported.
		ACRA.init(this);
		
		// Tracker settings come from the app_tracker XML resource.
		this.app_tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
		
		
		this.databaseManager = new DatabaseManager(this);
	}
	
	public Tracker getAppTracker(){
		
		return this.app_tracker;
	}
}
