/*
 * Two-level holder: a list of groups, each carrying a group name and its own list of rows, every
 * row being the shared league-table row type.
 */
package com.lantavex.tongdaobocai.bean;

import java.util.List;

/**
 * Group tables of the world cup qualifiers (/v1/score/shiyayu, shiouyu, shifeiyu).
 */
public class DataYaYuBean {

    /**
     * DataOuGuanBean inherits this field and its getter unchanged.
     */
    private List<GroupscoreboardBean> groupscoreboard;

    public List<GroupscoreboardBean> getGroupscoreboard() {
        return groupscoreboard;
    }

    public static class GroupscoreboardBean {
        private String groupname;
        private List<SubscoreboardBean> subscoreboard;

        public String getGroupname() {
            return groupname;
        }

        public List<SubscoreboardBean> getSubscoreboard() {
            return subscoreboard;
        }

        public static class SubscoreboardBean extends DataDetailsBean.ScoreboardBean {
        }
    }
}
