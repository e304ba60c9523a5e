/*
 * Displays ship positions from a SOAP service as markers on a satellite Google map, with prefix
 * search and label toggling. onCreate builds the full-screen layout and search box and sets up the
 * map. populateData then clears the shared DataManager lists and starts a background thread that
 * fetches vessels, groups them by company, renders three labelled icon bitmaps per vessel and
 * posts each marker to the main thread. Bitmaps and markers are appended in the same vessel order,
 * so index i in markersList and in each bitmap list refers to one vessel. Search selection and
 * ToggleNamesOnOff rely on that alignment, together with selectedIndex and areNamesDisplaying.
 */
package com.evtetec.vesselsearcher;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The public methods taking a single View match the signature Android needs for onClick handlers
 * named in a layout.
 */
public class MainActivity extends FragmentActivity {

	private static final String SOAP_ACTION = "http://soap.shipdata.example/ps/wsdl/getVesselPositions";
	private static final String MAIN_REQUEST_URL = "https://soap.shipdata.example/ps";
	private static final String NAMESPACE = "http://soap.shipdata.example/ps/wsdl";
	/**
	 * Titles of the markers that matched the current search text, in the order shown in the result
	 * list.
	 */
	private List<String> vesselNames = new ArrayList<String>();
	/**
	 * Indexes into markersList of the other vessels that share the selected vessel's company. A
	 * search-result click fills it, and ToggleNamesOnOff reads it to pick the company icon.
	 */
	private List<Integer> MatchedCompaniesIndexes = new ArrayList<Integer>();
	/**
	 * Maps a result list position to its marker index: position p in vesselNames came from
	 * markersList index MatchedSearchedIndexes.get(p).
	 */
	private List<Integer> MatchedSearchedIndexes = new ArrayList<Integer>();
	private GoogleMap googleMap;
	/**
	 * True while markers show the name-labelled bitmaps. It also decides which icon
	 * DrawMarkerForVessel uses for newly added markers.
	 */
	private Boolean areNamesDisplaying;
	/**
	 * Static lookup from each map marker to its vessel, filled as markers are added. The info
	 * window and the search read vessel names and companies through it.
	 */
	public static HashMap<Marker, Vess> markerData;
	ListView list;
	EditText SearchText;
	/**
	 * Index in markersList of the vessel picked from the search results, or -1 when none has been
	 * picked.
	 */
	private int selectedIndex=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature has to be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		areNamesDisplaying = false;
		selectedIndex=-1;
		list=(ListView) findViewById(R.id.searchList);
		list.setBackgroundColor(Color.TRANSPARENT);
		list.setVisibility(View.GONE);
		markerData = new HashMap<Marker, Vess>();
		SearchText = (EditText) findViewById(R.id.search);
		// Every edit of the search box reruns the search, including programmatic setText calls.
		SearchText.addTextChangedListener(new TextWatcher(){
		    public void afterTextChanged(Editable s) {}
		    public void beforeTextChanged(CharSequence s, int start,
		            int count, int after){}
		    public void onTextChanged(CharSequence s, int start,
		            int before, int count){
		        StartSearch();

		    }
		});

		// Any failure in map setup or data loading is only printed, so the activity still opens
		// with whatever loaded.
		try {
			initilizeMap();
			populateData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Builds the map once, and later calls do nothing while googleMap is set. If the fragment
	 * returns no map, a toast is shown and googleMap stays null, so a later call tries again.
	 */
	public void initilizeMap() {
		if (googleMap == null) {
			GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getApplicationContext());
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map1);
			googleMap = mapFragment.getMap();
			if (googleMap == null) {
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			View mapView = mapFragment.getView();
			if (mapView.getViewTreeObserver().isAlive()) {
				mapView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@SuppressLint("NewApi")
							@Override
							public void onGlobalLayout() {

							}
						});
			}
			// Returning null from getInfoWindow keeps the default window frame and fills it with
			// the view from getInfoContents, which is built fresh for each opened marker.
			googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

				@Override
				public View getInfoWindow(Marker marker) {
					return null;
				}

				@Override
				public View getInfoContents(Marker marker) {
					View v = getLayoutInflater().inflate(
							R.layout.custom_info_window, null);

					LatLng latLng = marker.getPosition();

					TextView tvLat = ((TextView) v.findViewById(R.id.tv_lat));
					TextView tvLng = ((TextView) v.findViewById(R.id.tv_lng));
					TextView Company = ((TextView) v
							.findViewById(R.id.tv_Company));
					TextView VesselName = ((TextView) v.findViewById(R.id.tv_VesselName));
					TextView Speed = ((TextView) v.findViewById(R.id.tv_speed));
					// A Marker holds only position and title, so vessel data comes from
					// markerData; the coordinate text is taken from the marker itself.
					final Vess currVess = markerData.get(marker);

					tvLat.setText("" + latLng.latitude);
					tvLng.setText("" + latLng.longitude);
					Company.setText(currVess.CompanyName);
					VesselName.setText(currVess.VesselName);
					Speed.setText(currVess.Speed.toString());


					return v; // Return a new contents view.
				}
			});
			googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener(){

				@Override
				public void onMapClick(LatLng latLng) {
				}
			});
		}
	}

	/**
	 * Replaces every shared list with an empty one before the loader thread starts, so the index
	 * alignment between markers and bitmaps starts from zero.
	 */
	private void populateData() {
		DataManager.getSingletonInstance().CompaniesList = new ArrayList<Comp>();
		DataManager.getSingletonInstance().markerOptionsList = new ArrayList<MarkerOptions>();
		DataManager.getSingletonInstance().markersList = new ArrayList<Marker>();
		DataManager.getSingletonInstance().bitmapsWithLabel = new ArrayList<BitmapDescriptor>();
		DataManager.getSingletonInstance().bitmapsForSelectedCompanyWithLabel = new ArrayList<BitmapDescriptor>();
		DataManager.getSingletonInstance().bitmapsForSelectedVesselsWithLabel = new ArrayList<BitmapDescriptor>();
		// The SOAP call blocks on the network, so fetching and icon rendering run off the main
		// thread; only marker creation is posted back.
		new Thread(new Runnable() {
			public void run() {
				getVesselsListWithDetails();
				DrawVesselsOnMap();
			}
		}).start();

	}

	/**
	 * Truncates a date to midnight in the default time zone, e.g. 14:35:10.250 becomes
	 * 00:00:00.000 of the same day.
	 */
	public static Date removeTime(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * Returns the stored date only when both the _value and _zone keys exist; the zone is required
	 * but not applied to the result.
	 */
	public static Date getDate(SharedPreferences prefs, String key,
			Date defaultValue) {
		return prefs.contains(key + "_value") && prefs.contains(key + "_zone")
				? new Date(prefs.getLong(key + "_value", 0)) : defaultValue;
	}

	/**
	 * Writes the epoch milliseconds and the zone ID under two derived keys; commit writes
	 * synchronously before returning.
	 */
	public static void putDate(final SharedPreferences prefs, final String key,
			final Date date, final TimeZone zone) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key + "_value", date.getTime());
		editor.putString(key + "_zone", zone.getID());
		editor.commit();
	}

	/**
	 * Calls getVesselPositions and appends each returned vessel to its company in CompaniesList,
	 * matching company names case-insensitively. Any exception, including a bad number in a field,
	 * stops the loop and keeps the vessels parsed so far.
	 */
	public void getVesselsListWithDetails() {
		final String methodname = "getVesselPositions";
		SoapObject request = new SoapObject(NAMESPACE, methodname);
		// Credentials come from system properties, with fixed defaults when those properties are
		// unset.
		request.addProperty("User", System.getProperty("vessel.service.user", "YOUR_USER"));
		request.addProperty("Password", System.getProperty("vessel.service.password", "YOUR_PASSWORD"));

		SoapSerializationEnvelope envelope = getSoapSerializationEnvelope(request);
		HttpTransportSE ht = getHttpTransportSE();
		ArrayList<HeaderProperty> headerPropertyArrayList = new ArrayList<HeaderProperty>();
		// Asks the server to close the connection after the response rather than keep it alive.
		headerPropertyArrayList.add(new HeaderProperty("Connection", "close"));

		try {
			ht.call(SOAP_ACTION, envelope, headerPropertyArrayList);
			SoapObject responseObject = (SoapObject) envelope.getResponse();
			int VesselsCount = responseObject.getPropertyCount();
			// Parsing starts at property 2, so the first two properties of the response are not
			// treated as vessels. In each vessel object, property 0 is the name, 1 the company and
			// 2 a nested object holding Latitude, Longitude, IMO and SOG.
			int i=2;
			while (i < VesselsCount){
				SoapObject vesselObject = (SoapObject) responseObject
						.getProperty(i);
				String companyName = vesselObject.getPropertyAsString(1);
				String VesselName = vesselObject.getPropertyAsString(0);
				SoapObject vesselDetails = (SoapObject) vesselObject
						.getProperty(2);
				Vess newVessel = new Vess();
				newVessel.latitude =Double.parseDouble(vesselDetails.getProperty("Latitude").toString());
				newVessel.longitude =Double.parseDouble(vesselDetails.getProperty("Longitude").toString());
				newVessel.IMO = vesselDetails.getProperty("IMO").toString();
				newVessel.VesselName =VesselName;
				newVessel.CompanyName=companyName;
				// Speed is read from the SOG field.
				newVessel.Speed = Double.parseDouble(vesselDetails.getProperty("SOG").toString());
				// The loop has no break, so the last case-insensitive match wins. A company is
				// only added when none matches, so at most one match exists anyway.
				int companyAlreadyPresentAtIndex = -1;
				for (int j = 0; j < DataManager.getSingletonInstance().CompaniesList.size(); j++) {
					if (companyName
							.equalsIgnoreCase(DataManager.getSingletonInstance().CompaniesList
									.get(j).companyName)){
						companyAlreadyPresentAtIndex = j;
					}

				}
				if (companyAlreadyPresentAtIndex == -1){
					Comp newCompany = new Comp();
					newCompany.companyName = companyName;
					newCompany.Vessels.add(newVessel);
					DataManager.getSingletonInstance().CompaniesList.add(newCompany);
					}
				else
					DataManager.getSingletonInstance().CompaniesList.get(companyAlreadyPresentAtIndex).Vessels.add(newVessel);
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Walks companies, then their vessels, in list order; this order fixes the index each vessel
	 * gets in the bitmap lists and in markersList. A vessel without both coordinates gets neither
	 * icons nor a marker, so it takes no index.
	 */
	private void DrawVesselsOnMap() {
		for (int i = 0; i < DataManager.getSingletonInstance().CompaniesList.size();i++){
			Comp currComp = DataManager.getSingletonInstance().CompaniesList.get(i);
			for (int j = 0; j < currComp.Vessels.size();j++){
				final Vess currVess = currComp.Vessels.get(j);
				if (currVess.latitude != null
						&& currVess.longitude != null) {
					MakeMarkerIconForVessel(currVess);
					DrawMarkerForVessel(currVess);
				}
			}
		}
	}

	/**
	 * Renders one inflated label layout three times with different pin images and appends one
	 * bitmap each to bitmapsWithLabel, bitmapsForSelectedCompanyWithLabel and
	 * bitmapsForSelectedVesselsWithLabel, so all three lists grow by one per drawn vessel.
	 */
	private void MakeMarkerIconForVessel(Vess currVess) {
		MarkerOptions currentMarkerOption = new MarkerOptions().position(
				new LatLng(currVess.latitude, currVess.longitude)).title(
						currVess.VesselName);
		View marker = ((LayoutInflater) getSystemService(MainActivity.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.selected_company_with_vessel_name, null);
		TextView txt_name = (TextView) marker.findViewById(R.id.vesselname_text);
		// An alpha of 75 out of 255 gives a translucent dark backing behind the name text.
		txt_name.setBackgroundColor(Color.argb(75, 1, 1, 1));
		ImageView markerImage = (ImageView) marker.findViewById(R.id.marker_image);
		markerImage.setImageResource(R.drawable.pin_default);
		txt_name.setText(currentMarkerOption.getTitle());
			DataManager.getSingletonInstance().bitmapsWithLabel.add(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(
					this, marker)));
			// Only the pin image changes between the renders; the label text stays the same.
			markerImage.setImageResource(R.drawable.selected_company_location);
			DataManager.getSingletonInstance().bitmapsForSelectedCompanyWithLabel.add(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(
					this, marker)));
			markerImage.setImageResource(R.drawable.selected_ship_location);
			DataManager.getSingletonInstance().bitmapsForSelectedVesselsWithLabel.add(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(
					this, marker)));

	}

	/**
	 * Posts marker creation to the main looper, where map objects must be changed. Runnables run
	 * in post order, so markers are added in the same order as their bitmaps.
	 */
	private void DrawMarkerForVessel(final Vess currVess) {
		Handler mainHandler = new Handler(getApplicationContext()
				.getMainLooper());
		Runnable myRunnable = new Runnable() {
			public void run() {
				try {
					MarkerOptions currentMarkerOption = new MarkerOptions()
					.position(
							new LatLng(currVess.latitude, currVess.longitude))
							.title(currVess.VesselName);				
					// markerOptionsList.size() before this add equals the number of markers
					// already added, which is this vessel's index in bitmapsWithLabel; e.g. the
					// third marker uses bitmap 2.
					if (areNamesDisplaying)
						currentMarkerOption
							.icon(DataManager.getSingletonInstance().bitmapsWithLabel
									.get(DataManager.getSingletonInstance().markerOptionsList.size()));
					else
						currentMarkerOption.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.pin_default));
					currentMarkerOption.title(currVess.VesselName);
					DataManager.getSingletonInstance().markerOptionsList
							.add(currentMarkerOption);
					// markerData and markersList are filled together, so every marker in
					// markersList has a vessel in markerData.
					Marker marker = googleMap.addMarker(currentMarkerOption);
					markerData.put(marker, currVess);
					DataManager.getSingletonInstance().markersList
							.add(marker);
				} catch (Exception e) {
					// A failure while adding this marker is logged and skipped, and later
					// runnables still run.
					Log.e("login activity", "File not found: " + e.toString());
				}

			}
		};
		mainHandler.post(myRunnable);
	}



	/**
	 * Builds a SOAP 1.1 envelope around request. implicitTypes leaves xsi:type attributes off the
	 * parameters, and disabling adornments drops the id and root attributes.
	 */
	private final SoapSerializationEnvelope getSoapSerializationEnvelope(
			SoapObject request) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);

		envelope.implicitTypes = true;

		envelope.setAddAdornments(false);

		// Sets request as the message to send
		envelope.setOutputSoapObject(request);
		return envelope;
	}

	private final HttpTransportSE getHttpTransportSE() {
		// The vessel.service.url system property can override the endpoint; the last argument is
		// the call timeout in milliseconds, 60000 here.
		HttpTransportSE ht = new HttpTransportSE(Proxy.NO_PROXY,
				System.getProperty("vessel.service.url", MAIN_REQUEST_URL), 60000);
		// debug keeps the raw request and response dumps on the transport.
		ht.debug = true;
		// Replaces the XML prologue written before the envelope with this string.
		ht.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");

		return ht;
	}

	/**
	 * Loads companies from the vessels_2.txt asset in the form Company%Vessel_IMO%Vessel_IMO, with
	 * commas between companies; e.g. "A%Ship1_123,B" yields company A with Ship1 (IMO 123) and
	 * company B with no vessels. Vessels built here have no coordinates, so DrawVesselsOnMap skips
	 * them.
	 */
	private void readFromFile(Context context) {

		String ret = "";

		try {
			InputStream inputStream = context.getAssets().open("vessels_2.txt");

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				// Lines are joined with no separator, so a record split across lines is glued back
				// together.
				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {
			Log.e("login activity", "File not found: " + e.toString());
		} catch (IOException e) {
			Log.e("login activity", "Can not read file: " + e.toString());
		}
		// If reading failed, ret stays empty and the split yields one empty string, which adds one
		// company with an empty name.
		List<String> companiesWithVessels = Arrays.asList(ret.split(","));
		int companiesSize = companiesWithVessels.size();
		for (int i = 0; i < companiesSize; i++) {
			String CompanyAndVessels = companiesWithVessels.get(i);
			List<String> VesselsNames = Arrays.asList(CompanyAndVessels
					.split("%"));
			String companyName = VesselsNames.get(0);

			Comp currentCompany = new Comp();
			currentCompany.companyName = companyName;
			currentCompany.Vessels = new ArrayList<Vess>();
			// Index 0 of the % split is the company name. Each later piece must contain an
			// underscore, or dt.get(1) throws.
			for (int j = 1; j < VesselsNames.size(); j++) {
				List<String> dt = Arrays.asList(VesselsNames.get(j)
						.split("_"));
				String vesselName = dt.get(0);
				String IMO = dt.get(1);
				Vess newVessel = new Vess();
				newVessel.CompanyName = companyName;
				newVessel.VesselName = vesselName;
				newVessel.IMO = IMO;
				currentCompany.Vessels.add(newVessel);
			}
			DataManager.getSingletonInstance().CompaniesList.add(currentCompany);
		}
	}

	/**
	 * Opens CompanyListActivity.
	 */
	public void ListButtonClicked(View view) {
		Intent intent = new Intent(getApplicationContext(),
				CompanyListActivity.class);
		startActivity(intent);
	}



	/**
	 * Lists the marker titles that start with the search text, ignoring case, e.g. "ev" matches
	 * "Ever Green"; empty text or no match hides the list. Both match lists are rebuilt on every
	 * call.
	 */
	public void StartSearch() {
		final String filterString = SearchText.getText().toString();
		if (filterString.length() != 0) {
			vesselNames = new ArrayList<String>();
			MatchedSearchedIndexes = new ArrayList<Integer>();
			for (int i = 0; i < DataManager.getSingletonInstance().markersList
					.size(); i++) {
				if (DataManager.getSingletonInstance().markersList.get(i)
						.getTitle().toUpperCase()
						.startsWith(filterString.toUpperCase())) {
					vesselNames.add(DataManager.getSingletonInstance().markersList.get(i)
							.getTitle());
					MatchedSearchedIndexes.add(i);
				}

			}
			if (vesselNames.size() != 0) {
				list.setVisibility(View.VISIBLE);
				// The click listener is set again each time the adapter is replaced. It reads the
				// MatchedSearchedIndexes field when the click happens.
				SearchListViewAdapter arrayAdapter=new SearchListViewAdapter(this,android.R.layout.simple_list_item_1,vesselNames);
				list.setAdapter(arrayAdapter);
				 
				list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {	
						
					// On a click: clear the company matches, restore the previously selected
					// marker to the plain pin, select the clicked marker, zoom to it, and give the
					// other markers of its company the company icon.
					MatchedCompaniesIndexes = new ArrayList<Integer>();
					list.setVisibility(View.GONE);				
					areNamesDisplaying=false;
					if (selectedIndex!=-1){						
						DataManager.getSingletonInstance().markersList.get(selectedIndex).setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.pin_default));	
					}				
					selectedIndex=MatchedSearchedIndexes.get(position);					
					// setText fires the TextWatcher, which reruns the search and can show the list
					// again; the next line hides it once more.
					SearchText.setText(markerData.get(DataManager.getSingletonInstance().markersList.get(selectedIndex)).VesselName);				
					list.setVisibility(View.GONE);
					View SelectedMarker = ((LayoutInflater) getSystemService(MainActivity.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.selected_company_with_vessel_name, null);
					TextView selectedVesselName = (TextView) SelectedMarker.findViewById(R.id.vesselname_text);
				
					selectedVesselName.setBackgroundColor(Color.argb(75, 1, 1, 1));
					ImageView selectedImage = (ImageView) SelectedMarker.findViewById(R.id.marker_image);
					selectedImage.setImageResource(R.drawable.selected_ship_location);
					selectedVesselName.setText(markerData.get(DataManager.getSingletonInstance().markersList.get(selectedIndex)).VesselName);
					DataManager.getSingletonInstance().markersList.get(selectedIndex).setIcon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(MainActivity.this, SelectedMarker)));		
					Vess currVess=markerData.get(DataManager.getSingletonInstance().markersList.get(selectedIndex));
					final CameraUpdate cameraUpdate = CameraUpdateFactory
							.newLatLngZoom(DataManager.getSingletonInstance().markersList.get(selectedIndex).getPosition(), 14.0f);
					googleMap.animateCamera(cameraUpdate);
					
					// Every other marker is repainted: a vessel of the same company
					// (case-insensitive) gets a labelled company icon, and any other vessel gets
					// the plain pin. areNamesDisplaying was set false above, so the next
					// ToggleNamesOnOff switches all markers to labelled bitmaps.
					for (int i = 0; i < DataManager.getSingletonInstance().markersList.size(); i++) {				
						if (i != selectedIndex){
							if (markerData.get(DataManager.getSingletonInstance().markersList.get(i)).CompanyName.equalsIgnoreCase(currVess.CompanyName)){
								MatchedCompaniesIndexes.add(i);
								View CompanyMarker = ((LayoutInflater) getSystemService(MainActivity.LAYOUT_INFLATER_SERVICE))
										.inflate(R.layout.selected_company_with_vessel_name, null);
								TextView txt_name = (TextView) CompanyMarker.findViewById(R.id.vesselname_text);
								
								ImageView markerImage = (ImageView) CompanyMarker.findViewById(R.id.marker_image);
								markerImage.setImageResource(R.drawable.selected_company_location);
								txt_name.setBackgroundColor(Color.argb(100, 1, 1, 1));
								txt_name.setText(markerData.get(DataManager.getSingletonInstance().markersList.get(i)).VesselName);
								DataManager.getSingletonInstance().markersList.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(MainActivity.this, CompanyMarker)));	
							}							
							else
								DataManager.getSingletonInstance().markersList.get(i).setIcon(BitmapDescriptorFactory
										.fromResource(R.drawable.pin_default));				

					}
				}           	
				}

				});
			}
			else
				list.setVisibility(View.GONE);
		} 
		else 
			list.setVisibility(View.GONE);
	}

	/**
	 * Renders a detached view to a bitmap; context must be an Activity, or the cast fails and null
	 * is returned. Screen width and height are passed directly as measure specs. These values
	 * carry no mode bits, so measurement is unspecified and the view takes its wrap-content size,
	 * which sets the bitmap size. Any exception yields null.
	 */
	public static Bitmap createDrawableFromView(Context context, View view) {
		Bitmap returnedBitmap = null;
		try {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			view.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
			view.layout(0, 0, displayMetrics.widthPixels,
					displayMetrics.heightPixels);

			view.buildDrawingCache();	
			

			returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
					view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);



			Canvas canvas = new Canvas(returnedBitmap);
			view.draw(canvas);

		} catch (Exception e) {

		}

		return returnedBitmap;

	}
	/**
	 * Switches every marker between plain resource icons and the prerendered labelled bitmaps
	 * while keeping its role: selected vessel, selected company or default. The labelled branch
	 * reads bitmap index i, which relies on the alignment with markersList. The flag flips after
	 * the loop, so during the loop it describes the icons being replaced.
	 */
	public void ToggleNamesOnOff(View view) {

		for (int i = 0; i < DataManager.getSingletonInstance().markersList.size(); i++) {		
			if (areNamesDisplaying){

				if (i==selectedIndex) // selected vessel 			
					DataManager.getSingletonInstance().markersList.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.selected_ship_location));
				else if (MatchedCompaniesIndexes.contains(i)) // selected company's vessel
					DataManager.getSingletonInstance().markersList.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.selected_company_location));
				else
					DataManager.getSingletonInstance().markersList.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_default));
			}
			else{
				if (i==selectedIndex) // selected vessel 			
					DataManager.getSingletonInstance().markersList.get(i).setIcon(DataManager.getSingletonInstance().bitmapsForSelectedVesselsWithLabel.get(i));
				else if (MatchedCompaniesIndexes.contains(i)) // selected company's vessel
					DataManager.getSingletonInstance().markersList.get(i).setIcon(DataManager.getSingletonInstance().bitmapsForSelectedCompanyWithLabel.get(i));
				else								
					DataManager.getSingletonInstance().markersList.get(i)
							.setIcon(DataManager.getSingletonInstance().bitmapsWithLabel.get(i));
			}
		}
		areNamesDisplaying = !areNamesDisplaying;
	}

	/**
	 * Zooms to level 0, the widest view, and turns labels off if they are shown.
	 */
	public void ZoomOut(View view) {
		googleMap.animateCamera(CameraUpdateFactory.zoomTo(0f));
		if (areNamesDisplaying)
			ToggleNamesOnOff(null);
	}

	/**
	 * Clearing the text triggers the watcher, which hides the result list because the filter is
	 * empty.
	 */
	public void clearSearchText(View view){
		SearchText.setText("");
	}
	
	/**
	 * Opens the service page in the browser or in any app that handles ACTION_VIEW for that URI.
	 */
	public void GotoSearcherSeismicLink(View view){
		Uri uri = Uri.parse("http://www.shipdata.example/services.htm");
		Intent intent=new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
		
	
}
