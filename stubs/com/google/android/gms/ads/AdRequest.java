// Stand-in for Google Mobile Ads' AdRequest: an empty request for the stand-in AdView.
package com.google.android.gms.ads;

public class AdRequest {

	/**
	 * The builder has only build(); the Google Mobile Ads builder also takes targeting options.
	 */
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
