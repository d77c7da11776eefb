/*
 * Connects each view field of a QuizDialog1 to the view with the matching ID in the given source,
 * and later clears those fields. ButterKnife.inject calls inject, which for every field first
 * finds the view by ID and then casts it to the field's type; reset sets the same fields back to
 * null.
 */
package com.lantavex.tongdaobocai.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantavex.tongdaobocai.R;

/**
 * The type parameter lets one injector fill a QuizDialog1 or any subclass, since it only writes
 * fields that QuizDialog1 declares.
 */
public class QuizDialog1$$ViewInjector<T extends QuizDialog1> implements ButterKnife.Injector<T> {
  /**
   * Each description string names its field, so a missing ID or a view of the wrong type raises an
   * error that names it; findRequiredView fails instead of returning null, so every one of these
   * IDs must exist in the layout set before injection.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_team, "field 'tvTeam'");
    target.tvTeam = (TextView) finder.castView(view, R.id.tv_team, "field 'tvTeam'");
    view = finder.findRequiredView(source, R.id.tv_org_text, "field 'tvOrgText'");
    target.tvOrgText = (TextView) finder.castView(view, R.id.tv_org_text, "field 'tvOrgText'");
    view = finder.findRequiredView(source, R.id.tv_and, "field 'tvAnd'");
    target.tvAnd = (TextView) finder.castView(view, R.id.tv_and, "field 'tvAnd'");
    view = finder.findRequiredView(source, R.id.tv_vs, "field 'tvVs'");
    target.tvVs = (TextView) finder.castView(view, R.id.tv_vs, "field 'tvVs'");
    view = finder.findRequiredView(source, R.id.bet_money, "field 'betMoney'");
    target.betMoney = (EditText) finder.castView(view, R.id.bet_money, "field 'betMoney'");
    view = finder.findRequiredView(source, R.id.line_left, "field 'lineLeft'");
    // line_left and line_right are bound as TextViews, so the layout must declare them as TextView
    // or a subclass, or castView fails.
    target.lineLeft = (TextView) finder.castView(view, R.id.line_left, "field 'lineLeft'");
    view = finder.findRequiredView(source, R.id.tv_can_win, "field 'tvCanWin'");
    target.tvCanWin = (TextView) finder.castView(view, R.id.tv_can_win, "field 'tvCanWin'");
    view = finder.findRequiredView(source, R.id.line_right, "field 'lineRight'");
    target.lineRight = (TextView) finder.castView(view, R.id.line_right, "field 'lineRight'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft'");
    target.btnLeft = (Button) finder.castView(view, R.id.btn_left, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.btn_middle, "field 'btnMiddle'");
    target.btnMiddle = (Button) finder.castView(view, R.id.btn_middle, "field 'btnMiddle'");
    view = finder.findRequiredView(source, R.id.btn_content_right, "field 'btnContentRight'");
    target.btnContentRight = (Button) finder.castView(view, R.id.btn_content_right, "field 'btnContentRight'");
    view = finder.findRequiredView(source, R.id.btn_bet, "field 'btnBet'");
    target.btnBet = (Button) finder.castView(view, R.id.btn_bet, "field 'btnBet'");
    view = finder.findRequiredView(source, R.id.tv_odds, "field 'tvOdds'");
    target.tvOdds = (TextView) finder.castView(view, R.id.tv_odds, "field 'tvOdds'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = (RelativeLayout) finder.castView(view, R.id.rl, "field 'rl'");
  }

  /**
   * Nulls the same fifteen fields that inject assigned, so the target no longer references the
   * views; QuizDialog1 code touching them after reset would see null.
   */
  @Override public void reset(T target) {
    target.ivIcon = null;
    target.tvTeam = null;
    target.tvOrgText = null;
    target.tvAnd = null;
    target.tvVs = null;
    target.betMoney = null;
    target.lineLeft = null;
    target.tvCanWin = null;
    target.lineRight = null;
    target.btnLeft = null;
    target.btnMiddle = null;
    target.btnContentRight = null;
    target.btnBet = null;
    target.tvOdds = null;
    target.rl = null;
  }
}
