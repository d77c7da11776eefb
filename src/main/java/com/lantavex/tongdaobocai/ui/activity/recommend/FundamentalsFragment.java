/*
 * Fills four text views from the host activity's intent. For each prefix it reads an int
 * "<prefix>scale" and a string "<prefix>content" and shows them as "scale: content".
 */
package com.lantavex.tongdaobocai.ui.activity.recommend;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseRecomFragment;

/**
 * 基本面: the host's and the guest's strength and injury, from the extras that
 * RecommendRecyclerViewAdapter puts.
 */
public class FundamentalsFragment extends BaseRecomFragment {
    /**
     * The view is kept from initView so that show can find its text views; initData depends on it
     * having been set.
     */
    private View view;

    @Override
    public View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_fundamentals, null);
        return view;
    }

    @Override
    public void initData() {
        Intent intent = getActivity().getIntent();
        show(R.id.tv_host_strength, intent, "hoststrength");
        show(R.id.tv_host_injury, intent, "hostinjury");
        show(R.id.tv_guest_strength, intent, "gueststrength");
        show(R.id.tv_guest_injury, intent, "guestinjury");
    }

    /**
     * A missing scale reads as 0 and a missing content prints as "null". For example,
     * hoststrengthscale 3 with no content shows "3: null".
     */
    private void show(int id, Intent intent, String key) {
        ((TextView) view.findViewById(id)).setText(intent.getIntExtra(key + "scale", 0) + ": " + intent.getStringExtra(key + "content"));
    }
}
