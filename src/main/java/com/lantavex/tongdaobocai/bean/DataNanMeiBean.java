/*
 * Holds a single list of table rows; the row type adds nothing to the shared league-table row.
 */
package com.lantavex.tongdaobocai.bean;

import java.util.List;

/**
 * The South American qualifying table (/v1/score/nanmeiyu).
 */
public class DataNanMeiBean {

    private List<ScoreboardBean> scoreboard;

    public List<ScoreboardBean> getScoreboard() {
        return scoreboard;
    }

    public static class ScoreboardBean extends DataDetailsBean.ScoreboardBean {
    }
}
