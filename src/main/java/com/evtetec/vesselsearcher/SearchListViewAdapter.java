package com.evtetec.vesselsearcher;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists the vessel names that match the search text.
 */
public class SearchListViewAdapter extends ArrayAdapter<String> {

	public SearchListViewAdapter(Context context, int resource, List<String> vesselNames) {
		super(context, resource, vesselNames);
	}
}
