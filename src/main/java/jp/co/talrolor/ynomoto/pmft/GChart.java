/*
 * Turns three int series into a Google Chart API line-chart URI, scaled from zero to the largest
 * value seen.
 */
package jp.co.talrolor.ynomoto.pmft;

import android.net.Uri;

class GChart {
	/** 最大値，当日，前日の順の系列 */
	private int[][] series;

	GChart(int[] maximum, int[] today, int[] yesterday) {
		series = new int[][] { maximum, today, yesterday };
	}

	/** Google Chart API の折れ線グラフのURI */
	Uri getChart() {
		int max = 0;
		StringBuilder chd = new StringBuilder();
		for (int[] values : series) {
			// Bars separate series and commas separate values, e.g. {1,2},{3},{4} gives 1,2|3|4.
			chd.append(chd.length() == 0 ? "" : "|");
			for (int k = 0; k < values.length; k++) {
				chd.append(k == 0 ? "" : ",").append(values[k]);
				max = Math.max(max, values[k]);
			}
		}
		return Uri.parse("http://chart.apis.google.com/chart?cht=lc&chs=300x200&chds=0," + max + "&chd=t:" + chd);
	}
}
