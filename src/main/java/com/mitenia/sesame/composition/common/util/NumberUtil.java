/*
 * Formats numbers as text with two fraction digits and no grouping separators.
 */
package com.mitenia.sesame.composition.common.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberUtil {

    /**
     * 保留两位小数
     */
    public static String keepTwoDecimal(Double d) {
        // Always two decimals, rounded half-even: 3.14159 gives 3.14, and 0.5 gives .50 because #
        // drops a zero integer part.
        DecimalFormat df = new DecimalFormat("#.00");
        df.setGroupingUsed(false);//不使用分组
        return df.format(d);
    }

    /**
     * 保留两位小数
     */
    public static String keepTwoDecimal(String string) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();

        numberFormat.setMaximumFractionDigits(2);//设置保留小数位
        numberFormat.setGroupingUsed(false);//不使用分组

        // At most two decimals in the default locale: "3.10" gives 3.1; text that cannot be parsed
        // throws NumberFormatException.
        return numberFormat.format(Double.parseDouble(string));
    }

}
