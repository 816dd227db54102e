/*
 * Adapts a list of header strings, plus a map from each header to its child strings, for an
 * ExpandableListView. A group position indexes the header list, and a child position indexes the
 * list the map stores under that header. Every header therefore needs an entry in the map; a
 * header without one makes getChild and getChildrenCount throw NullPointerException. The lists and
 * the map are kept by reference, not copied. Both kinds of row are built by the same helper.
 */
package com.soltetix.doctors.Class;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * One group per header; the children of a header are the list stored under it.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<String> _listDataHeader;
	private HashMap<String, List<String>> _listDataChild;

	public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// For example, with headers [Doctors, Drugs], getChild(1, 0) looks up "Drugs" in the map
		// and returns item 0 of its list.
		return _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child and group ids are bare positions that shift when the data changes, which is why
		// hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return text(android.R.layout.simple_list_item_1, (String) getChild(groupPosition, childPosition), convertView, parent);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return _listDataChild.get(_listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return _listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return _listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(android.R.layout.simple_expandable_list_item_1, (String) getGroup(groupPosition), convertView, parent);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Both platform layouts carry a TextView with id text1. Only a null convertView is inflated,
	 * so a recycled view is assumed to come from the same layout.
	 */
	private View text(int layout, String text, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(_context).inflate(layout, parent, false);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		return convertView;
	}
}
