package com.lantavex.tongdaobocai.utils;

import com.lantavex.tongdaobocai.bean.DataNanMeiBean;
import com.lantavex.tongdaobocai.bean.DataYaYuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * EventBus event of the 世预 pages; the constructor used tells the region. The Asia, Europe and
 * South America lists are empty when the event is another region's, the Africa list is null.
 */
public class DataEventShiYu {

    private List<DataYaYuBean> yaYu = new ArrayList<DataYaYuBean>();// 世亚预
    private List<DataYaYuBean> ouYu = new ArrayList<DataYaYuBean>();// 世欧预
    private List<DataYaYuBean> feiYu;// 世非预
    private List<DataNanMeiBean> nanMie = new ArrayList<DataNanMeiBean>();// 南美预

    public DataEventShiYu(List<DataYaYuBean> yaYu) {
        this.yaYu = yaYu;
    }

    public DataEventShiYu(List<DataYaYuBean> ouYu, int unused) {
        this.ouYu = ouYu;
    }

    public DataEventShiYu(List<DataYaYuBean> feiYu, int unused, String unused1) {
        this.feiYu = feiYu;
    }

    public DataEventShiYu(List<DataNanMeiBean> nanMie, String unused) {
        this.nanMie = nanMie;
    }

    public List<DataYaYuBean> getYaYu() {
        return yaYu;
    }

    public List<DataYaYuBean> getOuYu() {
        return ouYu;
    }

    public List<DataYaYuBean> getFeiYu() {
        return feiYu;
    }

    public List<DataNanMeiBean> getNanMie() {
        return nanMie;
    }
}
