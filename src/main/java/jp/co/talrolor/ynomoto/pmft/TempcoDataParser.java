/*
 * Reads comma-separated lines: the third line's first field is the day's maximum, and the hour in
 * the first line's timestamp selects the current value. Rows from the sixth line on fill 24 hourly
 * slots for today and the previous day. Missing or malformed input throws to the caller.
 */
package jp.co.talrolor.ynomoto.pmft;

import java.util.regex.Pattern;

class TempcoDataParser {
	/** 1日の最大値，現在のｋｗ */
	private int maximumKw, currentKw;

	/** 前日のｋｗ値 */
	private int[] yesterdayKw = new int[24];

	/** 当日のｋｗ値 */
	private int[] todayKw = new int[24];

	TempcoDataParser(String[] webPage) {
		String[] argsonline;

		/* 3行目から1日の最大値を算出 */
		argsonline = line(webPage, 2).split(",");
		maximumKw = Integer.parseInt(argsonline[0]);

		// 1行目の "yyyy/MM/dd HH:mm:ss" の "HH"
		argsonline = line(webPage, 0).split(" ")[1].split(":");
		String updateTime = argsonline[0];

		/* 6行目から、24時間分を解析 */
		for (int j = 5; j < webPage.length && webPage[j] != null; j++) {
			/* 更新時刻の "HH:" を含む行をマッチング */
			if (webPage[j].matches(".*" + Pattern.quote(updateTime) + ":.*")) {
				/* 先頭行が一致した場合は webPage[28] の前日の値を使う */
				if (j == 5) {
					currentKw = Integer.parseInt(line(webPage, 28).split(",")[3]);
				} else {
					currentKw = Integer.parseInt(webPage[j - 1].split(",")[2]);
				}
				break;
			}
		}

		// Stops after 24 rows, at the end of the page or at a null line; slots not reached stay 0.
		for (int j = 5; j < webPage.length && j - 5 < todayKw.length && webPage[j] != null; j++) {
			// 下記の順序で取り出す．
			//argsonline[2] 当日の１時間平均Ｗ値
			//argsonline[3] 前日の１時間平均Ｗ値
			argsonline = webPage[j].split(",");
			yesterdayKw[j-5] = Integer.parseInt(argsonline[3]);
			todayKw[j-5] = Integer.parseInt(argsonline[2]);
		}
	}

	/**
	 * Reports an absent line as IllegalArgumentException rather than as an index or null error.
	 */
	private static String line(String[] webPage, int index) {
		if (index >= webPage.length || webPage[index] == null) {
			throw new IllegalArgumentException("missing line " + index);
		}
		return webPage[index];
	}

	int getMaximumKw() {
		return maximumKw;
	}

	int getCurrentKw() {
		return currentKw;
	}

	public int[] getYesterdayKw() {
		return yesterdayKw;
	}

	public int[] getTodayKw() {
		return todayKw;
	}
}
