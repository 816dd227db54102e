/*
 * Fills one row per entry of three parallel arrays. The count comes from imageUrls alone, so dates
 * and comments must be at least as long. Each row reuses convertView when one is given and sets
 * its date and comment text. UrlImageViewHelper then fetches the image while the placeholder
 * shows.
 */
package com.soltetix.doctors.Class;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.soltetix.doctors.R;
import com.soltetix.doctors.repView;

/**
 * One row per report: its image, loaded from the URL behind a placeholder, its date and comment.
 * A tap on a row is handed to repView.onItemClick.
 */
public class LazyImageLoadAdapter extends BaseAdapter {

	private Activity activity;
	private String[] imageUrls, dates, comments;

	public LazyImageLoadAdapter(Activity activity, String[] imageUrls, String[] dates, String[] comments) {
		this.activity = activity;
		this.imageUrls = imageUrls;
		this.dates = dates;
		this.comments = comments;
	}

	public int getCount() {
		return imageUrls.length;
	}

	public Object getItem(int position) {
		return imageUrls[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = activity.getLayoutInflater().inflate(R.layout.report_item, parent, false);
		((TextView) row.findViewById(R.id.repDate)).setText(dates[position]);
		((TextView) row.findViewById(R.id.repComment)).setText(comments[position]);
		UrlImageViewHelper.setUrlDrawable((ImageView) row.findViewById(R.id.image), imageUrls[position], R.drawable.placeholder);
		// The listener is set again on every getView, so a recycled row reports its current
		// position rather than the one it was first built for. The cast fails unless the activity
		// is a repView.
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((repView) activity).onItemClick(position);
			}
		});
		return row;
	}
}
