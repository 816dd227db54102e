/*
 * Checks that the Application created from the manifest has its crash reporter, tracker and
 * database manager. It then starts every activity the package lists under the launcher category,
 * while a stub server serves the sample folder. Each screen runs its full lifecycle with a copy of
 * the launcher intent and is left to settle. Its visible texts are then printed with its label and
 * collected. The list is sorted before comparing so that the order queryIntentActivities returns
 * does not matter.
 */
package com.soltetix.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.soltetix.doctors.miedicinealert.doctors;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the Application as Android creates it, then each launcher screen of the manifest
 * opened on the stub server's sample data, with what it shows printed. The README's start command
 * runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartsAndOpensEachLauncherScreen() throws Exception {
		doctors app = (doctors) RuntimeEnvironment.getApplication();
		assertNotNull(ACRA.getErrorReporter());
		assertNotNull(app.getAppTracker());
		assertNotNull(app.getDatabaseManager());

		StubServer server = new StubServer(new File("stubs/sample"));
		try {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<String> shown = new ArrayList<>();
			for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
				Class<? extends Activity> screenClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
				Activity screen = Robolectric.buildActivity(screenClass, new Intent(launcher).setClassName(app, info.activityInfo.name)).setup().get();
				Screens.settle(screen);
				String shows = Screens.texts(screen.getWindow().getDecorView());
				System.out.println(info.loadLabel(app.getPackageManager()) + " (" + screenClass.getSimpleName() + "): " + shows);
				shown.add(screenClass.getSimpleName() + ": " + shows);
			}
			Collections.sort(shown);
			assertEquals(Arrays.asList(
					"Product: Doctor directory | Drug index | Pharmacy finder | Doctors Directory",
					"admin: Get Doctors | Load Drugs | Load Pharmacies | Doctors Directory",
					"repView: OK | My Reports"), shown);
		} finally {
			// Stopping in finally frees the server even when a screen or assertion fails.
			server.stop();
		}
	}
}
