/*
 * Follows menu items from MainActivity and details into the channels, map, settings and about
 * screens, and checks what each one shows. The map test reads what mapa drew from the GoogleMap on
 * the test classpath, which exposes its markers, polylines and long-press listener as fields; it
 * calls that listener as a user's long press would.
 */
package com.cytelin.dvbtuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The screens the menus open: channels, map, settings and about. */
public class ScreensTest extends AppTest {

	ListView channelsOf(int row) {
		// The main-list row chosen here decides which site's channels are listed: row 0 is Crystal
		// Palace and row 1 the Reigate relay.
		details d = openDetails(startMain(LAT, LNG).get(), row);
		shadowOf(d).clickMenuItem(R.id.channels);
		return follow(d, channels.class).getListView();
	}

	@Test
	public void channelsListWhatTheSiteCarriesWithLogos() {
		ListView main = channelsOf(0);
		// The six muxes hold 9 + 14 + 6 + 10 + 11 + 12 = 62 channels, so index 61 is the last
		// channel of mux 6.
		assertEquals(9 + 14 + 6 + 10 + 11 + 12, main.getAdapter().getCount());
		assertEquals("CCTV", main.getAdapter().getItem(61));
		// Channel 4 +1, the sixth of mux 2, has its own logo, not Channel 4's.
		ImageView logo = row(main, 9 + 5).findViewById(R.id.icon);
		assertEquals("Channel 4 +1", text(row(main, 9 + 5), R.id.label));
		assertEquals(R.drawable.channel4_plus, shadowOf(logo.getDrawable()).getCreatedFromResId());

		ListView relay = channelsOf(1);
		// The relay carries only the first three muxes: 9 + 14 + 6 = 29 channels, the last at
		// index 28.
		assertEquals(9 + 14 + 6, relay.getAdapter().getCount());
		assertEquals("CBBC HD", relay.getAdapter().getItem(28));
	}

	static void assertCamera(CameraPosition camera, double lat, double lng, double bearing) {
		assertEquals(lat, camera.target.latitude, 1e-9);
		assertEquals(lng, camera.target.longitude, 1e-9);
		assertEquals(bearing, camera.bearing, 0.01);
		// The camera is expected straight down at zoom 18.
		assertEquals(18, camera.zoom, 0);
		assertEquals(0, camera.tilt, 0);
	}

	static void assertMarkersAndLine(GoogleMap map, double lat, double lng) {
		// The receiver marker comes first and the transmitter second; the line runs from the
		// receiver to the tower at longitude -0.0753.
		assertEquals("Your position", map.markers.get(0).getTitle());
		assertEquals(lat, map.markers.get(0).getPosition().latitude, 1e-9);
		assertEquals("Transmitter", map.markers.get(1).getTitle());
		assertEquals(51.4243, map.markers.get(1).getPosition().latitude, 1e-9);
		assertEquals(2, map.markers.size());
		PolylineOptions line = map.polylines.get(0);
		assertEquals(1, map.polylines.size());
		assertTrue(line.isGeodesic());
		assertEquals(Color.RED, line.getColor());
		assertEquals(lng, line.getPoints().get(0).longitude, 1e-9);
		assertEquals(-0.0753, line.getPoints().get(1).longitude, 1e-9);
	}

	@Test
	public void mapShowsReceiverAndTowerAndALongPressMovesTheReceiver() {
		details d = openDetails(startMain(LAT, LNG).get(), 0);
		shadowOf(d).clickMenuItem(R.id.map);
		// Offline, the map menu item opens nothing.
		assertNull("offline", shadowOf(d).getNextStartedActivity());

		online(true);
		shadowOf(d).clickMenuItem(R.id.map);
		mapa screen = follow(d, mapa.class);
		GoogleMap map = ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
		// 159.78 is the bearing from Westminster to Crystal Palace, the same one details shows as
		// 160.
		assertCamera(map.getCameraPosition(), LAT, LNG, 159.78);
		assertMarkersAndLine(map, LAT, LNG);

		// Due west of Crystal Palace.
		map.onMapLongClickListener.onMapLongClick(new LatLng(51.4243, -0.30));
		assertEquals(50, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertCamera(map.getCameraPosition(), 51.4243, -0.30, 89.91);
		// The marker count of 2 and the line count of 1 hold again after the move, so the old
		// markers and line are replaced, not added to.
		assertMarkersAndLine(map, 51.4243, -0.30);
	}

	@Test
	public void settingsHoldTheSixPreferencesAndChangeTheListOnResume() {
		ActivityController<MainActivity> main = startMain(LAT, LNG);
		shadowOf(main.get()).clickMenuItem(R.id.settings);
		settings screen = follow(main.get(), settings.class);
		// The four text settings are checked first, then the two checkboxes.
		for (String key : new String[] { "max_distance", "hide_distance", "lowPassFilter", "antenna_height" })
			assertTrue(key, screen.findPreference(key) instanceof EditTextPreference);
		for (String key : new String[] { "hide_secondary_transmitters", "use_meters" })
			assertTrue(key, screen.findPreference(key) instanceof CheckBoxPreference);

		Preference maxDistance = screen.findPreference("max_distance");
		((EditTextPreference) maxDistance).setText("10");
		main.pause().resume();
		idle();
		assertEquals(1, main.get().getListView().getAdapter().getCount());
	}

	static String aboutText(about screen) {
		ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// The about text is expected in child 1 of the layout's root view.
		return ((TextView) layout.getChildAt(1)).getText().toString();
	}

	@Test
	public void bothMenusOpenAbout() {
		// The expected text comes from the resources, so editing the string does not break the
		// test.
		String expected = context().getString(R.string.about_text);
		MainActivity main = startMain(LAT, LNG).get();
		shadowOf(main).clickMenuItem(R.id.about);
		assertEquals(expected, aboutText(follow(main, about.class)));

		details d = openDetails(main, 0);
		shadowOf(d).clickMenuItem(R.id.about);
		assertEquals(expected, aboutText(follow(d, about.class)));
	}
}
