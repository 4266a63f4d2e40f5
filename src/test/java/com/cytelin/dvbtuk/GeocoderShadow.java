/*
 * Robolectric puts this shadow in place of Geocoder in every test, through AppTest's @Config. Both
 * lookups return a copy of the static addresses list and ignore the query, so a test fills the
 * list before the app searches. Reverse lookups can be held on gate, and name searches made to
 * throw by setting down; reset() clears all three.
 */
package com.cytelin.dvbtuk;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Plays the platform's geocoding service: every Geocoder answers from the addresses a test sets. */
@Implements(Geocoder.class)
public class GeocoderShadow {
	static final List<Address> addresses = new ArrayList<Address>();
	/** When set, a lookup waits until the test opens it. */
	static CountDownLatch gate;
	/** When set, a place search fails as it does when the service can't be reached. */
	static boolean down;

	static Address address(double lat, double lng, String adminArea, String... lines) {
		Address a = new Address(Locale.UK);
		for (int i = 0; i < lines.length; i++)
			a.setAddressLine(i, lines[i]);
		a.setLatitude(lat);
		a.setLongitude(lng);
		a.setAdminArea(adminArea);
		return a;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws InterruptedException {
		if (gate != null)
			gate.await(10, TimeUnit.SECONDS);
		// Returning a copy keeps the app's changes to the result out of the shared list.
		return new ArrayList<Address>(addresses);
	}

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		if (down)
			throw new IOException("geocoder unreachable");
		return new ArrayList<Address>(addresses);
	}

	static void reset() {
		addresses.clear();
		gate = null;
		down = false;
	}
}
