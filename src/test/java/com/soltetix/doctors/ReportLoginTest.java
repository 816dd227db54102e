/*
 * Runs the login screen, the session and the report screens against a stub server; setUp writes
 * its user table with one patient, whose id is 7. A login is detected by the login screen
 * finishing. After that, a SessionManager on the same application context must see the stored
 * user. The report tests add a report table and image files under uploads. Images are told apart
 * by intrinsic width: 40 for the cbc file and 20 for the xray one.
 */
package com.soltetix.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.soltetix.doctors.Class.SessionManager;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screen and the session, a user's reports and one report shown. */
@RunWith(RobolectricTestRunner.class)
public class ReportLoginTest {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private StubServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	private SessionManager session;

	@Before
	public void setUp() throws Exception {
		server = new StubServer(data.getRoot());
		session = new SessionManager(app);
		Screens.table(data.getRoot(), "user", "userType,email,password,name,BLOOD,DIST,MOBILE,userId",
				"patient,rahim@example.com,secret,Rahim Uddin,O+,Dhaka,01900000007,7");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Types e-mail and password into the login screen and taps Login. */
	private Activity_Login login(String email, String password) {
		// setupActivity runs onCreate, so the fields exist before text is typed into them.
		Activity_Login screen = Robolectric.setupActivity(Activity_Login.class);
		((EditText) screen.findViewById(R.id.email)).setText(email);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		screen.findViewById(R.id.btnLogin).performClick();
		return screen;
	}

	private static void assertOpensLogin(Intent started) {
		assertEquals(Activity_Login.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void loginStoresTheUserAndLogoutClearsIt() throws Exception {
		session.checkLogin();
		// Before any login, checkLogin starts the login screen.
		assertOpensLogin(shadowOf(app).getNextStartedActivity());

		Activity_Login screen = login("rahim@example.com", "secret");
		Screens.waitFor(screen::isFinishing);
		assertTrue(session.isLoggedIn());
		// Once logged in, LoginCK is false while isLoggedIn is true.
		assertFalse(session.LoginCK());
		// The session keeps every served column except the password, under the same key names.
		Map<String, String> user = new HashMap<>();
		user.put("userType", "patient");
		user.put("email", "rahim@example.com");
		user.put("name", "Rahim Uddin");
		user.put("BLOOD", "O+");
		user.put("DIST", "Dhaka");
		user.put("MOBILE", "01900000007");
		user.put("userId", "7");
		assertEquals(user, session.getUserDetails());
		session.checkLogin();
		// When logged in, checkLogin starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		session.logoutUser();
		assertFalse(session.isLoggedIn());
		// Logout removes the stored user id and opens the login screen again.
		assertNull(session.getUserDetails().get("userId"));
		assertOpensLogin(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void refusedOrFailedLoginStoresNothing() throws Exception {
		Activity_Login screen = login("rahim@example.com", "wrong");
		Screens.waitFor(() -> "Incorrect e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
		server.status = 500;
		// The same screen is reused, so the second tap sends the fields typed before.
		screen.findViewById(R.id.btnLogin).performClick();
		Screens.waitFor(() -> "Login failed. Check your connection and try again".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertFalse(session.isLoggedIn());
	}

	/** Waits until the image view shows the served image, known by its width. */
	private static void waitForImage(ImageView image, int width) throws InterruptedException {
		Screens.waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == width);
	}

	@Test
	public void listsTheUsersReportsAndShowsTheTappedOne() throws Exception {
		// Only rows with userId 7 belong to the logged-in user. The row for user 8 must not be
		// listed, and the two listed rows appear in the order given.
		Screens.table(data.getRoot(), "report", "userId,fileName,repDate,disease",
				"7,cbc.png,2026-11-02,Anaemia", "8,other.png,2026-11-05,Fever", "7,xray.png,2026-11-20,Chest infection");
		File uploads = new File(data.getRoot(), "uploads");
		uploads.mkdir();
		// A report's image is served only if its fileName exists under uploads.
		Files.copy(new File("stubs/sample/uploads/cbc-2026-11-02.png").toPath(), new File(uploads, "cbc.png").toPath());
		Files.copy(new File("stubs/sample/uploads/xray-2026-11-20.png").toPath(), new File(uploads, "xray.png").toPath());
		// Logging in first puts user id 7 in the session, and the report screen then lists that
		// user's reports.
		Screens.waitFor(login("rahim@example.com", "secret")::isFinishing);

		repView screen = Robolectric.setupActivity(repView.class);
		ListView list = screen.findViewById(R.id.list);
		Screens.waitFor(() -> list.getChildCount() == 2);
		assertEquals("2026-11-02 | Anaemia | 2026-11-20 | Chest infection", Screens.texts(list));
		waitForImage(list.getChildAt(0).findViewById(R.id.image), 40);
		waitForImage(list.getChildAt(1).findViewById(R.id.image), 20);

		list.getChildAt(1).performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(showReport.class.getName(), opened.getComponent().getClassName());
		// The image URL is the uploads address followed by the tapped report's fileName.
		assertEquals("https://uploads.example//pb/DOCTOR/uploads/xray.png", opened.getStringExtra("imageUrl"));
		Activity report = Robolectric.buildActivity(showReport.class, opened).setup().get();
		assertEquals("2026-11-20 | Chest infection", Screens.texts(report.findViewById(android.R.id.content)));
		waitForImage(report.findViewById(R.id.image), 20);
		// Equal counts mean the server counted every request of this test, for data and for images
		// alike, as secure.
		assertEquals(server.requests, server.secureRequests);
	}

	@Test
	public void reportServerErrorsShowTheirToast() throws Exception {
		// For 404 and 500 the report screen shows the same toast texts as the admin screen.
		server.status = 404;
		Robolectric.setupActivity(repView.class);
		Screens.waitFor(() -> "Requested resource not found".equals(ShadowToast.getTextOfLatestToast()));
		server.status = 500;
		Robolectric.setupActivity(repView.class);
		Screens.waitFor(() -> "Something went wrong at server end".equals(ShadowToast.getTextOfLatestToast()));
	}
}
