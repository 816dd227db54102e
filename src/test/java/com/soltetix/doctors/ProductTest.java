/*
 * Opens the products screen against a stub server whose product table, with columns sub and
 * detail, is written into a temporary folder. Sections arrive asynchronously through AQuery, so
 * tests wait on the list adapter or a toast instead of checking at once. The progress bar must be
 * gone once loading ends. tearDown clears the AQuery exception handler that one test installs, so
 * it cannot reach later tests.
 */
package com.soltetix.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListView;

import com.androidquery.util.AQUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The products screen, its header, and the sections it gets from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = new StubServer(data.getRoot());
	}

	@After
	public void tearDown() {
		AQUtility.setExceptionHandler(null);
		server.stop();
	}

	private Product open() {
		return Robolectric.setupActivity(Product.class);
	}

	private static boolean spinnerGone(Product screen) {
		// The spinner counts as hidden only when GONE, not when INVISIBLE.
		return screen.findViewById(R.id.progressBar1).getVisibility() == View.GONE;
	}

	@Test
	public void showsOneSectionPerProductUnderTheHeader() throws Exception {
		Screens.table(data.getRoot(), "product", "sub,detail", "Doctors,All doctors", "Drugs,Every generic", "Pharmacies,By upazila");
		Product screen = open();
		ExpandableListView list = screen.findViewById(R.id.lvExp);
		Screens.waitFor(() -> list.getExpandableListAdapter() != null);
		assertTrue(spinnerGone(screen));
		assertEquals("Doctors | Drugs | Pharmacies", Screens.texts(list));
		// Expanding the second group puts its detail right after its name in the list texts.
		list.expandGroup(1);
		assertEquals("Doctors | Drugs | Every generic | Pharmacies", Screens.texts(list));

		ActionBar bar = screen.getActionBar();
		assertEquals("Doctors Directory", bar.getTitle());
		// The mask limits the check to the up arrow and title bits, ignoring any other display
		// options the bar has.
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE,
				bar.getDisplayOptions() & (ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE));
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void offlineShowsTheAlertAndMakesNoRequest() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the screen sees no connection. It must then show the alert,
		// hide the spinner and send no request.
		shadowOf(cm).setActiveNetworkInfo(null);
		Product screen = open();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("INTERNET.", shadowOf(alert).getTitle());
		assertEquals("NO INTERNET", shadowOf(alert).getMessage());
		assertTrue(spinnerGone(screen));
		assertEquals(0, server.requests);
	}

	@Test
	public void serverErrorsAndBadRepliesShowTheirToast() throws Exception {
		// Each open sends a fresh request, so a status change takes effect on the next screen
		// opened.
		server.status = 404;
		open();
		Screens.waitFor(() -> "Resource not found!".equals(ShadowToast.getTextOfLatestToast()));
		server.status = 500;
		open();
		Screens.waitFor(() -> "Server is busy or down. Try again!".equals(ShadowToast.getTextOfLatestToast()));

		server.status = 0;
		// With only the sub column, the screen cannot read the reply. It shows the parse toast,
		// hides the spinner, sets no adapter and stays open.
		Screens.table(data.getRoot(), "product", "sub", "Doctors");
		// AQuery hands an exception thrown in the callback to this handler instead of crashing
		List<Throwable> thrown = new ArrayList<>();
		AQUtility.setExceptionHandler((thread, e) -> thrown.add(e));
		Product screen = open();
		Screens.waitFor(() -> "Error in parsing JSON".equals(ShadowToast.getTextOfLatestToast()));
		Screens.waitFor(() -> spinnerGone(screen));
		assertNull(((ExpandableListView) screen.findViewById(R.id.lvExp)).getExpandableListAdapter());
		assertFalse(screen.isFinishing());

		// a header row and 21 sections
		String[] lines = IntStream.range(0, 22).mapToObj(i -> i == 0 ? "sub,detail" : "Section " + i + ",Detail " + i).toArray(String[]::new);
		Screens.table(data.getRoot(), "product", lines);
		ExpandableListView many = open().findViewById(R.id.lvExp);
		Screens.waitFor(() -> many.getExpandableListAdapter() != null);
		// All 21 sections become groups, with none dropped.
		assertEquals(21, many.getExpandableListAdapter().getGroupCount());
		// The list covers every AQuery callback in this test, including the parse failure, so an
		// empty list means none of them threw.
		assertEquals(Collections.emptyList(), thrown);
	}
}
