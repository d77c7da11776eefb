package com.lantavex.tongdaobocai.bean;

import java.util.List;

/**
 * Group tables of the champions leagues (/v1/score/ouguan and yaguan).
 */
public class DataOuGuanBean {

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
