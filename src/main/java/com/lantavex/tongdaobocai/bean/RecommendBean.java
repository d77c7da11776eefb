package com.lantavex.tongdaobocai.bean;

import java.util.List;

/**
 * The recommend leagues from /v1/recommand/init. A league is shown under the tab with its exact name.
 */
public class RecommendBean {

    private int resultcode;
    private List<LeaguesBean> leagues;

    public int getResultcode() {
        return resultcode;
    }

    public List<LeaguesBean> getLeagues() {
        return leagues;
    }

    public static class LeaguesBean {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
