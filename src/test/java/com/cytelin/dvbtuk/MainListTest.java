/*
 * Checks the rows MainActivity lists from Westminster under different preferences. sites() reduces
 * each row to its site name: main transmitters fill text1 and relays fill text1a, each as
 * "distance: name", so whichever field is empty decides whether a star is added. Each test sets
 * its preferences before startMain, so they are already stored when the list is built.
 */
package com.cytelin.dvbtuk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main list: the nearest transmitters, measured from the location fix. */
public class MainListTest extends AppTest {

	/** Site name of each row, relays marked with a star. */
	static List<String> sites(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			String main = text(row, R.id.text1), relay = text(row, R.id.text1a);
			// For example, a relay row with text1 empty and text1a "18.0 miles: Reigate" becomes
			// "Reigate*".
			names.add(main.isEmpty() ? relay.substring(relay.indexOf(": ") + 2) + "*" : main.substring(main.indexOf(": ") + 2));
		}
		return names;
	}

	@Test
	public void listsTheNearestSitesFirstWithTheirChannels() {
		MainActivity main = startMain(LAT, LNG).get();

		ListView list = main.getListView();
		// Sutton Coldfield, 105 miles away, is past the 100 miles default.
		assertEquals("[Crystal Palace, Reigate*, Hemel Hempstead*, Guildford*, Oxford]", sites(list).toString());
		View first = row(list, 0);
		assertEquals("5.6 miles: Crystal Palace", text(first, R.id.text1));
		assertEquals("Transmitter group: Crystal Palace", text(first, R.id.text3));
		// Channel and power are checked for the first mux and the sixth.
		assertEquals("26", text(first, R.id.txtchannel1));
		assertEquals("200kW", text(first, R.id.txtpower1));
		assertEquals("28", text(first, R.id.txtchannel6));
		assertEquals("150kW", text(first, R.id.txtpower6));
		View relay = row(list, 1);
		assertEquals("18.0 miles: Reigate", text(relay, R.id.text1a));
		assertEquals("", text(relay, R.id.text1));
		assertEquals("41-", text(relay, R.id.txtchannel1));
		// Mux 4 is empty for this relay; ScreensTest shows that the relay carries only the first
		// three muxes.
		assertEquals("", text(relay, R.id.txtchannel4));
	}

	@Test
	public void relaysBeyondTheHideDistanceAreHiddenOnlyWhileHidingIsOn() {
		// At 20 miles, Reigate (18.0) stays, the two farther relays go, and Oxford stays because
		// it is not a relay.
		pref("hide_distance", "20");
		assertEquals("[Crystal Palace, Reigate*, Oxford]", sites(startMain(LAT, LNG).get().getListView()).toString());

		// With hiding off, the hide distance no longer matters and all five sites return.
		pref("hide_secondary_transmitters", false);
		assertEquals("[Crystal Palace, Reigate*, Hemel Hempstead*, Guildford*, Oxford]",
				sites(startMain(LAT, LNG).get().getListView()).toString());
	}

	@Test
	public void metricUnitsMeasureInKilometres() {
		pref("use_meters", true);
		// A limit of 50 km drops Oxford, and Crystal Palace's 5.6 miles reads as 9.0 km.
		pref("max_distance", "50");
		ListView list = startMain(LAT, LNG).get().getListView();

		assertEquals("[Crystal Palace, Reigate*, Hemel Hempstead*, Guildford*]", sites(list).toString());
		assertEquals("9.0 km: Crystal Palace", text(row(list, 0), R.id.text1));
	}

	@Test
	public void aFixWithNothingInRangeEmptiesTheListAndSaysSo() {
		MainActivity main = startMain(LAT, LNG).get();
		// Toasts are cleared so that only one raised by the new location can satisfy the check
		// below.
		ShadowToast.reset();

		// A mid-Atlantic location has no site within the default 100 miles.
		shadowOf(locationManager()).simulateLocation(fix(45.0, -30.0));
		idle();

		assertEquals(0, main.getListView().getAdapter().getCount());
		assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
	}
}
