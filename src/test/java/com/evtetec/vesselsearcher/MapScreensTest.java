package com.evtetec.vesselsearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest extends StubServerTestBase {

    @Test
    public void companyListIsSortedAndOpensTheCompanysVesselList() throws Exception {
        // The list button opens the company list, whose rows are alphabetical. CompaniesList keeps
        // its own order, so index 2 there is Ocean Geo.
        CompanyListActivity companies = next(startMainActivity(), CompanyListActivity.class, R.string.list);
        assertEquals(Arrays.asList("Atlas Marine", "Nordic Seismic", "Ocean Geo"), rows(companies));
        assertEquals(Arrays.asList("Coral Tide", "Ocean Seeker", "Polaris"),
                names(DataManager.getSingletonInstance().CompaniesList.get(2).Vessels));
        // Row 1 of the alphabetical list is Nordic Seismic, so its vessels are shown, also
        // alphabetically.
        VesselListActivity vessels = next(companies, VesselListActivity.class, 1);
        assertEquals(Arrays.asList("Arctic Surveyor", "Northern Wave", "Polar Explorer"), rows(vessels));
    }

    @Test
    public void vesselMapSelectsTheTappedVesselAndLabelsItsCompany() throws Exception {
        CustomMapLocationActivity activity = startVesselMap();
        GoogleMap map = mapOf(activity);
        // The vessel map uses the hybrid type, unlike MainActivity's satellite, and still shows
        // all 8 vessels rather than only the company's.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertEquals(8, map.getMarkers().size());
        // The chosen vessel's name is put in the search box without opening the result list.
        assertEquals("Polar Explorer", search(activity).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.searchList).getVisibility());
        assertSelected(map, "Polar Explorer", "Arctic Surveyor", "Northern Wave");
    }

    @Test
    public void infoWindowShowsTheVesselOnBothMaps() throws Exception {
        assertInfoWindow(startMainActivity());
        assertInfoWindow(startVesselMap());
    }

    @Test
    public void searchListsPrefixMatchesIgnoringCaseOnBothMaps() throws Exception {
        assertSearchList(startMainActivity());
        assertSearchList(startVesselMap());
    }

    @Test
    public void pickingASearchResultSelectsItOnBothMaps() throws Exception {
        assertPick(startMainActivity());
        assertPick(startVesselMap());
    }

    @Test
    public void namesToggleKeepsSelectionCompanyAndRestApartOnBothMaps() throws Exception {
        assertToggle(startMainActivity());
        assertToggle(startVesselMap());
    }

    @Test
    public void zoomOutShowsAllAndTurnsNamesOffOnBothMaps() throws Exception {
        assertZoomOut(startMainActivity());
        assertZoomOut(startVesselMap());
    }

    @Test
    public void clearEmptiesTheBoxAndHidesTheListOnBothMaps() throws Exception {
        for (FragmentActivity activity : new FragmentActivity[] {startMainActivity(), startVesselMap()}) {
            // Text is typed first so that the clear has text to empty and a list to hide.
            search(activity).setText("o");
            click(activity, R.string.clear);
            assertEquals("", search(activity).getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.searchList).getVisibility());
        }
    }

    @Test
    public void servicesButtonOpensTheServicesPageFromBothMaps() throws Exception {
        for (FragmentActivity activity : new FragmentActivity[] {startMainActivity(), startVesselMap()}) {
            click(activity, R.string.services);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Only the action and the scheme are checked, not the full address.
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("http", intent.getData().getScheme());
        }
    }

    /** Nordic Seismic's Polar Explorer, reached through the company and vessel lists. */
    private static CustomMapLocationActivity startVesselMap() throws Exception {
        // Row 1 of the company list is Nordic Seismic. Row 2 of its vessel list (Arctic Surveyor,
        // Northern Wave, Polar Explorer) opens the map on Polar Explorer.
        CompanyListActivity companies = next(startMainActivity(), CompanyListActivity.class, R.string.list);
        return next(next(companies, VesselListActivity.class, 1), CustomMapLocationActivity.class, 2);
    }

    /** Taps the button with that text, or the list row at that position, and starts what it opens. */
    private static <T extends Activity> T next(Activity from, Class<T> type, int buttonOrRow) {
        // The map screens are FragmentActivity and are driven by button text, so buttonOrRow is
        // then a string resource id. The list screens are not, so there it is a row position.
        if (from instanceof FragmentActivity) {
            click(from, buttonOrRow);
        } else {
            ListView list = from.findViewById(R.id.list);
            list.performItemClick(null, buttonOrRow, 0);
        }
        // Robolectric only records the started intent. The target is built from that same intent,
        // so it sees the extras the tap put in.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // The button is found by its shown text, and exactly one view may carry that text, so the
        // tap is unambiguous.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        ((Button) found.get(0)).performClick();
    }

    private static List<String> rows(Activity activity) {
        return items(((ListView) activity.findViewById(R.id.list)).getAdapter());
    }

    private static List<String> items(ListAdapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    private static List<String> names(List<Vess> vessels) {
        List<String> names = new ArrayList<>();
        for (Vess vessel : vessels) {
            names.add(vessel.VesselName);
        }
        return names;
    }

    private static EditText search(Activity activity) {
        return activity.findViewById(R.id.search);
    }

    private static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle().equals(title)) {
                return marker;
            }
        }
        // A missing title fails the test at once, naming the title.
        throw new AssertionError(title);
    }

    /** The selected vessel and its company's others carry labelled bitmaps, the rest the plain pin. */
    private static void assertSelected(GoogleMap map, String selected, String... company) {
        // A selection zooms to 14. assertSame requires the camera target to be the very LatLng
        // object held by the selected marker.
        assertEquals(14f, map.getCameraZoom(), 0);
        assertSame(marker(map, selected).getPosition(), map.getCameraTarget());
        List<String> labelled = new ArrayList<>(Arrays.asList(company));
        labelled.add(selected);
        for (Marker marker : map.getMarkers()) {
            boolean isLabelled = labelled.contains(marker.getTitle());
            // A labelled marker must have a bitmap and resource id 0; any other marker must have
            // no bitmap and the plain pin id.
            assertEquals(marker.getTitle(), isLabelled, marker.getIcon().getBitmap() != null);
            assertEquals(marker.getTitle(), isLabelled ? 0 : R.drawable.pin_default, marker.getIcon().getResourceId());
        }
    }

    private static void assertInfoWindow(FragmentActivity activity) {
        GoogleMap map = mapOf(activity);
        // tapMarker asks the adapter for getInfoWindow and falls back to getInfoContents. The
        // resulting view must show latitude, longitude, company, name and speed as text, with
        // speed as "14.0".
        View window = map.tapMarker(marker(map, "Ocean Seeker"));
        assertEquals("1.2644", ((TextView) window.findViewById(R.id.tv_lat)).getText().toString());
        assertEquals("103.82", ((TextView) window.findViewById(R.id.tv_lng)).getText().toString());
        assertEquals("Ocean Geo", ((TextView) window.findViewById(R.id.tv_Company)).getText().toString());
        assertEquals("Ocean Seeker", ((TextView) window.findViewById(R.id.tv_VesselName)).getText().toString());
        assertEquals("14.0", ((TextView) window.findViewById(R.id.tv_speed)).getText().toString());
    }

    private static void assertSearchList(FragmentActivity activity) {
        ListView list = activity.findViewById(R.id.searchList);
        // "pOL" must match names starting with "pol" in any case, giving Polar Explorer and
        // Polaris in that order. "ATL" then matches the lower-case "atlantic Star".
        search(activity).setText("pOL");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(Arrays.asList("Polar Explorer", "Polaris"), items(list.getAdapter()));
        search(activity).setText("ATL");
        assertEquals(Arrays.asList("atlantic Star"), items(list.getAdapter()));
        // "Explorer" occurs inside "Polar Explorer" but not at its start, so nothing matches and
        // the list hides.
        search(activity).setText("Explorer");
        assertEquals(View.GONE, list.getVisibility());
        // "pol" makes the list visible first, so the empty text that follows must actively hide it
        // rather than leave it hidden.
        search(activity).setText("pol");
        search(activity).setText("");
        assertEquals(View.GONE, list.getVisibility());
    }

    private static void assertPick(FragmentActivity activity) {
        ListView list = activity.findViewById(R.id.searchList);
        search(activity).setText("pol");
        // Row 1 of the "pol" results is Polaris. Picking it fills the box, hides the list and
        // selects it, with Ocean Geo's Coral Tide and Ocean Seeker labelled.
        list.performItemClick(null, 1, 0);
        assertEquals("Polaris", search(activity).getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        assertSelected(mapOf(activity), "Polaris", "Coral Tide", "Ocean Seeker");
    }

    /**
     * Names on give each marker its prebuilt labelled bitmap by kind; names off the plain icons. The
     * labelled bitmaps are those of the last MainActivity made, one a marker, as the test starts it anew.
     */
    private static void assertToggle(FragmentActivity activity) {
        assertPick(activity);
        GoogleMap map = mapOf(activity);
        DataManager data = DataManager.getSingletonInstance();
        // Each of the three prebuilt bitmap lists holds one entry per marker, indexed like the
        // map's markers.
        for (List<?> labelled : Arrays.asList(data.bitmapsWithLabel, data.bitmapsForSelectedCompanyWithLabel,
                data.bitmapsForSelectedVesselsWithLabel)) {
            assertEquals(map.getMarkers().size(), labelled.size());
        }
        // After the first tap names are on, and marker i gets entry i of the list for its kind:
        // selected vessel, selected company or rest. A second tap must restore the plain icons.
        click(activity, R.string.names);
        for (int i = 0; i < map.getMarkers().size(); i++) {
            String title = map.getMarkers().get(i).getTitle();
            List<?> expected = title.equals("Polaris") ? data.bitmapsForSelectedVesselsWithLabel
                    : isOceanGeo(title) ? data.bitmapsForSelectedCompanyWithLabel : data.bitmapsWithLabel;
            assertNotNull(expected.get(i));
            assertSame(title, expected.get(i), map.getMarkers().get(i).getIcon());
        }
        click(activity, R.string.names);
        assertPlainIcons(map);
    }

    private static void assertZoomOut(FragmentActivity activity) {
        assertPick(activity);
        // Names are turned on first, so zoom out has to turn them off. Zoom 0 shows the whole map.
        click(activity, R.string.names);
        click(activity, R.string.zoom_out);
        assertEquals(0f, mapOf(activity).getCameraZoom(), 0);
        assertPlainIcons(mapOf(activity));
    }

    private static void assertPlainIcons(GoogleMap map) {
        for (Marker marker : map.getMarkers()) {
            // Plain icons tell three kinds apart by resource: the selected ship, the other vessels
            // of the selected company, and the plain pin for all the rest.
            int expected = marker.getTitle().equals("Polaris") ? R.drawable.selected_ship_location
                    : isOceanGeo(marker.getTitle()) ? R.drawable.selected_company_location : R.drawable.pin_default;
            assertEquals(marker.getTitle(), expected, marker.getIcon().getResourceId());
        }
    }

    private static boolean isOceanGeo(String vessel) {
        // These are the other Ocean Geo vessels besides Polaris, the selected one.
        return vessel.equals("Coral Tide") || vessel.equals("Ocean Seeker");
    }
}
