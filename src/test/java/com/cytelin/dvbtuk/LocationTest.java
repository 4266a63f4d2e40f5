/*
 * Drives MainActivity's location handling: the dialog shown when GPS is off, the coordinates and
 * reverse-geocoded address of a location, and the geocoder screen, where a searched place can
 * replace the GPS position. The geocoder screen is started for a result, so the tests build it
 * from the intent MainActivity asked for, act on it, and hand its result back with receiveResult,
 * as the platform does on return. GeocoderShadow supplies whatever is found, so each test adds
 * addresses before the search or location that reads them.
 */
package com.cytelin.dvbtuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/** Where the list is measured from: the fix, its address, the GPS prompt and a place searched for. */
public class LocationTest extends AppTest {

	@Test
	public void gpsOffAsksToOpenTheLocationSettings() {
		// GPS is switched off before the start, so MainActivity asks about it as soon as it
		// starts.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity main = startMain(LAT, LNG).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS is off. Open the location settings?", shadowOf(dialog).getMessage().toString());

		// The negative button only closes the dialog and starts nothing.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(main).getNextStartedActivity());

		// A second MainActivity is built while GPS is still off, so a new dialog appears, and
		// getLatestAlertDialog returns that one.
		main = startMain(LAT, LNG).get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void aFixShowsThePositionAndItsAddress() throws Exception {
		online(true);
		// The admin area is left null, so only the two address lines are shown.
		GeocoderShadow.addresses.add(GeocoderShadow.address(LAT, LNG, null, "Parliament Square", "London SW1P 3BD"));
		// The gate holds the reverse lookup, so the test can see the screen while the address is
		// still pending.
		GeocoderShadow.gate = new CountDownLatch(1);
		MainActivity main = startMain(LAT, LNG).get();
		View root = main.getWindow().getDecorView();

		// Both coordinates have six decimals, and the accuracy is the 5 metres set by fix().
		assertEquals("51.500000/-0.120000 [±5m]", text(root, R.id.LatLong));
		// While the lookup waits on the gate, both address fields end with " *".
		waitFor(() -> text(root, R.id.Street).endsWith(" *") && text(root, R.id.City).endsWith(" *"));
		GeocoderShadow.gate.countDown();
		waitFor(() -> text(root, R.id.Street).equals("Parliament Square"));
		assertEquals("London SW1P 3BD", text(root, R.id.City));
	}

	@Test
	public void offlineTheAddressIsUnavailableAndNoPlaceCanBeSearched() {
		// AppTest leaves the test offline, so no reverse lookup is tried.
		MainActivity main = startMain(LAT, LNG).get();
		View root = main.getWindow().getDecorView();

		assertEquals("unavailable", text(root, R.id.Street));
		assertEquals("unavailable", text(root, R.id.City));
		// Offline, the geocoder menu item opens nothing.
		shadowOf(main).clickMenuItem(R.id.geocoder);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** The main menu's geocoder item, online, started from a GPS fix. */
	geocoder openGeocoder(MainActivity main) {
		online(true);
		shadowOf(main).clickMenuItem(R.id.geocoder);
		// peek leaves the intent queued, so follow can still take it afterwards.
		Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
		// Opened while on GPS, the screen is told useGPS is true, which keeps its search fields
		// hidden.
		assertTrue(intent.getBooleanExtra("useGPS", false));
		return follow(main, geocoder.class);
	}

	geocoder search(geocoder screen, String place) {
		((EditText) screen.findViewById(R.id.searchtext)).setText(place);
		// The assertions that follow read the result list without idling, so this test code relies
		// on the search results being in place when performClick returns.
		screen.findViewById(R.id.searchbutton).performClick();
		return screen;
	}

	@Test
	public void aPlacePickedFromASearchReplacesTheFix() throws Exception {
		MainActivity main = startMain(LAT, LNG).get();
		geocoder screen = openGeocoder(main);
		View search = screen.findViewById(R.id.searchtext);
		assertEquals(View.GONE, search.getVisibility());

		// Unchecking useGPS shows the search text and button.
		screen.findViewById(R.id.useGPS).performClick();
		assertEquals(View.VISIBLE, search.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.searchbutton).getVisibility());
		GeocoderShadow.addresses.add(GeocoderShadow.address(51.9, -1.1, "Oxfordshire", "Bicester", "OX26"));
		GeocoderShadow.addresses.add(GeocoderShadow.address(51.75, -1.25, "Oxfordshire", "Oxford", "OX1"));
		// The shadow ignores the query, so both Oxfordshire places come back for "Oxford", in the
		// order they were added.
		ListView places = search(screen, "Oxford").getListView();
		assertEquals(2, places.getAdapter().getCount());
		assertEquals("Oxford", text(row(places, 1), R.id.text1));
		assertEquals("OX1, Oxfordshire", text(row(places, 1), R.id.text2));

		places.performItemClick(null, 1, 1);
		Intent picked = shadowOf(screen).getResultIntent();
		// A picked place is returned with useGPS false, so MainActivity stops using GPS positions.
		assertFalse(picked.getBooleanExtra("useGPS", true));
		// The request intent lets receiveResult match the result to the request MainActivity made.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
		View root = main.getWindow().getDecorView();
		// A searched place carries no accuracy, hence [±0m].
		assertEquals("51.750000/-1.250000 [±0m]", text(root, R.id.LatLong));
		assertEquals("4.1 miles: Oxford", text(row(main.getListView(), 0), R.id.text1));
		// The reverse lookup for the new position returns the first address in the list, Bicester,
		// not the Oxford that was picked.
		waitFor(() -> text(root, R.id.Street).equals("Bicester"));
	}

	@Test
	public void aSearchThatFindsNothingOrFailsSaysSo() {
		// The screen is built directly with useGPS false, so its search fields show from the
		// start.
		Intent intent = new Intent(context(), geocoder.class).putExtra("useGPS", false);
		online(true);
		geocoder screen = search(Robolectric.buildActivity(geocoder.class, intent).setup().get(), "Atlantis");

		// An empty address list gives this toast and an empty list.
		assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
		assertEquals(0, screen.getListView().getAdapter().getCount());

		// A failed lookup says so and drops the previous search's places.
		GeocoderShadow.addresses.add(GeocoderShadow.address(51.75, -1.25, null, "Oxford", "OX1"));
		assertEquals(1, search(screen, "Oxford").getListView().getAdapter().getCount());
		// With down set, the name search throws IOException, whatever the query is.
		GeocoderShadow.down = true;
		search(screen, "Oxfrod");
		assertEquals("unavailable", ShadowToast.getTextOfLatestToast());
		assertEquals(0, screen.getListView().getAdapter().getCount());
	}

	@Test
	public void leavingTheSearchWithGpsOffAndNothingPickedKeepsThePosition() {
		MainActivity main = startMain(LAT, LNG).get();
		online(true);
		shadowOf(main).clickMenuItem(R.id.geocoder);
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		// The screen is built from the request MainActivity made, so it opens with useGPS checked.
		ActivityController<geocoder> screen = Robolectric.buildActivity(geocoder.class, request).setup();
		screen.get().findViewById(R.id.useGPS).performClick();
		// The Home key pauses the screen, which then ends with the GPS choice alone.
		screen.pause();
		// Whatever result code and intent the paused screen set are handed back unchanged.
		shadowOf(main).receiveResult(request, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());

		assertEquals("51.500000/-0.120000 [±5m]", text(main.getWindow().getDecorView(), R.id.LatLong));
		// The GPS position and its distances are kept: Crystal Palace is still 5.6 miles away.
		assertEquals("5.6 miles: Crystal Palace", text(row(main.getListView(), 0), R.id.text1));
	}

	@Test
	public void checkingUseGpsHidesTheSearchAndIsReadBackOnCancel() {
		MainActivity main = startMain(LAT, LNG).get();
		geocoder screen = openGeocoder(main);
		CheckBox useGPS = screen.findViewById(R.id.useGPS);
		// The screen opens checked, so the first click unchecks it and shows the search.
		useGPS.performClick();
		GeocoderShadow.addresses.add(GeocoderShadow.address(51.75, -1.25, null, "Oxford", "OX1"));
		search(screen, "Oxford");
		assertEquals(1, screen.getListView().getAdapter().getCount());

		// Checking it again hides the search and clears the places already found.
		useGPS.performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.searchtext).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.searchbutton).getVisibility());
		assertEquals(0, screen.getListView().getAdapter().getCount());

		// The third click leaves useGPS unchecked when the screen is cancelled.
		useGPS.performClick();
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		// Although the cancelled result carries no intent, MainActivity ends with useGPS false.
		// The next line checks this in the "settings" preferences file, not the default one.
		shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertFalse(main.useGPS);
		assertFalse(context().getSharedPreferences("settings", 0).getBoolean("useGPS", true));
	}
}
