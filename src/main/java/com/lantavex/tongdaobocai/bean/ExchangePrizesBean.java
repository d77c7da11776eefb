package com.lantavex.tongdaobocai.bean;

import java.util.List;

/**
 * The goods from /v1/goods/{page} and the QQ number to contact for an exchange.
 */
public class ExchangePrizesBean {

    public List<GoodsBean> goods;
    private String qq;

    public String getQq() {
        return qq;
    }

    public static class GoodsBean {
        private String name;
        private String imageurl;
        private int gold;

        public String getName() {
            return name;
        }

        public String getImageurl() {
            return imageurl;
        }

        public int getGold() {
            return gold;
        }
    }
}
