/*
 * Carries values from one screen to a later one through a single shared instance. The setters
 * store bet and team lists, a pk string and a base-info bean, and the getters hand back the same
 * references. Nothing here clears a field, so each keeps its last value until it is set again.
 */
package com.lantavex.tongdaobocai.data;

import com.lantavex.tongdaobocai.bean.QuizDetailsBean;
import com.lantavex.tongdaobocai.bean.RecommendDetailsBean;

import java.util.List;

/**
 * Hands the chosen match from a list to the screen it opens.
 */
public class TemporaryData {

    private static TemporaryData instance;

    /**
     * Each of these four fields is null until its setter has been called.
     */
    private List<QuizDetailsBean.GuesssBean.BetsBean> betsBean;
    private List<QuizDetailsBean.GuesssBean.TeamsBean> teamsBean;
    private String pk;
    private RecommendDetailsBean.TeamsBean.BaseinfoBean baseinfoBean;

    /**
     * This is synchronized so that two first calls made at the same time cannot create two
     * instances.
     */
    public static synchronized TemporaryData getInstance() {
        if (instance == null) {
            instance = new TemporaryData();
        }
        return instance;
    }

    public List<QuizDetailsBean.GuesssBean.BetsBean> getBetsBean() {
        return betsBean;
    }

    public void setBetsBean(List<QuizDetailsBean.GuesssBean.BetsBean> betsBean) {
        this.betsBean = betsBean;
    }

    public List<QuizDetailsBean.GuesssBean.TeamsBean> getTeamsBean() {
        return teamsBean;
    }

    public void setTeamsBean(List<QuizDetailsBean.GuesssBean.TeamsBean> teamsBean) {
        this.teamsBean = teamsBean;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public RecommendDetailsBean.TeamsBean.BaseinfoBean getBaseinfoBean() {
        return baseinfoBean;
    }

    public void setBaseinfoBean(RecommendDetailsBean.TeamsBean.BaseinfoBean baseinfoBean) {
        this.baseinfoBean = baseinfoBean;
    }
}
