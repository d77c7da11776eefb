/*
 * Holds one league's matches for the recommendation pages. Each match has both team names and logo
 * URLs, a status code, the kickoff time and weekday as text, and a fundamentals block. That block
 * splits into host and guest, each side has a strength entry and an injury entry, and each entry
 * pairs a scale number with content text.
 */
package com.lantavex.tongdaobocai.bean;

import java.util.List;

/**
 * The matches of one recommend league from /v1/recommand/{leaguecode}.
 */
public class RecommendDetailsBean {

    private int resultcode;
    private List<TeamsBean> teams;

    public int getResultcode() {
        return resultcode;
    }

    public List<TeamsBean> getTeams() {
        return teams;
    }

    public static class TeamsBean {
        private String hostteamname;
        private String guestteamname;
        private String hostteamlog;
        private String guestteamlog;
        private int status;// 0 未开始, 1 进行中, 2 结束
        /**
         * Text, not a date type, so it has to be parsed in this pattern before times are compared.
         */
        private String gametime;// yyyy-MM-dd HH:mm
        private String week;
        /**
         * Left null when nothing fills it, and then neither side's strength or injury can be
         * reached.
         */
        private BaseinfoBean baseinfo;

        public String getHostteamname() {
            return hostteamname;
        }

        public String getGuestteamname() {
            return guestteamname;
        }

        public String getHostteamlog() {
            return hostteamlog;
        }

        public String getGuestteamlog() {
            return guestteamlog;
        }

        public int getStatus() {
            return status;
        }

        public String getGametime() {
            return gametime;
        }

        public String getWeek() {
            return week;
        }

        public BaseinfoBean getBaseinfo() {
            return baseinfo;
        }

        /**
         * 基本面: strength and injury of both teams.
         */
        public static class BaseinfoBean {
            /**
             * Both sides share TeamBean, so host and guest always carry the same two entries.
             */
            private TeamBean hostteam;
            private TeamBean guestteam;

            public TeamBean getHostteam() {
                return hostteam;
            }

            public TeamBean getGuestteam() {
                return guestteam;
            }

            public static class TeamBean {
                /**
                 * Strength and injury share InfoBean, so both have the same scale-plus-text shape.
                 */
                private InfoBean strength;// 综合实力
                private InfoBean injury;// 伤病

                public InfoBean getStrength() {
                    return strength;
                }

                public InfoBean getInjury() {
                    return injury;
                }
            }

            public static class InfoBean {
                /**
                 * A plain int, so a missing scale reads as 0.
                 */
                private int scale;
                private String content;

                public int getScale() {
                    return scale;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
