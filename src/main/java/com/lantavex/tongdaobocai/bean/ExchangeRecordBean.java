/*
 * Holds the list of the user's exchanges, each with the item name, the gold spent, the creation
 * time and a status.
 */
package com.lantavex.tongdaobocai.bean;

import java.util.List;

/**
 * The user's exchanges from /v1/goods/exchange/record/{page}.
 */
public class ExchangeRecordBean {

    private List<ExchangesBean> exchanges;

    public List<ExchangesBean> getExchanges() {
        return exchanges;
    }

    public static class ExchangesBean {
        private String name;
        private int goldnum;
        private String createtime;
        /**
         * The status arrives as display text rather than a code, so no mapping from numbers to
         * labels happens here.
         */
        private String statusname;

        public String getName() {
            return name;
        }

        public int getGoldnum() {
            return goldnum;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getStatusname() {
            return statusname;
        }
    }
}
