/*
 * Builds the channel list for one site. It reads the raw semicolon-separated database line by
 * line, and for each row whose sixth field equals the site_name extra, appends the whole
 * string-array of every mux whose channel field in that row is not empty. The collected names go,
 * in mux order, to MyPerformanceArrayAdapter, which becomes the list's adapter.
 */
package com.cytelin.dvbtuk;

import android.app.ListActivity;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the channels carried by the site given in the site_name extra, with their logos.
 */
public class channels extends ListActivity {

	//string-array of each mux, in the order of the database fields
	static final int[] MUXY = {R.array.mux1, R.array.mux2, R.array.mux3, R.array.mux4, R.array.mux5, R.array.mux6};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity must be started with a site_name extra; with no extras at all, getExtras()
		// returns null and this line throws.
		String site_name = getIntent().getExtras().getString("site_name");
		List<String> kanaly = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.database)));
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				String[] data = line.split(";");
				// Every matching row adds its muxes again, so two rows with the same site name
				// would list each channel twice.
				if (data[5].equals(site_name)) {
					// The channel of mux k is field 11 + 3k; a mux the site doesn't carry has none.
					for (int k = 0; k < MUXY.length; k++)
						if (data[11 + 3 * k].length() > 0)
							kanaly.addAll(Arrays.asList(getResources().getStringArray(MUXY[k])));
				}
			}
		} catch (IOException e) {
			// After a read error, the names gathered so far are still shown.
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// If no row matches the site, the list is empty.
		setListAdapter(new MyPerformanceArrayAdapter(this, kanaly.toArray(new String[0])));
	}
}
