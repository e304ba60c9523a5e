/*
 * Calls app methods directly rather than through screens: the splash screen's vessel fetch, the
 * Parcelable round trip of Comp with its vessels, and MainActivity's date helpers on
 * SharedPreferences. Vessel fields are checked one by one through assertVessel, with doubles
 * compared exactly. After changing the vessel service property, the test restores it with
 * pointAppHere so later tests reach the stub again.
 */
package com.evtetec.vesselsearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest extends StubServerTestBase {

    @Test
    public void splashFetchFillsCompaniesGroupedIgnoringCase() {
        // Before the call, the vessel URL property points away from the stub server and
        // CompaniesList is emptied, so the three companies must come from this call.
        System.setProperty("vessel.service.url", "http://127.0.0.1:1/unused");
        DataManager.getSingletonInstance().CompaniesList = new ArrayList<>();
        Robolectric.buildActivity(SplashScreenActivity.class).setup().get().getVesselsListWithDetails();
        server.pointAppHere();
        assertEquals(3, DataManager.getSingletonInstance().CompaniesList.size());
        Comp nordic = DataManager.getSingletonInstance().CompaniesList.get(0);
        assertEquals("Nordic Seismic", nordic.companyName);
        assertEquals(3, nordic.Vessels.size());
        // The vessel keeps "NORDIC SEISMIC" while its group is named "Nordic Seismic", so grouping
        // compares company names ignoring case.
        assertVessel(nordic.Vessels.get(1), "Arctic Surveyor", "NORDIC SEISMIC", "9223456", 58.97, 5.7331, 9.8);
    }

    @Test
    public void companyComesBackFromAParcel() {
        Comp company = new Comp();
        company.companyName = "Atlas Marine";
        Vess vessel = new Vess();
        vessel.VesselName = "Gulf Pioneer";
        vessel.CompanyName = "Atlas Marine";
        vessel.IMO = "9445678";
        vessel.latitude = 29.3117;
        vessel.longitude = -94.7977;
        vessel.Speed = 12.5;
        company.Vessels.add(vessel);
        Parcel parcel = Parcel.obtain();
        company.writeToParcel(parcel, 0);
        // Rewinding to position 0 lets CREATOR read from the start what writeToParcel wrote.
        parcel.setDataPosition(0);
        Comp back = Comp.CREATOR.createFromParcel(parcel);
        assertEquals("Atlas Marine", back.companyName);
        assertEquals(1, back.Vessels.size());
        assertVessel(back.Vessels.get(0), "Gulf Pioneer", "Atlas Marine", "9445678", 29.3117, -94.7977, 12.5);
    }

    private static void assertVessel(Vess vessel, String name, String company, String imo, double latitude,
                                     double longitude, double speed) {
        assertEquals(name, vessel.VesselName);
        assertEquals(company, vessel.CompanyName);
        assertEquals(imo, vessel.IMO);
        // A delta of 0 requires exact equality after the fetch or the round trip.
        assertEquals(latitude, vessel.latitude, 0);
        assertEquals(longitude, vessel.longitude, 0);
        assertEquals(speed, vessel.Speed, 0);
    }

    @Test
    public void dateHelpersStoreAndDropTheTime() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dates", Context.MODE_PRIVATE);
        Date fallback = new Date(0);
        // With nothing stored under the key, the same fallback object must come back.
        assertSame(fallback, MainActivity.getDate(prefs, "lastFetch", fallback));
        Date stored = new Date(1765000000123L);
        // Besides the date, putDate must store the zone ID under the key with "_zone" appended.
        MainActivity.putDate(prefs, "lastFetch", stored, TimeZone.getTimeZone("Europe/Oslo"));
        assertEquals(stored, MainActivity.getDate(prefs, "lastFetch", fallback));
        assertEquals("Europe/Oslo", prefs.getString("lastFetch_zone", null));

        Calendar day = Calendar.getInstance();
        // removeTime keeps the day of the year in the default zone and zeroes the time fields. As
        // none of the four fields can be negative, a sum of 0 shows that each of them is 0.
        day.setTime(MainActivity.removeTime(stored));
        Calendar expected = Calendar.getInstance();
        expected.setTime(stored);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), day.get(Calendar.DAY_OF_YEAR));
        assertEquals(0, day.get(Calendar.HOUR_OF_DAY) + day.get(Calendar.MINUTE) + day.get(Calendar.SECOND)
                + day.get(Calendar.MILLISECOND));
    }
}
