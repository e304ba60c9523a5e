/*
 * Serializable holder for one vessel's position, IMO, name, company and speed, with a comparator
 * that sorts vessels by name.
 */
package com.evtetec.vesselsearcher;

import java.util.Comparator;

//for saving vessel data
public class Vess implements java.io.Serializable {

	
	public Double latitude, longitude;
	public String
	IMO,
	VesselName,
	CompanyName;
	public Double
	Speed;

	
	/**
	 * Compares upper-cased names, so "alpha" and "ALPHA" are equal; a null name throws
	 * NullPointerException.
	 */
	public static Comparator<Vess> VesselNameComparator = new Comparator<Vess>() {
		@Override
		public int compare(Vess vessel1, Vess vessel2) {
			String vesselName1 = vessel1.VesselName.toUpperCase();
			String vesselName2 = vessel2.VesselName.toUpperCase();

			// ascending order
			return vesselName1.compareTo(vesselName2);
		}
	};

}
