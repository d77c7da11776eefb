/*
 * Binds the six views of a TicketLevelRecycleAdapter.MyViewHolder to its fields, and clears them
 * again. inject must run before any of those fields is used, because the fields stay null until
 * then.
 */
package com.lantavex.tongdaobocai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantavex.tongdaobocai.R;

public class TicketLevelRecycleAdapter$MyViewHolder$$ViewInjector<T extends TicketLevelRecycleAdapter.MyViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when no view with that id exists under source, and the
        // description names the field in the error. castView then casts the view to the field's
        // type.
        view = finder.findRequiredView(source, R.id.iv_level, "field 'ivLevel'");
        target.ivLevel = finder.castView(view, R.id.iv_level, "field 'ivLevel'");
        view = finder.findRequiredView(source, R.id.btnDecrease, "field 'btnDecrease'");
        target.btnDecrease = finder.castView(view, R.id.btnDecrease, "field 'btnDecrease'");
        view = finder.findRequiredView(source, R.id.etAmount, "field 'etAmount'");
        target.etAmount = finder.castView(view, R.id.etAmount, "field 'etAmount'");
        view = finder.findRequiredView(source, R.id.btnIncrease, "field 'btnIncrease'");
        target.btnIncrease = finder.castView(view, R.id.btnIncrease, "field 'btnIncrease'");
        view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
        target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
        view = finder.findRequiredView(source, R.id.tv_tivket_remain, "field 'tvTivketRemain'");
        target.tvTivketRemain = finder.castView(view, R.id.tv_tivket_remain, "field 'tvTivketRemain'");
    }

    @Override
    public void reset(T target) {
        // Clearing the fields drops the holder's references to the views.
        target.ivLevel = null;
        target.btnDecrease = null;
        target.etAmount = null;
        target.btnIncrease = null;
        target.tvMoney = null;
        target.tvTivketRemain = null;
    }
}
