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
	private String[] data, date, comment;

	public LazyImageLoadAdapter(Activity a, String[] d, String[] dte, String[] cmnt) {
		activity = a;
		data = d;
		date = dte;
		comment = cmnt;
	}

	public int getCount() {
		return data.length;
	}

	public Object getItem(int position) {
		return data[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null)
			vi = activity.getLayoutInflater().inflate(R.layout.report_item, parent, false);
		((TextView) vi.findViewById(R.id.repDate)).setText(date[position]);
		((TextView) vi.findViewById(R.id.repComment)).setText(comment[position]);
		UrlImageViewHelper.setUrlDrawable((ImageView) vi.findViewById(R.id.image), data[position], R.drawable.placeholder);
		vi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((repView) activity).onItemClick(position);
			}
		});
		return vi;
	}
}
