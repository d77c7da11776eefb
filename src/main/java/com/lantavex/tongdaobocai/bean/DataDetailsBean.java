package com.lantavex.tongdaobocai.bean;

import java.util.List;

/**
 * A league table from /v1/score/{code}: one row per team, in the order the server sends.
 */
public class DataDetailsBean {

    private List<ScoreboardBean> scoreboard;

    public List<ScoreboardBean> getScoreboard() {
        return scoreboard;
    }

    /**
     * One table row. The other table beans reuse it for their rows.
     */
    public static class ScoreboardBean {
        private int ranking;
        private String logo;
        private String name;
        private int session;// 场次
        private int win;
        private int draw;
        private int loss;
        private int goal;// 进球
        private int lossgoal;// 失球
        private int gd;// 净胜球
        private int score;// 积分

        public int getRanking() {
            return ranking;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public int getSession() {
            return session;
        }

        public int getWin() {
            return win;
        }

        public int getDraw() {
            return draw;
        }

        public int getLoss() {
            return loss;
        }

        public int getGoal() {
            return goal;
        }

        public int getLossgoal() {
            return lossgoal;
        }

        public int getGd() {
            return gd;
        }

        public int getScore() {
            return score;
        }
    }
}
