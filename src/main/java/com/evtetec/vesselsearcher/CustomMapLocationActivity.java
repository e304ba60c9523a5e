/*
 * Shows every vessel as a marker on a hybrid map and highlights the vessel chosen on the previous
 * screen together with the rest of its company. The user can also search vessels by name prefix
 * and toggle name labels. onCreate reads CompanyNo and VesselNo, copies DataManager's marker
 * options, then creates the map and draws the markers, linking each one to its vessel through
 * markerData. Three pieces of state drive the icons: selectedIndex for the chosen vessel,
 * MatchedCompanyIndexes for its company's other vessels, and areNamesDisplaying for the labels.
 * Tapping a search result rebuilds that state, and ToggleNamesOnOff and ZoomOut swap icons based
 * on it.
 */
package com.evtetec.vesselsearcher;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomMapLocationActivity extends FragmentActivity {
    /**
     * Indexes into DataManager's sorted CompaniesList and that company's Vessels; both default to
     * 0 when the intent carries no extra.
     */
    int companyNo, vesselNo;
    /**
     * True while markers show the labelled icons from DataManager; ToggleNamesOnOff reads it to
     * decide which way to swap.
     */
    private Boolean areNamesDisplaying;
    EditText SearchText;
    ListView list;
    private List<String> vesselNames;
    /**
     * Filled in order from DataManager.markerOptionsList. Index i is expected to mean the same
     * vessel here, in markers, in DataManager.markersList and in DataManager's three bitmap lists.
     */
    List<MarkerOptions> markerOptions;
    /**
     * Markers added to this map in markerOptions order; reset to an empty list on each onCreate.
     */
    public static List<Marker> markers;
    /**
     * MatchedCompanyIndexes holds marker indexes of the selected vessel's company, excluding the
     * selected one. MatchedSearchedIndexes maps each search-list row back to its marker index.
     */
    private List<Integer> MatchedCompanyIndexes, MatchedSearchedIndexes;
    /**
     * Marker index of the highlighted vessel, or -1 while none has been chosen.
     */
    private int selectedIndex;
    /**
     * Links each marker on this map to its vessel, for the info window and the search handlers.
     */
    public static HashMap<Marker, Vess> markerData;
    // Google Map
    private GoogleMap googleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title and full-screen settings must be in place before setContentView inflates
        // the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_custom_map_location);

        Intent intent = getIntent();
        companyNo = intent.getIntExtra("CompanyNo", 0);
        vesselNo = intent.getIntExtra("VesselNo", 0);

        markerOptions = new ArrayList<>();
        markers = new ArrayList<>();
        for (int i = 0; i < DataManager.getSingletonInstance().markerOptionsList.size(); i++) {
            markerOptions.add(DataManager.getSingletonInstance().markerOptionsList.get(i));
        }
        markerData = new HashMap<>();

        list = (ListView) findViewById(R.id.searchList);
        list.setBackgroundColor(Color.TRANSPARENT);
        // The result list stays hidden until a search finds a match.
        list.setVisibility(View.GONE);
        selectedIndex = -1;

        areNamesDisplaying = false;
        SearchText = (EditText) findViewById(R.id.search);
        SearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every edit reruns the search, including edits made by setText elsewhere in this
                // class.
                StartSearch();
            }
        });

        // Loading map
        try {
            // DrawVesselsOnMap needs googleMap, so the map is set up first. If the map could not
            // be created, drawing throws and the catch below prints the trace.
            initilizeMap();
            DrawVesselsOnMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initilizeMap() {
        // The null check makes repeat calls reuse the map already fetched.
        if (googleMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map1);
            googleMap = mapFragment.getMap();
            // check if map is created successfully or not
            if (googleMap == null) {
                Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
                return;
            }
            // Hybrid shows satellite imagery with road and place labels on top.
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

            // Custom Info Window View
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                // Returning null keeps the default window frame and asks getInfoContents for the
                // inner view.
                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // A fresh view is inflated each time a window opens; latitude and longitude
                    // come from the marker, the other fields from the vessel linked in markerData.
                    View v = getLayoutInflater().inflate(R.layout.custom_info_window, null);
                    LatLng latLng = marker.getPosition();

                    TextView tvLat = (TextView) v.findViewById(R.id.tv_lat);
                    TextView tvLng = (TextView) v.findViewById(R.id.tv_lng);
                    TextView Company = (TextView) v.findViewById(R.id.tv_Company);
                    TextView VesselName = (TextView) v.findViewById(R.id.tv_VesselName);
                    TextView Speed = (TextView) v.findViewById(R.id.tv_speed);

                    Vess vessel = markerData.get(marker);
                    tvLat.setText(latLng.latitude + "");
                    tvLng.setText(latLng.longitude + "");
                    Company.setText(vessel.CompanyName);
                    VesselName.setText(vessel.VesselName);
                    Speed.setText(vessel.Speed.toString());
                    return v;
                }
            });
        }
    }

    /**
     * Adds one marker per entry of markerOptions and links it to its vessel. It finds the vessel
     * named by CompanyNo and VesselNo, then gives that vessel and its company's other vessels
     * labelled icons.
     */
    public void DrawVesselsOnMap() {
        MatchedCompanyIndexes = new ArrayList<>();
        for (int i = 0; i < markerOptions.size(); i++) {
            Marker marker = googleMap.addMarker(markerOptions.get(i));
            markers.add(marker);
            // The vessel is looked up in MainActivity.markerData under the i-th entry of
            // DataManager.markersList, so markersList must line up index for index with
            // markerOptionsList.
            markerData.put(marker, MainActivity.markerData.get(DataManager.getSingletonInstance().markersList.get(i)));

            //; If this marker is for vessel which is clicked before navigating to map
            if (DataManager.getSingletonInstance().CompaniesList.get(companyNo).Vessels.get(vesselNo).equals(MainActivity.markerData.get(DataManager.getSingletonInstance().markersList.get(i)))) {
                // Zoom 14 centres close on the chosen vessel; its index becomes selectedIndex for
                // the icon steps below.
                CameraUpdate updater = CameraUpdateFactory.newLatLngZoom(markerOptions.get(i).getPosition(), 14.0f);
                // setText fires onTextChanged and so StartSearch, which may show the result list;
                // the next lines hide it again.
                SearchText.setText(markers.get(i).getTitle());
                list.setVisibility(View.GONE);
                googleMap.animateCamera(updater);
                selectedIndex = i;
            }
            // ; CHECK if company of this marker is equal to clicked vessel's company
            else if (DataManager.getSingletonInstance().CompaniesList.get(companyNo).companyName.equalsIgnoreCase(
                    MainActivity.markerData.get(DataManager.getSingletonInstance().markersList.get(i)).CompanyName)) {
                //; This marker is of Company of the clicked vessel
                MatchedCompanyIndexes.add(i);
            }
        }
        // MatchedCompanyIndexes list contains all other vessels of the clicked vessel's company.
        // So iterate over them, one by one and set image with name of each one of them as below
        for (int i = 0; i < MatchedCompanyIndexes.size(); i++) {
            // Each labelled icon comes from its own freshly inflated view, which
            // createDrawableFromView turns into a bitmap.
            LayoutInflater myInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View marker = myInflater.inflate(R.layout.selected_company_with_vessel_name, null);

            TextView nameText = (TextView) marker.findViewById(R.id.vesselname_text);
            ImageView Image = (ImageView) marker.findViewById(R.id.marker_image);
            Image.setImageResource(R.drawable.selected_company_location);
            // Alpha 100 of 255 gives a dark backdrop about 39% opaque behind the name.
            nameText.setBackgroundColor(Color.argb(100, 1, 1, 1));

            // The label text is the marker's title.
            String vName = markers.get(MatchedCompanyIndexes.get(i)).getTitle();
            nameText.setText(vName);

            markers.get(MatchedCompanyIndexes.get(i)).setIcon(
                    BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker)));

        }
        // show the selected vessel with its name
        LayoutInflater myInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The selected vessel gets the same layout with the ship image instead of the company one.
        // This expects the loop above to have found the intent's vessel, so selectedIndex is no
        // longer -1.
        View marker = myInflater.inflate(R.layout.selected_company_with_vessel_name, null);

        TextView nameText = (TextView) marker.findViewById(R.id.vesselname_text);
        ImageView Image = (ImageView) marker.findViewById(R.id.marker_image);
        Image.setImageResource(R.drawable.selected_ship_location);
        nameText.setBackgroundColor(Color.argb(100, 1, 1, 1));

        String vName = markers.get(selectedIndex).getTitle();
        nameText.setText(vName);

        markers.get(selectedIndex).setIcon(
                BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker)));
    }

    // Convert a view to bitmap
    public static Bitmap createDrawableFromView(Context context, View view) {
        // Measures the view against the screen size, lays it out and draws it onto an ARGB_8888
        // bitmap of its measured size; any exception leaves the result null.
        Bitmap bitmap = null;
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            view.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
            view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
            view.buildDrawingCache();
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Swaps every marker's icon between plain resource images and the labelled descriptors
     * precomputed in DataManager. It chooses per marker by role: selected vessel, same company, or
     * other. ZoomOut calls it with a null view.
     */
    public void ToggleNamesOnOff(View v) {
        //restoring images
        for (int i = 0; i < markers.size(); i++) {
            if (areNamesDisplaying) {
                //; Before displaying names user has made a selection from search list or map,
                // so a coming marker may be selected one, or may have a image with name because of its company filtering
                if (i == selectedIndex) {
                    // Clearing the labels restores the plain pin that matches the marker's role.
                    markers.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.selected_ship_location));
                } else if (MatchedCompanyIndexes.contains(i)) {
                    markers.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.selected_company_location));
                } else {
                    markers.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_default));
                }
            }
            // name are not displaying already, so set names
            else {
                //; Same explanation as above.
                if (i == selectedIndex) {
                    // DataManager's labelled lists are read at index i, so they must follow marker
                    // order.
                    markers.get(i).setIcon(DataManager.getSingletonInstance().bitmapsForSelectedVesselsWithLabel.get(i));
                } else if (MatchedCompanyIndexes.contains(i)) {
                    markers.get(i).setIcon(DataManager.getSingletonInstance().bitmapsForSelectedCompanyWithLabel.get(i));
                } else {
                    markers.get(i).setIcon(DataManager.getSingletonInstance().bitmapsWithLabel.get(i));
                }
            }
        }
        //; so toggle
        areNamesDisplaying = !areNamesDisplaying;
    }

    public void clearSearchText(View v) {
        // Empty text makes StartSearch hide the result list.
        SearchText.setText("");
    }

    /**
     * Case-insensitive prefix match over marker titles: typing "ma" lists "Maria" and "MARLIN" but
     * not "Emma". Each match records its marker index so that a tapped row can find its marker.
     */
    public void StartSearch() {
        String filterString = SearchText.getText().toString();
        if (filterString.length() != 0) {
            vesselNames = new ArrayList<>();
            MatchedSearchedIndexes = new ArrayList<>();
            for (int i = 0; i < markers.size(); i++) {
                if (markers.get(i).getTitle().toUpperCase().startsWith(filterString.toUpperCase())) {
                    vesselNames.add(markers.get(i).getTitle());
                    MatchedSearchedIndexes.add(i);
                }
            }
            // A new adapter and click listener are set on every search, so row positions match the
            // current MatchedSearchedIndexes.
            if (vesselNames.size() != 0) {
                list.setVisibility(View.VISIBLE);
                SearchListViewAdapter arrayAdapter = new SearchListViewAdapter(this, android.R.layout.simple_list_item_1, vesselNames);
                list.setAdapter(arrayAdapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A new selection rebuilds the company matches from scratch.
                        MatchedCompanyIndexes = new ArrayList<Integer>();
                        list.setVisibility(View.GONE);
                        // The loop below sets every marker's icon, so the label toggle starts over
                        // from its off state.
                        areNamesDisplaying = false;

                        // restore previously selected vessel, if any
                        if (selectedIndex != -1) {
                            // The previous pick loses its highlight; if it belongs to the new
                            // company, the loop below relabels it.
                            markers.get(selectedIndex).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_default));
                        }

                        // A row position maps back to a marker index: row 1 with
                        // MatchedSearchedIndexes [4, 9] selects marker 9.
                        selectedIndex = MatchedSearchedIndexes.get(position);
                        // setText reruns StartSearch and may reopen the list, so it is hidden
                        // again after.
                        SearchText.setText(markerData.get(markers.get(selectedIndex)).VesselName);
                        list.setVisibility(View.GONE);

                        //; set this selected vessel name and image
                        LayoutInflater myInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                        View marker = myInflater.inflate(R.layout.selected_company_with_vessel_name, null);

                        TextView nameText = (TextView) marker.findViewById(R.id.vesselname_text);
                        // Alpha 75 gives this label a lighter backdrop than the 100 used for
                        // company vessels.
                        nameText.setBackgroundColor(Color.argb(75, 1, 1, 1));
                        ImageView Image = (ImageView) marker.findViewById(R.id.marker_image);
                        Image.setImageResource(R.drawable.selected_ship_location);

                        String vName = markerData.get(markers.get(selectedIndex)).VesselName;
                        nameText.setText(vName);

                        markers.get(selectedIndex).setIcon(
                                BitmapDescriptorFactory.fromBitmap(createDrawableFromView(CustomMapLocationActivity.this, marker)));


                        String selectedVesselCompanyName = markerData.get(markers.get(selectedIndex)).CompanyName;

                        CameraUpdate updater = CameraUpdateFactory.newLatLngZoom(markers.get(selectedIndex).getPosition(), 14.0f);
                        googleMap.animateCamera(updater);
                        //; Iterate over all markers, select matched company's all vessels and set their name with image.
                        for (int i = 0; i < markers.size(); i++) {
                            // Of course dont touch the selected vessel.
                            // Place name with image for matched company's vessels
                            if (i == selectedIndex) {
                                continue;
                            }

                            // Company names match ignoring case; every other marker falls back to
                            // the default pin, which also clears labels left from an earlier
                            // selection.
                            if (markerData.get(markers.get(i)).CompanyName.equalsIgnoreCase(selectedVesselCompanyName)) {
                                MatchedCompanyIndexes.add(i);

                                //; set this matched company vessel's name and image
                                myInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                                marker = myInflater.inflate(R.layout.selected_company_with_vessel_name, null);

                                nameText = (TextView) marker.findViewById(R.id.vesselname_text);
                                Image = (ImageView) marker.findViewById(R.id.marker_image);
                                Image.setImageResource(R.drawable.selected_company_location);
                                nameText.setBackgroundColor(Color.argb(100, 1, 1, 1));

                                vName = markerData.get(markers.get(i)).VesselName;
                                nameText.setText(vName);

                                markers.get(i).setIcon(
                                        BitmapDescriptorFactory.fromBitmap(createDrawableFromView(CustomMapLocationActivity.this, marker)));
                            } else {
                                markers.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_default));
                            }
                        }

                    }
                });
            } else {
                // With no match the list is hidden and no marker changes.
                list.setVisibility(View.GONE);
            }
        } else {
            list.setVisibility(View.GONE);
        }
    }

    public void ZoomOut(View v) {
        // Zoom level 0 is the furthest out, showing the whole world.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(0.0f));

        // restoring images if labels are displaying
        if (areNamesDisplaying) {
            // Toggling while names are on restores the plain icons and turns the flag off.
            ToggleNamesOnOff(null);
        }
    }

    public void GotoSearcherSeismicLink(View v) {
        Uri uriUrl = Uri.parse("http://www.fleet-operator.example/Our_Services-Vessel_Searcher.htm");
        // ACTION_VIEW hands the URI to whatever app handles it, usually a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(intent);
    }
}
