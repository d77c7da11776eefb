package com.lantavex.tongdaobocai.utils;

import com.lantavex.tongdaobocai.bean.DataDetailsBean;

import java.util.List;

/**
 * EventBus event of the data tab. Each constructor sets one field; the others stay null, which is
 * how a subscriber tells whether the event is its own.
 */
public class DataEvent {

    private String data;// a league table or 欧冠, raw json
    private String yaGuan;// 亚冠, raw json
    private List<List<DataDetailsBean.ScoreboardBean>> north;// 中乙北区
    private List<List<DataDetailsBean.ScoreboardBean>> south;// 中乙南区

    public DataEvent(String data) {
        this.data = data;
    }

    public DataEvent(String yaGuan, String unused) {
        this.yaGuan = yaGuan;
    }

    public DataEvent(List<List<DataDetailsBean.ScoreboardBean>> north) {
        this.north = north;
    }

    public DataEvent(List<List<DataDetailsBean.ScoreboardBean>> south, int unused) {
        this.south = south;
    }

    public String getData() {
        return data;
    }

    public String getYaGuan() {
        return yaGuan;
    }

    public List<List<DataDetailsBean.ScoreboardBean>> getNorth() {
        return north;
    }

    public List<List<DataDetailsBean.ScoreboardBean>> getSouth() {
        return south;
    }
}
