package com.lantavex.tongdaobocai.bean;

import java.util.List;

/**
 * Answer of /v1/score/init. The data tab keeps its own league tabs and ignores it.
 */
public class DataInitBean {

    private List<LeaguesBean> leagues;

    public List<LeaguesBean> getLeagues() {
        return leagues;
    }

    public static class LeaguesBean {
        private String name;
        private String code;
    }
}
