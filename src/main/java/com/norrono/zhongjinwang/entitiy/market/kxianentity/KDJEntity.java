/*
 * Computes K, D and J lines from a K-line list, once in the constructor and again on each
 * getKlineValues_kdj call. The periods live in static fields, so a change made through one
 * instance also drives later calculations of every other instance. calculate walks the bars from
 * oldest to newest, carrying K and D forward, then stores the results newest-first.
 */
package com.norrono.zhongjinwang.entitiy.market.kxianentity;

import java.util.ArrayList;
import java.util.List;

/**
 * KDJ 指标（默认 9、3、3）：RSV = (收盘 - N 日最低) / (N 日最高 - N 日最低) × 100（不足 N 根时取已有的，
 * 最高等于最低时为 50），K = ((M1 - 1) × 前K + RSV) / M1，D = ((M2 - 1) × 前D + K) / M2，前K、前D 初值 50，
 * J = 3K - 2D。列表与K线同序（0 为最新），每根K线一个值。
 */
public class KDJEntity {
	/** 手动设置的参数；K线每次刷新都会新建本类，所以设置对之后新建的也有效 */
	private static int n = 9, m1 = 3, m2 = 3;
	private List<KCharEntity> OHLCData;
	private List<Double> K = new ArrayList<Double>();
	private List<Double> D = new ArrayList<Double>();
	private List<Double> J = new ArrayList<Double>();

	public KDJEntity(List<KCharEntity> OHLCData) {
		this.OHLCData = OHLCData;
		calculate();
	}

	/** isShoudong 为 1995 时使用手动设置的参数，否则恢复默认，并重算 */
	public void getKlineValues_kdj(int n, int m1, int m2, int isShoudong) {
		boolean manual = isShoudong == 1995;
		KDJEntity.n = manual ? n : 9;
		KDJEntity.m1 = manual ? m1 : 3;
		KDJEntity.m2 = manual ? m2 : 3;
		calculate();
	}

	private void calculate() {
		K = new ArrayList<Double>();
		D = new ArrayList<Double>();
		J = new ArrayList<Double>();
		if (OHLCData == null) {
			return;
		}
		int size = OHLCData.size();
		double[] k = new double[size], d = new double[size];
		double lastK = 50, lastD = 50;
		// 按时间先后计算：下标 i 越大越早
		for (int i = size - 1; i >= 0; i--) {
			double high = Double.parseDouble(OHLCData.get(i).getHigh());
			double low = Double.parseDouble(OHLCData.get(i).getLow());
			// Scans the n - 1 bars older than i, so the range covers n bars including i, and fewer
			// near the oldest end.
			for (int j = i + 1; j < size && j < i + n; j++) {
				high = Math.max(high, Double.parseDouble(OHLCData.get(j).getHigh()));
				low = Math.min(low, Double.parseDouble(OHLCData.get(j).getLow()));
			}
			double close = Double.parseDouble(OHLCData.get(i).getClose());
			double rsv = high == low ? 50 : (close - low) / (high - low) * 100;
			// Example: previous K 50 and D 50, RSV 80, M1 = M2 = 3 gives K 60, D 53.33 and J
			// 73.33.
			lastK = ((m1 - 1) * lastK + rsv) / m1;
			lastD = ((m2 - 1) * lastD + lastK) / m2;
			k[i] = lastK;
			d[i] = lastD;
		}
		for (int i = 0; i < size; i++) {
			K.add(k[i]);
			D.add(d[i]);
			J.add(3 * k[i] - 2 * d[i]);
		}
	}

	public List<Double> getK() {
		return K;
	}

	public List<Double> getD() {
		return D;
	}

	public List<Double> getJ() {
		return J;
	}
}
