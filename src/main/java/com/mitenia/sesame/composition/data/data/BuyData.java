/*
 * Holds a purchase's product count, which starts at 1 until a caller sets another value.
 */
package com.mitenia.sesame.composition.data.data;

public class BuyData {
    private int productNum=1;

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }
}
