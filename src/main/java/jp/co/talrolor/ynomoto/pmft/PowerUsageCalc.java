/*
 * Truncated percent: 3394 of 4850 gives 69; a zero maximum throws ArithmeticException.
 */
package jp.co.talrolor.ynomoto.pmft;

class PowerUsageCalc {
	/** 使用率(%) = 現在のｋｗ * 100 / 1日の最大値 */
	static int calculate(int currentKw, int maximumKw) {
		return currentKw * 100 / maximumKw;
	}
}
