/*
 * Inflates the preference screen from R.xml.preferences; PreferenceActivity stores each change
 * itself, so no code here writes values.
 */
package com.cytelin.dvbtuk;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Application settings. The preferences are stored in the default shared preferences, under the
 * keys that MainActivity, details and mapa read.
 */
public class settings extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
