/*
 * Inflates the about layout as the whole screen; it has no state or logic.
 */
package com.cytelin.dvbtuk;

import android.app.Activity;
import android.os.Bundle;

public class about extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
