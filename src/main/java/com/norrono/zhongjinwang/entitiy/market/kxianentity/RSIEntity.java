/*
 * Produces 6- and 12-period RSI lists from a K-line list in the constructor; a null list leaves
 * both empty. The shared rsi helper walks bars from oldest to newest and returns values
 * newest-first.
 */
package com.norrono.zhongjinwang.entitiy.market.kxianentity;

import java.util.ArrayList;
import java.util.List;

/**
 * RSI 指标（6 和 12）：RSI(N) = SMA(max(收盘 - 前收, 0), N, 1) / SMA(|收盘 - 前收|, N, 1) × 100，
 * SMA(X, N, 1) = (X + (N - 1) × 前值) / N，以最早一根（其涨跌记为 0）起算；分母为 0 时为 50。
 * 列表与K线同序（0 为最新），每根K线一个值。
 */
public class RSIEntity {
	private List<Float> rsi6 = new ArrayList<Float>();
	private List<Float> rsi12 = new ArrayList<Float>();

	public RSIEntity(List<KCharEntity> OHLCData) {
		if (OHLCData != null) {
			rsi6 = rsi(OHLCData, 6);
			rsi12 = rsi(OHLCData, 12);
		}
	}

	private static List<Float> rsi(List<KCharEntity> OHLCData, int n) {
		int size = OHLCData.size();
		Float[] values = new Float[size];
		double up = 0, all = 0;
		for (int i = size - 1; i >= 0; i--) {
			double change = i == size - 1 ? 0 : Double.parseDouble(OHLCData.get(i).getClose())
					- Double.parseDouble(OHLCData.get(i + 1).getClose());
			if (i == size - 1) {
				up = Math.max(change, 0);
				all = Math.abs(change);
			} else {
				// Example, n = 6: after the oldest bar (RSI 50), a rise of 1 gives up = all =
				// 0.167 and RSI 100; a later fall of 0.5 gives up 0.139, all 0.222 and RSI 62.5.
				up = (Math.max(change, 0) + (n - 1) * up) / n;
				all = (Math.abs(change) + (n - 1) * all) / n;
			}
			values[i] = (float) (all == 0 ? 50 : up / all * 100);
		}
		List<Float> list = new ArrayList<Float>();
		for (Float value : values) {
			list.add(value);
		}
		return list;
	}

	public List<Float> getRsi6() {
		return rsi6;
	}

	public List<Float> getRsi12() {
		return rsi12;
	}
}
