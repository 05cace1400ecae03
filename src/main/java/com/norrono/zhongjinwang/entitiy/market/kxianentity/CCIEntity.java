package com.norrono.zhongjinwang.entitiy.market.kxianentity;

import java.util.List;

/**
 * CCI 顺势指标（6）：TP = (最高 + 最低 + 收盘) / 3，CCI = (TP - MA) / (0.015 × MD)，MA 为含本根在内最近 6 个 TP 的均值，
 * MD 为这 6 个 TP 与 MA 之差绝对值的均值（不足 6 根时取已有的；MD 为 0 时 CCI 为 0）。
 * 与K线同序（0 为最新），每根K线一个值。
 */
public class CCIEntity {
	private float[] cci6 = new float[0];

	/**
	 * A null list leaves an empty array.
	 */
	public CCIEntity(List<KCharEntity> OHLCData) {
		if (OHLCData != null) {
			int size = OHLCData.size();
			double[] tp = new double[size];
			for (int i = 0; i < size; i++) {
				KCharEntity bar = OHLCData.get(i);
				tp[i] = (Double.parseDouble(bar.getHigh()) + Double.parseDouble(bar.getLow())
						+ Double.parseDouble(bar.getClose())) / 3;
			}
			cci6 = new float[size];
			for (int i = 0; i < size; i++) {
				// The window is bar i plus up to five older bars. The oldest bar has a single TP,
				// so its MD is 0 and its CCI is 0.
				int end = Math.min(size, i + 6);
				double ma = 0;
				for (int j = i; j < end; j++) {
					ma += tp[j];
				}
				ma /= end - i;
				double md = 0;
				for (int j = i; j < end; j++) {
					md += Math.abs(tp[j] - ma);
				}
				md /= end - i;
				cci6[i] = (float) (md == 0 ? 0 : (tp[i] - ma) / (0.015 * md));
			}
		}
	}

	public float[] getCCI6() {
		return cci6;
	}
}
