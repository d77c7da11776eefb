/*
 * Copies three views from the inflated layout into BetRecordActivity's fields. inject looks up
 * each id with findRequiredView and casts it to the field's type. The string argument names the
 * field in the failure message that ButterKnife gives when a required id is missing from the
 * layout.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantavex.tongdaobocai.R;

public class BetRecordActivity$$ViewInjector<T extends BetRecordActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
        target.tv = finder.castView(view, R.id.tv, "field 'tv'");
        view = finder.findRequiredView(source, R.id.recycle_bet_record, "field 'recycleBetRecord'");
        target.recycleBetRecord = finder.castView(view, R.id.recycle_bet_record, "field 'recycleBetRecord'");
        view = finder.findRequiredView(source, R.id.iv_nodata, "field 'ivNodata'");
        target.ivNodata = finder.castView(view, R.id.iv_nodata, "field 'ivNodata'");
    }

    /**
     * Sets the same three fields back to null, so any code that touches tv, recycleBetRecord or
     * ivNodata after this sees null.
     */
    @Override public void reset(T target) {
        target.tv = null;
        target.recycleBetRecord = null;
        target.ivNodata = null;
    }
}
