/*
 * Copies the date, comment and image URL extras of the starting intent into the layout's views.
 * getStringExtra yields null for any absent extra.
 */
package com.soltetix.doctors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

/**
 * Shows one report that repView hands on: its image, date and comment.
 */
public class showReport extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_report);

		Intent i = getIntent();
		((TextView) findViewById(R.id.repDate)).setText(i.getStringExtra("repDate"));
		((TextView) findViewById(R.id.repComment)).setText(i.getStringExtra("repComment"));
		UrlImageViewHelper.setUrlDrawable((ImageView) findViewById(R.id.image), i.getStringExtra("imageUrl"), R.drawable.placeholder);
	}
}
