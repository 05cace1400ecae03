package com.norrono.zhongjinwang.entitiy.market.kxianentity;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Each indicator against values worked out by hand for five bars. In time order (oldest first) the bars are
 * O/H/L/C: 10/11/9/10, 10/12/10/12, 12/13/10/11, 11/14/11/14, 14/15/12/13; the chart hands them newest first,
 * and every expected list below is newest first too.
 */
public class IndicatorsTest {
    /**
     * Constructor order is open, close, high, low, then a fifth value: ("14", "13", "15", "12",
     * "5") is the bar O14 H15 L12 C13.
     */
    private static final List<KCharEntity> BARS = Arrays.asList(
            new KCharEntity("14", "13", "15", "12", "5"),
            new KCharEntity("11", "14", "14", "11", "4"),
            new KCharEntity("12", "11", "13", "10", "3"),
            new KCharEntity("10", "12", "12", "10", "2"),
            new KCharEntity("10", "10", "11", "9", "1"));

    /**
     * The tolerance is absolute, 1e-3, because the expected values below are rounded to 3 or 6
     * decimals.
     */
    private static void assertValues(double[] expected, List<? extends Number> actual) {
        assertEquals(expected.length, actual.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals("value " + i, expected[i], actual.get(i).doubleValue(), 1e-3);
        }
    }

    private static void assertValues(double[] expected, float[] actual) {
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals("value " + i, expected[i], actual[i], 1e-3);
        }
    }

    @Test
    public void macdWithTheDefaults12_26_9() {
        MACDEntity macd = new MACDEntity(null);
        macd.getKlineValues_macd(12, 26, 9, 1994);
        // MACD takes the bars here; the other indicators take them in their constructors.
        macd.CalculateValues(BARS);
        // EMA12 (a = 2/13) of 10,12,11,14,13: 10, 10.307692, 10.414201, 10.965862, 11.278806
        // EMA26 (a = 2/27): 10, 10.148148, 10.211248, 10.491896, 10.677681
        // DIF = EMA12 - EMA26: 0, 0.159544, 0.202953, 0.473966, 0.601125
        assertValues(new double[] {0.601125, 0.473966, 0.202953, 0.159544, 0}, macd.getDIF());
        // DEA = EMA9 of DIF (a = 0.2): 0, 0.031909, 0.066118, 0.147688, 0.238375
        assertValues(new double[] {0.238375, 0.147688, 0.066118, 0.031909, 0}, macd.getDEA());
        // MACD = 2 (DIF - DEA)
        assertValues(new double[] {0.725500, 0.652556, 0.273670, 0.255270, 0}, macd.getMACD());
    }

    @Test
    public void kdjWith9_3_3() {
        KDJEntity kdj = new KDJEntity(BARS);
        kdj.getKlineValues_kdj(9, 3, 3, 1995);
        // RSV over the bars so far (fewer than 9): (10-9)/(11-9) = 50, (12-9)/(12-9) = 100, (11-9)/(13-9) = 50,
        // (14-9)/(14-9) = 100, (13-9)/(15-9) = 66.667; K = (2 K' + RSV) / 3 and D = (2 D' + K) / 3 from 50
        assertValues(new double[] {71.605, 74.074, 61.111, 66.667, 50}, kdj.getK());
        // Second oldest D: (2 x 50 + 66.667) / 3 = 55.556.
        assertValues(new double[] {65.844, 62.963, 57.407, 55.556, 50}, kdj.getD());
        // J = 3K - 2D
        assertValues(new double[] {83.128, 96.296, 68.519, 88.889, 50}, kdj.getJ());
    }

    @Test
    public void rsi6And12() {
        // The periods 6 and 12 are not passed in; the values are read straight after construction.
        // Second oldest RSI6: .333333 / .333333 x 100 = 100.
        RSIEntity rsi = new RSIEntity(BARS);
        // changes 0, +2, -1, +3, -1; RSI6: up SMA 0, .333333, .277778, .731481, .609568 over
        // |change| SMA 0, .333333, .444444, .870370, .891975 (0/0 gives 50)
        assertValues(new double[] {68.339, 84.043, 62.5, 100, 50}, rsi.getRsi6());
        // RSI12: up 0, .166667, .152778, .390046, .357542 over 0, .166667, .236111, .466435, .510899
        assertValues(new double[] {69.983, 83.623, 64.706, 100, 50}, rsi.getRsi12());
    }

    /**
     * Newest bar: (13 - 12) / 12 x 100 = 8.333.
     */
    @Test
    public void bias6() {
        // MA of the closes so far: 10, 11, 11, 11.75, 12; (C - MA) / MA x 100
        assertValues(new double[] {8.333, 19.149, 0, 9.091, 0}, new BIASEntity(BARS).getBias6());
    }

    /**
     * Newest bar: (13.3333 - 11.8) / (0.015 x 1.0933) = 1.5333 / 0.0164 = 93.496.
     */
    @Test
    public void cci6() {
        // TP = (H+L+C)/3: 10, 11.3333, 11.3333, 13, 13.3333; MA of TP so far: 10, 10.6667, 10.8889, 11.4167, 11.8;
        // mean deviation: 0, .6667, .5926, .7917, 1.0933; CCI = (TP - MA) / (0.015 MD), 0 when MD is 0
        assertValues(new double[] {93.496, 133.333, 50, 66.667, 0}, new CCIEntity(BARS).getCCI6());
    }
}
