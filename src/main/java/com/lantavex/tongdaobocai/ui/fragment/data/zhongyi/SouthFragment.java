/*
 * NorthFragment's page for the other region, where only the two hooks change. Refresh requests use
 * "zhongyinanqu", and events are read through getSouth, so events that carry only the north table
 * are ignored.
 */
package com.lantavex.tongdaobocai.ui.fragment.data.zhongyi;

import com.lantavex.tongdaobocai.bean.DataDetailsBean;
import com.lantavex.tongdaobocai.utils.DataEvent;

import java.util.List;

/**
 * 中乙南区: NorthFragment's page over the zhongyinanqu scoreboard.
 */
public class SouthFragment extends NorthFragment {

    public static SouthFragment newInstance(int position) {
        return new SouthFragment();
    }

    @Override
    protected String code() {
        return "zhongyinanqu";
    }

    @Override
    protected List<List<DataDetailsBean.ScoreboardBean>> table(DataEvent event) {
        return event.getSouth();
    }
}
