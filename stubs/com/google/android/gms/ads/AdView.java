// Stand-in for Google Mobile Ads' AdView: the ad service is not rebuilt here, so this is a plain,
// empty view from the layout that loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignores the request, unlike Google Mobile Ads, where loadAd fetches an ad and shows it in
	 * the view.
	 */
	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
