/*
 * Builds DIF, DEA and MACD lists from a K-line list in the constructor or on any later
 * CalculateValues call, which replaces all three lists. The three periods are static, so
 * getKlineValues_macd changes them for every instance, taking effect at each one's next
 * CalculateValues.
 */
package com.norrono.zhongjinwang.entitiy.market.kxianentity;

import java.util.ArrayList;
import java.util.List;

/**
 * MACD 指标：DIF = EMA(收盘, 快) - EMA(收盘, 慢)，DEA = EMA(DIF, 信号)，MACD = 2 × (DIF - DEA)；
 * EMA 以最早一根的值起算。默认参数 12、26、9。列表与K线同序（0 为最新），每根K线一个值。
 */
public class MACDEntity {
	/** 手动设置的参数；K线每次刷新都会新建本类，所以设置对之后新建的也有效 */
	private static int fast = 12, slow = 26, signal = 9;
	private List<Double> DIF = new ArrayList<Double>();
	private List<Double> DEA = new ArrayList<Double>();
	private List<Double> MACD = new ArrayList<Double>();

	public MACDEntity(List<KCharEntity> OHLCData) {
		CalculateValues(OHLCData);
	}

	/** isShoudong 为 1994 时使用手动设置的参数，否则恢复默认；需再调用 CalculateValues 重算 */
	public void getKlineValues_macd(int fast, int slow, int signal, int isShoudong) {
		boolean manual = isShoudong == 1994;
		MACDEntity.fast = manual ? fast : 12;
		MACDEntity.slow = manual ? slow : 26;
		MACDEntity.signal = manual ? signal : 9;
	}

	public void CalculateValues(List<KCharEntity> OHLCData) {
		DIF = new ArrayList<Double>();
		DEA = new ArrayList<Double>();
		MACD = new ArrayList<Double>();
		if (OHLCData == null) {
			return;
		}
		int n = OHLCData.size();
		Double[] dif = new Double[n], dea = new Double[n], macd = new Double[n];
		double emaFast = 0, emaSlow = 0, lastDea = 0;
		// 按时间先后计算：最早的一根在列表末尾
		for (int t = 0; t < n; t++) {
			// t = 0 reads the last list element, the oldest bar, so the EMAs advance forward in
			// time while results are stored back at newest-first positions.
			double close = Double.parseDouble(OHLCData.get(n - 1 - t).getClose());
			if (t == 0) {
				emaFast = close;
				emaSlow = close;
			} else {
				// Example with 12, 26, 9: closes 10 then 11 give EMAs 10.154 and 10.074, DIF
				// 0.080, DEA 0.016 and MACD 0.128; the first bar always gives 0 for all three.
				emaFast = (2 * close + (fast - 1) * emaFast) / (fast + 1);
				emaSlow = (2 * close + (slow - 1) * emaSlow) / (slow + 1);
			}
			double d = emaFast - emaSlow;
			lastDea = t == 0 ? d : (2 * d + (signal - 1) * lastDea) / (signal + 1);
			dif[n - 1 - t] = d;
			dea[n - 1 - t] = lastDea;
			macd[n - 1 - t] = 2 * (d - lastDea);
		}
		for (int i = 0; i < n; i++) {
			DIF.add(dif[i]);
			DEA.add(dea[i]);
			MACD.add(macd[i]);
		}
	}

	public List<Double> getDIF() {
		return DIF;
	}

	public List<Double> getDEA() {
		return DEA;
	}

	public List<Double> getMACD() {
		return MACD;
	}
}
