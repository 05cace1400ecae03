/*
 * Turns a K-line list into one 6-bar bias value per bar, computed once in the constructor and read
 * through getBias6; a null list leaves a zero-length array.
 */
package com.norrono.zhongjinwang.entitiy.market.kxianentity;

import java.util.List;

/**
 * BIAS 乖离率（6）：(收盘 - MA6) / MA6 × 100，MA6 为含本根在内最近 6 根收盘的均值（不足 6 根时取已有的）。
 * 与K线同序（0 为最新），每根K线一个值。
 */
public class BIASEntity {
	private float[] bias6 = new float[0];

	public BIASEntity(List<KCharEntity> OHLCData) {
		if (OHLCData != null) {
			int size = OHLCData.size();
			bias6 = new float[size];
			for (int i = 0; i < size; i++) {
				double sum = 0;
				int count = 0;
				// The window runs from bar i toward older bars, so the oldest bar averages only
				// itself and gets bias 0.
				for (int j = i; j < size && j < i + 6; j++) {
					sum += Double.parseDouble(OHLCData.get(j).getClose());
					count++;
				}
				double ma = sum / count;
				bias6[i] = (float) ((Double.parseDouble(OHLCData.get(i).getClose()) - ma) / ma * 100);
			}
		}
	}

	public float[] getBias6() {
		return bias6;
	}
}
