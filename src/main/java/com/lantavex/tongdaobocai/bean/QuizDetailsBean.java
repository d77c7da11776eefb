/*
 * Holds one league's matches: each entry pairs its teams, kickoff time and a handicap text with
 * the list of bets offered on it. Each bet carries a type number, decimal odds, a handicap text
 * and its own code.
 */
package com.lantavex.tongdaobocai.bean;

import java.util.List;

/**
 * The matches of one quiz league from /v1/bet/{leaguecode}, each with its bets.
 */
public class QuizDetailsBean {

    private int resultcode;
    private List<GuesssBean> guesss;

    public int getResultcode() {
        return resultcode;
    }

    /**
     * Left null when nothing fills it, so callers check before iterating.
     */
    public List<GuesssBean> getGuesss() {
        return guesss;
    }

    public static class GuesssBean {
        private List<TeamsBean> teams;// 0 = home, 1 = guest
        private String gametime;
        private String pk;
        private List<BetsBean> bets;

        public List<TeamsBean> getTeams() {
            return teams;
        }

        public String getGametime() {
            return gametime;
        }

        public String getPk() {
            return pk;
        }

        public List<BetsBean> getBets() {
            return bets;
        }

        public static class TeamsBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class BetsBean {
            private int type;// 1..19, see QuizRecyclerViewAdapter and QuziDetailsActivity
            /**
             * A double, so odds keep their fraction, such as 1.85, and a missing value reads as
             * 0.0.
             */
            private double outright;// 赔率
            private String handicap;// 盘口
            /**
             * The code that identifies this one bet among those listed for the match.
             */
            private String betcode;

            public int getType() {
                return type;
            }

            public double getOutright() {
                return outright;
            }

            public String getHandicap() {
                return handicap;
            }

            public String getBetcode() {
                return betcode;
            }
        }
    }
}
