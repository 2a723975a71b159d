/*
 * Holds a product quantity that starts at 1 until set.
 */
package com.mitenia.sesame.composition.myBusiness.data;

public class BuyData {
    private int productNum=1;

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }
}
