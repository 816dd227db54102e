package com.soltetix.doctors.Class;

import android.app.ActionBar;
import android.app.Activity;
import android.view.MenuItem;

/**
 * Base of the screens that carry a header. The action bar is the header: it shows the title and,
 * when asked, the up arrow that closes the screen.
 */
public class DashBoardActivity extends Activity {

	/**
	 * Needs a theme with an action bar, because getActionBar() returns null without one and the
	 * next line then throws.
	 */
	public void setHeader(String title, boolean btnUpVisible, boolean titleVisible)
	{
		ActionBar bar = getActionBar();
		bar.setTitle(title);
		bar.setDisplayHomeAsUpEnabled(btnUpVisible);
		bar.setDisplayShowTitleEnabled(titleVisible);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow arrives as android.R.id.home and closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
