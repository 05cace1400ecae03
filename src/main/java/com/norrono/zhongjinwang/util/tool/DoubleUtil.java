/*
 * Formats double values as display strings: one method rounds to two decimals, the other keeps
 * fewer decimals as the value grows so that about four significant digits show. Both build a new
 * DecimalFormat on each call, so the default locale's symbols are used.
 */
package com.norrono.zhongjinwang.util.tool;

import java.text.DecimalFormat;

/**
 * double类型取小数点后两位的工具类
 *
 */

public class DoubleUtil {
    /**
     * double 取小数点后两位
     *
     * @param vlaue
     * @return
     */
    public static String getDoubleToString(double vlaue) {
        // Rounds to cents first, e.g. 3.14159 → 314.159 → 314 → 3.14; the pattern then pads to two
        // decimals with at least one integer digit, so 0.5 gives "0.50".
        double v = (double) Math.round(vlaue * 100) / 100;
        DecimalFormat df = new DecimalFormat("##0.00");//保留2位小数
        return df.format(v);
    }

    /**
     * double 取四位有效数字
     *
     * @param vlaue
     * @return
     */
    public static String getDoubleToStringFour(double vlaue) {
        String vlaueString;
        // Negative values also land here with four decimals; from 10000 up one decimal is kept, so
        // 12345.67 gives "12345.7".
        if (vlaue < 10.0) {
            String pat = "#0.0000";
            DecimalFormat formatter = new DecimalFormat();
            formatter.applyPattern(pat);
            vlaueString = formatter.format(vlaue);
        } else if (vlaue < 100) {
            String pat = "#0.000";
            DecimalFormat formatter = new DecimalFormat();
            formatter.applyPattern(pat);
            vlaueString = formatter.format(vlaue);
        } else if (vlaue < 1000.0) {
            String pat = "#0.00";
            DecimalFormat formatter = new DecimalFormat();
            formatter.applyPattern(pat);
            vlaueString = formatter.format(vlaue);
        } else if (vlaue < 10000) {
            String pat = "#0.0";
            DecimalFormat formatter = new DecimalFormat();
            formatter.applyPattern(pat);
            vlaueString = formatter.format(vlaue);
        } else {
            String pat = "#0.0";
            DecimalFormat formatter = new DecimalFormat();
            formatter.applyPattern(pat);
            vlaueString = formatter.format(vlaue);
        }
        return vlaueString;
    }
}
