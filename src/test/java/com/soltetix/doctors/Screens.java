package com.soltetix.doctors;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltetix.doctors.Class.DBController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the tests share: waiting on the main looper, reading a screen, writing the stub server's tables. */
final class Screens {

	/** Runs the main looper until done holds; the app's network replies arrive through it. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The deadline is checked before each round, so a condition that is already true returns
		// without idling, and one never met fails the test after 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			// Sleeping between rounds gives other threads time to post their results to the looper
			// before the next idle.
			Thread.sleep(20);
		}
	}

	/** Waits until no dialog and no progress bar of the screen shows. */
	static void settle(Activity screen) throws InterruptedException {
		waitFor(() -> {
			// Only the latest dialog is checked; an earlier one that is still showing does not
			// hold the wait.
			Dialog dialog = ShadowDialog.getLatestDialog();
			return (dialog == null || !dialog.isShowing()) && !spinning(screen.getWindow().getDecorView());
		});
	}

	private static boolean spinning(View view) {
		if (view instanceof ProgressBar)
			return view.isShown();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (spinning(((ViewGroup) view).getChildAt(i)))
					return true;
		return false;
	}

	/** The texts a view shows, the rows of its lists included, separated by " | ". */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is invisible or gone is skipped along with everything under it.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are skipped and add no separator.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
		if (view instanceof AdapterView) {
			// Rows come from the adapter rather than from the children, so rows not laid out are
			// included too, and none is read twice.
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++)
				collect(adapter.getView(i, null, (ViewGroup) view), out);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/** The rows that sql reads from the app's database, each row's columns joined by "|". */
	static List<String> rows(String sql) {
		List<String> rows = new ArrayList<>();
		SQLiteDatabase db = new DBController(RuntimeEnvironment.getApplication()).getReadableDatabase();
		try (Cursor cursor = db.rawQuery(sql, null)) {
			while (cursor.moveToNext()) {
				String[] row = new String[cursor.getColumnCount()];
				for (int i = 0; i < row.length; i++)
					row[i] = cursor.getString(i);
				// A null column is written as "null", so (1, null, "Ann") gives "1|null|Ann".
				rows.add(String.join("|", row));
			}
		}
		db.close();
		return rows;
	}

	/** Writes the stub server's table dir/name.csv from its lines, the header row first. */
	static void table(File dir, String name, String... lines) throws IOException {
		// Replaces any existing file, writing each line in UTF-8 followed by the platform line
		// separator.
		Files.write(new File(dir, name + ".csv").toPath(), Arrays.asList(lines));
	}
}
