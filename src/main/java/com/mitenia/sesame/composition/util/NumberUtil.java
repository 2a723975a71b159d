/*
 * Formats a number to two decimal places without grouping separators, one overload taking a Double
 * and one parsing a String.
 */
package com.mitenia.sesame.composition.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberUtil {

    /*保留2位小数*/
    public static String keepTwoDecimal(Double score) {
        // The pattern needs no integer digit and always shows two decimals, so 0.5 becomes ".50".
        DecimalFormat format = new java.text.DecimalFormat("#.00");
        format.setGroupingUsed(false);
        return format.format(score);
    }

    /*保留2位小数*/
    public static String keepTwoDecimal(String score) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance() ;
         //保留两位小数
         numberFormat.setMaximumFractionDigits(2);
         numberFormat.setGroupingUsed(false);
         return numberFormat.format(Double.parseDouble(score));
    }
}
