/*
 * Holds one page of recharge records with a result code, a message and the page count. Each record
 * has a payment-channel code, the time, the amount, a status code and the gold credited.
 */
package com.lantavex.tongdaobocai.bean;

import java.util.List;

/**
 * One page of the user's recharges from /v1/recharge/records/{page}.
 */
public class RechargeRecordBean {

    private int resultcode;
    private String msg;
    private int totalpage;
    private List<RecordsBean> records;

    public int getResultcode() {
        return resultcode;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotalpage() {
        // Comparing the page just fetched with this count tells a caller whether more pages
        // remain.
        return totalpage;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int rechargetype;// 1 支付宝, 2 微信, 3 银联
        private String rechargetime;
        /**
         * Stored in the smallest unit, so 1000 stands for 10.00 and dividing by 100 gives the
         * shown amount.
         */
        private int fee;// 分
        private int status;// -1 失败, 0 待支付, 1 成功
        /**
         * Kept apart from fee, so the gold credited is read as sent rather than worked out from
         * the amount paid.
         */
        private int gold;

        public int getRechargetype() {
            return rechargetype;
        }

        public String getRechargetime() {
            return rechargetime;
        }

        public int getFee() {
            return fee;
        }

        public int getStatus() {
            return status;
        }

        public int getGold() {
            return gold;
        }
    }
}
