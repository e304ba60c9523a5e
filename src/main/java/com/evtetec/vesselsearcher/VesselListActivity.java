/*
 * Full-screen list of the vessel names of one company, chosen by the CompanyNo intent extra
 * (default 0) as an index into DataManager's CompaniesList. Tapping a row opens
 * CustomMapLocationActivity with that company index and the row position as VesselNo.
 */
package com.evtetec.vesselsearcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

public class VesselListActivity extends Activity {
	ListView list;
	int companyNo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_vessel_list);
		Intent intent = getIntent();
		companyNo = intent.getIntExtra("CompanyNo", 0);
		String CompanyName = intent.getStringExtra("name");

		// Names are copied in the same order as the company's Vessels, so a row position equals a
		// vessel index. CompaniesList must already hold companyNo, or get() throws
		// IndexOutOfBoundsException.
		String[] mStrings = new String[DataManager.getSingletonInstance().CompaniesList.get(companyNo).Vessels.size()];
		for (int i = 0; i < mStrings.length; i++) {
			mStrings[i] = DataManager.getSingletonInstance().CompaniesList.get(companyNo).Vessels.get(i).VesselName;
		}

		
		list=(ListView)findViewById(R.id.list);
		list.setAdapter(new CustomAdapter(this,mStrings));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 	Intent i = new Intent(getApplicationContext(),CustomMapLocationActivity.class);
				 	i.putExtra("CompanyNo", companyNo);
				 	// The row position identifies the vessel for the map screen.
				 	i.putExtra("VesselNo", position);
					startActivity(i);	}
		});
	}

	
}
