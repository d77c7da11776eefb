/*
 * Binds the recharge screen's views to RechargeActivity's fields and then clears them again.
 * inject looks up each view by its resource id and assigns it to the matching field. reset sets
 * the same nine fields back to null.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.view.View;

import com.lantavex.tongdaobocai.R;

public class RechargeActivity$$ViewInjector<T extends RechargeActivity> implements butterknife.ButterKnife.Injector<T> {
    /**
     * Each view is found with findRequiredView and then cast to the field's declared type with
     * castView. The quoted string names the field, so a failed lookup or cast can report which
     * binding went wrong. ButterKnife.inject in RechargeActivity.onCreate drives this after
     * setContentView, so every id must exist in the inflated layout.
     */
    @Override public void inject(butterknife.ButterKnife.Finder finder, T target, java.lang.Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_money, "field 'etMoney'");

        target.etMoney = finder.castView(view, R.id.et_money, "field 'etMoney'");

        view = (View) finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");

        target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");

        view = (View) finder.findRequiredView(source, R.id.tv_recharge_money_one, "field 'tv_recharge_money_one'");

        target.tv_recharge_money_one = finder.castView(view, R.id.tv_recharge_money_one, "field 'tv_recharge_money_one'");

        view = (View) finder.findRequiredView(source, R.id.tv_recharge_money_two, "field 'tv_recharge_money_two'");

        target.tv_recharge_money_two = finder.castView(view, R.id.tv_recharge_money_two, "field 'tv_recharge_money_two'");

        view = (View) finder.findRequiredView(source, R.id.tv_recharge_money_three, "field 'tv_recharge_money_three'");

        target.tv_recharge_money_three = finder.castView(view, R.id.tv_recharge_money_three, "field 'tv_recharge_money_three'");

        view = (View) finder.findRequiredView(source, R.id.tv_recharge_money_four, "field 'tv_recharge_money_four'");

        target.tv_recharge_money_four = finder.castView(view, R.id.tv_recharge_money_four, "field 'tv_recharge_money_four'");

        view = (View) finder.findRequiredView(source, R.id.tv_recharge_money_five, "field 'tv_recharge_money_five'");

        target.tv_recharge_money_five = finder.castView(view, R.id.tv_recharge_money_five, "field 'tv_recharge_money_five'");

        view = (View) finder.findRequiredView(source, R.id.tv_recharge_money_six, "field 'tv_recharge_money_six'");

        target.tv_recharge_money_six = finder.castView(view, R.id.tv_recharge_money_six, "field 'tv_recharge_money_six'");

        view = (View) finder.findRequiredView(source, R.id.webView, "field 'webView'");

        // The activity declares webView as a TextView, so the cast here yields a TextView.
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");

    }

    /**
     * Undoes inject by dropping the view references. The fields stay null until inject runs again,
     * and any use of them in between sees null.
     */
    @Override public void reset(T target) {

        target.etMoney = null;

        target.btnOk = null;

        target.tv_recharge_money_one = null;

        target.tv_recharge_money_two = null;

        target.tv_recharge_money_three = null;

        target.tv_recharge_money_four = null;

        target.tv_recharge_money_five = null;

        target.tv_recharge_money_six = null;

        target.webView = null;

    }

}
