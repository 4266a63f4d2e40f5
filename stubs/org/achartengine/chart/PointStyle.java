// Stand-in for AChartEngine's PointStyle (the library is not served); the stand-in chart draws
// no points.
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * Only CIRCLE is defined; the real enum has more styles.
	 */
	CIRCLE
}
