/*
 * Holds app-wide data as static fields reached through one lazily created instance: companies,
 * marker options, markers and three lists of labelled marker icons. Code should call
 * getSingletonInstance before reading those fields.
 */
package com.evtetec.vesselsearcher;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class DataManager {
	public static ArrayList<allNews> allNewsArrayObjtemp;
	public static int firstItem;
	public static ArrayList<BitmapDescriptor> bitmapsForSelectedCompanyWithLabel, bitmapsForSelectedVesselsWithLabel, bitmapsWithLabel;
	public static List<Marker> markersList;
	public static List<MarkerOptions> markerOptionsList;
	public static List<Comp> CompaniesList;
	public static int NewsFeedIndex;
	private static DataManager singletonInstance;

	private DataManager() {
	}

	public static DataManager getSingletonInstance() {
		// Only this first call allocates the instance and the empty lists and sets NewsFeedIndex
		// to -1. Later calls return the same instance and leave the lists' contents untouched.
		if (singletonInstance == null) {
			singletonInstance = new DataManager();
			CompaniesList = new ArrayList<>();
			markerOptionsList = new ArrayList<>();
			markersList = new ArrayList<>();

			bitmapsWithLabel = new ArrayList<>();
			bitmapsForSelectedCompanyWithLabel = new ArrayList<>();
			bitmapsForSelectedVesselsWithLabel = new ArrayList<>();

			NewsFeedIndex = -1;
		}
		return singletonInstance;
	}
}
