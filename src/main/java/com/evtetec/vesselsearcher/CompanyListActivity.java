/*
 * Shows the shared company list full-screen and opens the vessel list for a tapped company. It
 * sorts DataManager's CompaniesList and each company's Vessels in place. It then builds the row
 * names in that sorted order and sends the tapped row's position as CompanyNo. The next screen can
 * then index the same shared list.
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

import java.util.Collections;

public class CompanyListActivity extends Activity {

    ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_company_list);

        //; Sort CompaniesList list
        Collections.sort(DataManager.getSingletonInstance().CompaniesList, Comp.CompanyNameComparator);

        //; Sort Vessels list of each company
        for (int i = 0; i < DataManager.getSingletonInstance().CompaniesList.size(); i++) {
            // Sorting in place changes the shared lists, so the vessel indexes used by later
            // screens follow this name order.
            Collections.sort(DataManager.getSingletonInstance().CompaniesList.get(i).Vessels, Vess.VesselNameComparator);
        }

        //; Fill companies list's array
        String[] mStrings = new String[DataManager.getSingletonInstance().CompaniesList.size()];
        for (int i = 0; i < mStrings.length; i++) {
            // mStrings[i] mirrors CompaniesList.get(i), which makes a row position a valid company
            // index.
            mStrings[i] = DataManager.getSingletonInstance().CompaniesList.get(i).companyName;
        }

        list = (ListView) findViewById(R.id.list);
        CustomAdapter adapter = new CustomAdapter(CompanyListActivity.this, mStrings);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent myIntent = new Intent(getApplicationContext(), VesselListActivity.class);
                // The position equals the company's index in the sorted CompaniesList.
                myIntent.putExtra("CompanyNo", position);
                startActivity(myIntent);
            }
        });
    }

}
