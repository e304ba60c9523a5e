/*
 * Holds one company's name and its vessels, sortable by name and passable between Android
 * components as a Parcelable. The parcel constructor has to read fields in the order writeToParcel
 * writes them: name first, then the vessel list.
 */
package com.evtetec.vesselsearcher;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Comp implements Parcelable {
	public String companyName;
	List<Vess> Vessels;

	/**
	 * Compares upper-cased names, so case is ignored: "alpha" sorts before "Beta", though a plain
	 * compareTo would put it after because 'a' (97) is greater than 'B' (66).
	 */
	public static Comparator<Comp> CompanyNameComparator
			= new Comparator<Comp>() {
		public int compare(Comp company1, Comp company2) {

			String companyName1 = company1.companyName.toUpperCase();
			String companyName2 = company2.companyName.toUpperCase();

			//ascending order
			return companyName1.compareTo(companyName2);
		}

	};

	public Comp() {
		this.companyName = "";
		this.Vessels = new ArrayList<>();
	}

	public Comp(Parcel in) {
		// The list is created before readList because readList adds into an existing list.
		Vessels = new ArrayList<Vess>();
		companyName = in.readString();
		in.readList(Vessels, null);
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(companyName);
		dest.writeList(Vessels);
	}

	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Comp> CREATOR = new Parcelable.Creator<Comp>() {
		public Comp createFromParcel(Parcel in) {
			return new Comp(in);
		}

		public Comp[] newArray(int size) {
			return new Comp[size];
		}
	};
}
