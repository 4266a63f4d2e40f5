/*
 * Base class for the Robolectric tests. Each test starts MainActivity with a GPS location set on
 * the shadow LocationManager, follows the intents that activities fire into real activity
 * instances, and reads the views back. The tests share state through the Robolectric application:
 * default shared preferences, the shadow ConnectivityManager and LocationManager, and
 * GeocoderShadow's static fields, which offline() resets before every test. Work posted to the
 * main looper runs only when idle() or waitFor() drains it, which is why each start is followed by
 * idle().
 */
package com.cytelin.dvbtuk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/** Starts the app as the platform does and drives it the way a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderShadow.class)
public abstract class AppTest {
	/** Westminster: Crystal Palace is 5.6 miles away at 160 degrees. */
	static final double LAT = 51.50, LNG = -0.12;

	/** Offline, with no addresses to find, unless a test says otherwise. */
	@Before
	public void offline() {
		online(false);
		// The GeocoderShadow fields are static and outlive a test, so the addresses, gate and down
		// flag left by the previous test are cleared here.
		GeocoderShadow.reset();
	}

	Context context() {
		return RuntimeEnvironment.getApplication();
	}

	void pref(String key, String value) {
		// commit() writes synchronously, so the value is already stored when an activity started
		// afterwards reads it.
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putString(key, value).commit();
	}

	void pref(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean(key, value).commit();
	}

	void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// true installs a connected Wi-Fi network; false leaves no active network at all.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	static Location fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// An accuracy of 5 is what appears as [±5m] in LocationTest.
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	LocationManager locationManager() {
		return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The launcher activity, started with the given GPS fix. */
	ActivityController<MainActivity> startMain(double lat, double lng) {
		// The last known location is set before the activity is built, so it is already there when
		// MainActivity is created.
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(lat, lng));
		// setup() takes the activity through create, start and resume and makes it visible.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return main;
	}

	/** Starts the activity that the last call on `from` asked for. */
	<T extends Activity> T follow(Activity from, Class<T> type) {
		// Robolectric removes the intent from the started-activities queue, so a second call on
		// the same activity needs a new start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null && intent.getComponent().getClassName().equals(type.getName()));
		// The new activity is built from the very intent that was fired, so its extras reach it as
		// they would on a device.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Taps row `position` of the main list and opens the details screen it starts. */
	details openDetails(MainActivity main, int position) {
		ListView list = main.getListView();
		// The row view is passed as null, and the row id is given as the position.
		list.performItemClick(null, position, position);
		return follow(main, details.class);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static View row(ListView list, int position) {
		// With a null convertView, the adapter creates a new row view on each call.
		return list.getAdapter().getView(position, null, list);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; work on other threads goes on meanwhile. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// A condition that does not hold within 10 seconds fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The short sleep gives background threads time to finish before idle() delivers what
			// they posted to the main thread.
			Thread.sleep(10);
			idle();
		}
	}
}
