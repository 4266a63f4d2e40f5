/*
 * azymut gives the bearing from one point to another, and facing compares such a bearing with a
 * compass yaw. The two do not call each other, and only facing is static, so callers need an
 * instance of shared for azymut.
 */
package com.cytelin.dvbtuk;

/**
 * Calculations shared by details and mapa.
 */
public class shared {

	/**
	 * Initial great-circle bearing from point 1 to point 2, in degrees clockwise from true north,
	 * normalised to [0, 360). For example, an atan2 result of -90 becomes 270. long1 is reused to
	 * hold the longitude difference.
	 */
	public double azymut(double lat1, double long1, double lat2, double long2) {
		lat1 = Math.toRadians (lat1);
		lat2 = Math.toRadians (lat2);
		long1 = Math.toRadians (long2 - long1);
		double y = Math.sin (long1) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(long1);
		double result = Math.toDegrees(Math.atan2(y, x));	
		return (result + 360.0) % 360.0;
	}

	/**
	 * Whether a compass heading points at a bearing: their rounded values are less than 5 degrees
	 * apart, either way round north (358 and 2 are 4 apart).
	 */
	public static boolean facing(double azymut, float yaw) {
		// The dividend stays non-negative while yaw is at most 540, and subtracting 180 brings the
		// difference into [-180, 180). For example, bearing 190 with yaw -170 gives (190 + 170 +
		// 540) % 360 - 180 = 0.
		return Math.abs((Math.round(azymut) - Math.round(yaw) + 540) % 360 - 180) < 5;
	}
}
