/*
 * Writes three clinics and four doctors into the local database through DBController before each
 * test. The detail tests open the doctor detail screen with doctor and clinic ids as extras, then
 * check its texts and the intents its list rows start. The query test also loads drugs and
 * pharmacies. It compares chosen keys of each result row, joined by "|".
 */
package com.soltetix.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.soltetix.doctors.Class.DBController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The doctor detail screen and the local directory queries behind the list screens. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final DBController controller = new DBController(app);

	/**
	 * Pairs names and cells by position. With fewer cells than names the remaining columns are
	 * left out, so values("A,B", "1") gives {A=1}. More cells than names throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static HashMap<String, String> values(String columns, String... cells) {
		HashMap<String, String> values = new HashMap<>();
		String[] names = columns.split(",");
		for (int i = 0; i < cells.length; i++)
			values.put(names[i], cells[i]);
		return values;
	}

	@Before
	public void storeDirectory() {
		String clinic = "ID,NAME,PHONE,LOCATION,URL,DIST";
		controller.insertUser(values(clinic, "1", "City Clinic", "0111", "House 12 Road 2", "http://city.example", "Dhaka"), "clinic");
		controller.insertUser(values(clinic, "2", "Port Clinic", "0222", "Port Road", "http://port.example", "Chittagong"), "clinic");
		// This clinic has no PHONE, and doctor 4 below has the booking text "null"; the second
		// detail test relies on both.
		controller.insertUser(values("ID,NAME,LOCATION,URL,DIST", "3", "Lake Clinic", "Lake Road", "http://lake.example", "Dhaka"), "clinic");
		String doctor = "ID,CLINIC,CLINIC_ID,DEPT,DOCTOR,QUALIFICATION,CHAMBER,OFF,TIME,BOOKING";
		controller.insertUser(values(doctor, "1", "City Clinic", "1", "Medicine", "Dr. Rahman", "MBBS, FCPS", "Room 401", "Friday", "5 PM - 9 PM", "0171"), "doctor");
		controller.insertUser(values(doctor, "2", "City Clinic", "1", "Cardiology", "Dr. Karim", "MD", "Room 305", "Thursday", "6 PM", "0172"), "doctor");
		controller.insertUser(values(doctor, "3", "Port Clinic", "2", "Medicine", "Dr. Islam", "MRCP", "Room 12", "Friday", "4 PM", "0181"), "doctor");
		controller.insertUser(values(doctor, "4", "Lake Clinic", "3", "Surgery", "Dr. Hossain", "FRCS", "Room 7", "Sunday", "3 PM", "null"), "doctor");
	}

	private branchDetail open(String did, String cid) {
		Intent intent = new Intent(app, branchDetail.class).putExtra("did", did).putExtra("cid", cid);
		return Robolectric.buildActivity(branchDetail.class, intent).setup().get();
	}

	@Test
	public void doctorDetailShowsTheDoctorAndStartsItsActions() {
		branchDetail screen = open("1", "1");
		// The call number joins the doctor's BOOKING and the clinic's PHONE with a comma
		// (0171,0111). The location joins the clinic's LOCATION and the doctor's CHAMBER with a
		// space.
		assertEquals("Medicine | Dr. Rahman | Chamber Time:- 5 PM - 9 PM | OFF Day:- Friday"
				+ " | LOCATION | House 12 Road 2 Room 401 | Call for serial | 0171,0111 | QUALIFICATION | MBBS, FCPS",
				Screens.texts(screen.findViewById(android.R.id.content)));

		ListView list = screen.getListView();
		shadowOf(list).performItemClick(0);
		Intent map = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// Spaces in the location become "+" in the map query.
		assertEquals("geo:0,0?q=House+12+Road+2+Room+401", map.getDataString());
		shadowOf(list).performItemClick(1);
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0171,0111", call.getDataString());
	}

	@Test
	public void noBookingNumberMeansNoCallAndAnUnknownDoctorNoList() {
		// With booking "null" and a clinic without PHONE, neither call row appears; the location
		// still joins Lake Road and Room 7.
		assertEquals("Surgery | Dr. Hossain | Chamber Time:- 3 PM | OFF Day:- Sunday | LOCATION | Lake Road Room 7 | QUALIFICATION | FRCS",
				Screens.texts(open("4", "3").findViewById(android.R.id.content)));
		branchDetail unknown = open("99", "1");
		// An unknown doctor id leaves the list without an adapter, and the screen stays open.
		assertNull(unknown.getListAdapter());
		assertFalse(unknown.isFinishing());
	}

	@Test
	public void backTwiceWithinThreeSecondsCloses() {
		branchDetail screen = open("1", "1");
		screen.onBackPressed();
		assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// After three idle seconds the first press has expired, so the next press counts as a new
		// first press. The third press comes with no delay and closes the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	/** The given keys of each row, joined by "|". */
	private static List<String> pick(List<HashMap<String, String>> rows, String... keys) {
		// A key absent from a row is joined as the text "null", because String.join writes null
		// elements that way.
		List<String> picked = new ArrayList<>();
		for (HashMap<String, String> row : rows) {
			List<String> cells = new ArrayList<>();
			for (String key : keys)
				cells.add(row.get(key));
			picked.add(String.join("|", cells));
		}
		return picked;
	}

	@Test
	public void directoryQueries() {
		controller.insertDrug("drug");
		controller.insertPhar("pharmacy");

		// Each grouping query gives one row per distinct value, sorted by it, with the value under
		// "data" and its count under "lavel"; Medicine counts 2 doctors.
		assertEquals(Arrays.asList("Cardiology|1", "Medicine|2", "Surgery|1"), pick(controller.getAllUsers("DEPT"), "data", "lavel"));
		assertEquals(Arrays.asList("City Clinic|2", "Lake Clinic|1", "Port Clinic|1"), pick(controller.getAllUsers("CLINIC"), "data", "lavel"));
		// Doctor lists hold the doctor under "data", the department or clinic under "lavel", and
		// the doctor and clinic ids under "did" and "cid", sorted by doctor name.
		assertEquals(Arrays.asList("Dr. Islam|Port Clinic|3|2", "Dr. Rahman|City Clinic|1|1"),
				pick(controller.getSubUsers("Medicine"), "data", "lavel", "did", "cid"));
		assertEquals(Arrays.asList("Dr. Karim|Cardiology|2|1", "Dr. Rahman|Medicine|1|1"),
				pick(controller.getClinicWise("City Clinic"), "data", "lavel", "did", "cid"));

		assertEquals(Arrays.asList("Chittagong|1", "Dhaka|2"), pick(controller.getAllClinic("DIST"), "data", "lavel"));
		// For the clinics of a district, the four keys hold name, URL, location and clinic id, in
		// that order.
		assertEquals(Arrays.asList("City Clinic|http://city.example|House 12 Road 2|1", "Lake Clinic|http://lake.example|Lake Road|3"),
				pick(controller.getClinicDistWise("Dhaka"), "data", "lavel", "did", "cid"));

		// Drug rows come in id order, with the id under "userId", the generic name under "lavel"
		// and the brand under "data".
		assertEquals(Arrays.asList("1|Paracetamol|Ace", "2|Paracetamol|Napa", "3|Amoxicillin|Amoxin", "4|Omeprazole|Losectil", "5|Cetirizine|Alatrol"),
				pick(controller.getAllDrug("drug"), "userId", "lavel", "data"));
		// The detail lists manufacturer, strength, type and use as label:value pairs, each
		// followed by a comma.
		assertEquals(Arrays.asList("Ace|Manufecturer:Square Pharmaceuticals,Strength:500 mg,Type:Tablet,For:Fever and pain,",
				"Napa|Manufecturer:Beximco Pharmaceuticals,Strength:500 mg,Type:Tablet,For:Fever and pain,"),
				pick(controller.getDrugDetail("Paracetamol"), "data", "lavel"));

		assertEquals(Arrays.asList("Chittagong|1", "Dhaka|3"), pick(controller.getAllPhar("pharmacy"), "data", "lavel"));
		assertEquals(Arrays.asList("Dhanmondi|2", "Mirpur|1"), pick(controller.getPharUp("Dhaka"), "data", "lavel"));
		assertEquals(Arrays.asList("City Pharmacy|House 12 Road 2", "Health Care Pharmacy|Satmasjid Road"),
				pick(controller.getPharUpAll("Dhaka", "Dhanmondi"), "data", "lavel"));

		assertTrue(controller.exists("pharmacy"));
		assertFalse(controller.exists("users"));
	}
}
