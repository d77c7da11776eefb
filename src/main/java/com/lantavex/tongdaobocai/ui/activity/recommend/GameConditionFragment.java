package com.lantavex.tongdaobocai.ui.activity.recommend;

import android.view.View;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseRecomFragment;

/**
 * 赛况: a page of its own; nothing in the app loads match conditions yet.
 */
public class GameConditionFragment extends BaseRecomFragment {

    @Override
    public View initView() {
        return View.inflate(getActivity(), R.layout.fragment_game_condition, null);
    }
}
