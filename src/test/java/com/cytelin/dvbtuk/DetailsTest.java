/*
 * Opens details from the first row of the main list (Crystal Palace, seen from Westminster) and
 * checks the text fields, the terrain chart and the compass colour. The chart test runs
 * ElevationServer on a free port and points the JVM's HTTP proxy properties at it, so HTTP
 * requests made through the JDK go to it. The failure test instead points the proxy at a port
 * nobody listens on, and collects AsyncTask work in a list so it can run the fetch itself. The
 * compass test feeds accelerometer and magnetometer events through the shadow SensorManager.
 */
package com.cytelin.dvbtuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import elevation.ElevationServer;

/** A tap on a row of the main list opens details: its figures, terrain profile and compass. */
public class DetailsTest extends AppTest {

	static XYMultipleSeriesDataset chart(details d) {
		// Child 0 of the chart layout is taken to be the GraphicalView, so this works only after
		// the profile has been drawn.
		return ((GraphicalView) ((LinearLayout) d.findViewById(R.id.chart)).getChildAt(0)).dataset;
	}

	@Test
	public void showsTheFiguresOfTheTappedSite() {
		details d = openDetails(startMain(LAT, LNG).get(), 0);
		View root = d.getWindow().getDecorView();

		assertEquals("Greater London Crystal Palace", text(root, R.id.name));
		assertEquals("London", text(root, R.id.ITVregion));
		assertEquals("ITV News London", text(root, R.id.ITVregionalNews));
		assertEquals("BBC London", text(root, R.id.BBCregion));
		assertEquals("Crystal Palace", text(root, R.id.TransmitterGroup));
		assertEquals("A", text(root, R.id.AerialGroup));
		// The map test's camera bearing of 159.78 for the same two points rounds to the 160 shown
		// here.
		assertEquals("5.6 miles @ 160\u00b0", text(root, R.id.Distance));
	}

	@Test
	public void drawsTheTerrainProfileFromTheElevationService() throws Exception {
		// Port 0 lets the system pick a free port, which the next lines read back for the proxy.
		HttpServer server = ElevationServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			online(true);
			details d = openDetails(startMain(LAT, LNG).get(), 0);
			View chartLayout = d.findViewById(R.id.chart);
			// The profile arrives from another thread, so the test waits until the chart is made
			// visible.
			waitFor(() -> chartLayout.getVisibility() == View.VISIBLE);

			assertEquals(View.VISIBLE, d.findViewById(R.id.txtTerrainPrrofile).getVisibility());
			XYSeries profile = chart(d).getSeriesAt(0), line = chart(d).getSeriesAt(1);
			assertEquals(100, profile.getItemCount());
			assertEquals(2, line.getItemCount());
			// Drawn from the user's end (5.6 miles) back to the tower (0), heights in feet.
			assertEquals(5.57, profile.getX(0), 0.05);
			assertEquals(0, profile.getX(99), 0);
			// The line of sight runs from the mast top (219 m) to the aerial (10) above the ground.
			assertEquals(profile.getY(99) + 219 * 3, line.getY(0), 1e-6);
			assertEquals(profile.getX(0), line.getX(1), 1e-6);
			// The aerial's 10 is added as it stands, without the factor applied to the mast.
			assertEquals(profile.getY(0) + 10, line.getY(1), 1e-6);
		} finally {
			// The proxy properties are JVM-wide, so they are cleared even after a failure, or
			// later tests would send HTTP to a stopped server.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}

	static void assertChartHidden(details d) {
		// Both views are expected to be INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, d.findViewById(R.id.chart).getVisibility());
		assertEquals(View.INVISIBLE, d.findViewById(R.id.txtTerrainPrrofile).getVisibility());
	}

	@Test
	public void offlineOrWhenTheProfileCantBeFetchedTheChartStaysHidden() throws Exception {
		List<Runnable> tasks = new ArrayList<Runnable>();
		// AsyncTask work is collected instead of run, so the test can count the fetches started
		// and run them when it chooses.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		details d = openDetails(startMain(LAT, LNG).get(), 0);

		// While offline, opening details starts no fetch at all.
		assertTrue(tasks.isEmpty());
		assertChartHidden(d);

		// Online, but nothing answers where the elevation service should be.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			online(true);
			d = openDetails(startMain(LAT, LNG).get(), 0);
			// Exactly one task exists: the second details screen's fetch, since the first screen
			// queued none.
			assertEquals(1, tasks.size());
			// The fetch runs on the test thread, and idle() then delivers its result to the main
			// thread before the check.
			tasks.get(0).run();
			idle();
			assertChartHidden(d);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void compassIsGreenWhenFacingTheTransmitter() {
		// The two sensors are registered with the shadow SensorManager so that details finds them
		// when it starts.
		SensorManager sm = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sm).addSensor(accel);
		shadowOf(sm).addSensor(mag);
		// A smoothing setting emptied in the settings keeps the built-in one.
		pref("lowPassFilter", "");
		// Due west of Crystal Palace: the transmitter is at 90 degrees.
		details d = openDetails(startMain(51.4243, -0.30).get(), 0);
		TextView compass = d.findViewById(R.id.compass);

		// Lying flat, top edge to the east (magnetic north to the left), then to the north.
		float[][] norths = { { -30, 0, -40 }, { 0, 30, -40 } };
		// Facing east, the heading of about 90 matches the bearing of 89.91 that the map test gets
		// from this point, so the text turns green; facing north, it is 90 degrees off and stays
		// grey.
		int[] colours = { Color.rgb(127, 255, 0), Color.rgb(190, 190, 191) };
		int[] headings = { 90, 0 };
		for (int k = 0; k < 2; k++) {
			// Forty pairs of readings give the smoothing time to settle on the new orientation
			// before the text is read.
			for (int i = 0; i < 40; i++) {
				shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] { 0, 0, 9.81f }).build());
				shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag, norths[k]).build());
			}
			String shown = compass.getText().toString();
			// The heading is true north: the declination in London is within 3 degrees.
			assertEquals(headings[k], Integer.parseInt(shown.substring(0, shown.length() - 1)), 3);
			assertEquals(colours[k], compass.getCurrentTextColor());
		}
	}
}
