/*
 * Holds one page of bet records: a result code, the page count and the list of records. Each
 * record describes one bet's match, market, odds as text, stake, winnings, creation time and bet
 * code. Every field has only a getter, so nothing outside the class can change a record after it
 * is filled.
 */
package com.lantavex.tongdaobocai.bean;

import java.util.List;

/**
 * One page of the user's bets from /v1/bet/records/{page}.
 */
public class BetRecordBean {

    private int resultcode;
    /**
     * Comparing the page just fetched with this count tells a caller whether more pages remain.
     */
    private int totalpage;
    /**
     * Left null when nothing fills it, so a caller checks it before iterating.
     */
    private List<RecordsBean> records;

    public int getResultcode() {
        return resultcode;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String team;
        private String handicap;
        private String outright;// may be null
        private String betname;
        private String leaguename;
        private String pkname;
        private String gametime;
        private int gold;// 投注金币
        /**
         * A plain int, so a missing value reads as 0 rather than as unknown.
         */
        private int wingold;
        private String createtime;
        private String code;// 注单号

        public String getTeam() {
            return team;
        }

        public String getHandicap() {
            return handicap;
        }

        public String getOutright() {
            return outright;
        }

        public String getBetname() {
            return betname;
        }

        public String getLeaguename() {
            return leaguename;
        }

        public String getPkname() {
            return pkname;
        }

        public String getGametime() {
            return gametime;
        }

        public int getGold() {
            return gold;
        }

        public int getWingold() {
            return wingold;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getCode() {
            return code;
        }
    }
}
