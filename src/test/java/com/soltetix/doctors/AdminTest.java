/*
 * Drives the admin screen under Robolectric against a stub server built on a fresh temporary
 * folder for each test. The local database is read back through Screens.rows as lines of cells
 * joined by "|". The doctor download is checked for replacing its tables on a repeated tap and for
 * its four error toasts. The drug and pharmacy loads are checked against the app's CSV assets.
 */
package com.soltetix.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The admin screen's three buttons, tapped as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private StubServer server;
	private admin screen;

	@Before
	public void setUp() throws Exception {
		server = new StubServer(data.getRoot());
		screen = Robolectric.setupActivity(admin.class);
	}

	@After
	public void tearDown() {
		// The offline case stops the server itself and clears this field, so this check keeps it
		// from being stopped twice.
		if (server != null)
			server.stop();
	}

	/** Taps the button and waits until its progress dialog is gone again. */
	private void tap(int button) throws InterruptedException {
		screen.findViewById(button).performClick();
		// The click must show a progress dialog at once; its closing is how the test knows the
		// load ended.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Screens.waitFor(() -> !progress.isShowing());
	}

	/**
	 * This always taps the doctor download. Whichever error path produced the toast must also have
	 * closed the progress dialog by then.
	 */
	private void tapUntilToast(String toast) throws InterruptedException {
		screen.findViewById(R.id.getContact).performClick();
		Screens.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static List<String> asset(String name) throws Exception {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open(name)))) {
			// Commas become "|" so asset lines match the row format of Screens.rows; this works
			// only while no cell contains a comma.
			return in.lines().map(line -> line.replace(',', '|')).collect(Collectors.toList());
		}
	}

	@Test
	public void getDoctorsReplacesClinicsAndDoctorsWithTheServersRows() throws Exception {
		Screens.table(data.getRoot(), "clinic", "ID,NAME,EMAIL,LOCATION,URL,PHONE,GPS,DIST",
				"1,City Clinic,city@clinic.example,Road 1,http://city.example,0111,23.7,Dhaka",
				"2,Port Clinic,port@clinic.example,Road 2,http://port.example,0222,22.3,Chittagong");
		Screens.table(data.getRoot(), "doctor", "ID,CLINIC,CLINIC_ID,DEPT,DOCTOR,QUALIFICATION,CHAMBER,OFF,TIME,BOOKING,DIST,SOURCE",
				"1,City Clinic,1,Medicine,Dr. Rahman,MBBS,Room 1,Friday,5 PM,0171,Dhaka,web",
				"2,City Clinic,1,Cardiology,Dr. Karim,MD,Room 2,Thursday,6 PM,null,Dhaka,web",
				"3,Port Clinic,2,Medicine,Dr. Islam,MRCP,Room 3,Friday,4 PM,0181,Chittagong,web");
		// The local clinic table orders its columns differently from the served header: PHONE
		// comes third and EMAIL sixth, so row 1 reads id, name, 0111, Road 1, URL, e-mail, GPS,
		// district.
		List<String> clinics = Arrays.asList(
				"1|City Clinic|0111|Road 1|http://city.example|city@clinic.example|23.7|Dhaka",
				"2|Port Clinic|0222|Road 2|http://port.example|port@clinic.example|22.3|Chittagong");
		List<String> doctors = Arrays.asList(
				"1|City Clinic|1|Medicine|Dr. Rahman|MBBS|Room 1|Friday|5 PM|0171|Dhaka|web",
				"2|City Clinic|1|Cardiology|Dr. Karim|MD|Room 2|Thursday|6 PM|null|Dhaka|web",
				"3|Port Clinic|2|Medicine|Dr. Islam|MRCP|Room 3|Friday|4 PM|0181|Chittagong|web");
		// Two taps over the same served data must leave the same two clinics and three doctors,
		// which shows the download replaces the tables rather than appending.
		for (int tap = 0; tap < 2; tap++) {
			tap(R.id.getContact);
			assertEquals(clinics, Screens.rows("SELECT * FROM clinic ORDER BY ID"));
			assertEquals(doctors, Screens.rows("SELECT * FROM doctor ORDER BY ID"));
		}
	}

	@Test
	public void getDoctorsFailuresShowTheirToastAndKeepTheRows() throws Exception {
		Screens.table(data.getRoot(), "clinic", "ID,NAME,EMAIL,LOCATION,URL,PHONE,GPS,DIST", "1,City Clinic,c@x,Road 1,u,0111,g,Dhaka");
		Screens.table(data.getRoot(), "doctor", "ID,CLINIC,CLINIC_ID,DEPT,DOCTOR,QUALIFICATION,CHAMBER,OFF,TIME,BOOKING,DIST,SOURCE",
				"1,City Clinic,1,Medicine,Dr. Rahman,MBBS,Room 1,Friday,5 PM,0171,Dhaka,web");
		tap(R.id.getContact);
		// A cross join of one clinic and one doctor gives one row. Comparing it at the end shows
		// that no failed tap changed either table.
		List<String> before = Screens.rows("SELECT * FROM clinic, doctor");
		assertEquals(1, before.size());

		server.status = 404;
		tapUntilToast("Requested resource not found");
		server.status = 500;
		tapUntilToast("Something went wrong at server end");
		server.status = 0;
		// With only five doctor columns, the screen cannot read the reply as it expects and shows
		// the JSON error toast.
		Screens.table(data.getRoot(), "doctor", "ID,CLINIC,CLINIC_ID,DEPT,DOCTOR", "2,Port Clinic,2,Medicine,Dr. Islam");
		tapUntilToast("Error in parsing JSON");
		server.stop();
		server = null;
		tapUntilToast("Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]");
		assertEquals(before, Screens.rows("SELECT * FROM clinic, doctor"));
	}

	@Test
	public void loadDrugsStoresEveryRowOfTheAsset() throws Exception {
		tap(R.id.getDrug);
		assertEquals(asset("drug.csv"), Screens.rows("SELECT * FROM drug"));
	}

	@Test
	public void loadPharmaciesReplacesTheTableWithTheAsset() throws Exception {
		tap(R.id.getPhar);
		// The second load still leaves each asset line exactly once in the table.
		tap(R.id.getPhar);
		assertEquals(asset("pharmacy.csv"), Screens.rows("SELECT * FROM pharmacy"));
	}
}
