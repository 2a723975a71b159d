/*
 * Holds the product list and the month-based discounts for the purchase screen, each as a nested
 * type read through getters.
 */
package com.mitenia.sesame.composition.myBusiness.data;

import java.util.List;

/**
 * 商品列表（TCP 3/1）：商品 goods 和按月购买的折扣 discount
 */
public class NetBuyData {
    private List<GoodsBean> goods;
    private List<DiscountBean> discount;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public List<DiscountBean> getDiscount() {
        return discount;
    }

    /**
     * 商品：gid、图片、现价 price、原价 oprice、描述 tdesc/desc2；productNum 为购买数量，下单时附带
     */
    public static class GoodsBean {
        /**
         * Prices are doubles, so amounts derived from them carry floating-point rounding.
         */
        private int gid;
        private String pic;
        private double price;
        private double oprice;
        private String tdesc;
        private String desc2;
        /**
         * Starts at 1 because there is no setter, so the quantity stays 1 unless the reply sets
         * it.
         */
        private int productNum = 1;

        public int getGid() {
            return gid;
        }

        public String getPic() {
            return pic;
        }

        public double getPrice() {
            return price;
        }

        public double getOprice() {
            return oprice;
        }

        public String getTdesc() {
            return tdesc;
        }

        public String getDesc2() {
            return desc2;
        }

        public int getProductNum() {
            return productNum;
        }
    }

    /**
     * 月数折扣：tmonth 个月按 discount（例如 0.8 即八折）计价
     */
    public static class DiscountBean {
        /**
         * A missing discount reads as 0.0 and a missing tmonth as 0, so callers should guard
         * before applying them.
         */
        private int discountid;
        private int tmonth;
        private double discount;

        public int getDiscountid() {
            return discountid;
        }

        public int getTmonth() {
            return tmonth;
        }

        public double getDiscount() {
            return discount;
        }
    }
}
