package com.evtetec.vesselsearcher;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * Lists the given strings, one row each (the company list and the vessel list).
 */
public class CustomAdapter extends ArrayAdapter<String> {

	public CustomAdapter(Activity activity, String[] data) {
		super(activity, android.R.layout.simple_list_item_1, data);
	}
}
