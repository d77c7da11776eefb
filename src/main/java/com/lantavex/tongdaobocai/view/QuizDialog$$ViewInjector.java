/*
 * ButterKnife injector for QuizDialog. inject finds each of fifteen views by id in the source and
 * casts it into the matching package-visible field of the target, and reset nulls those same
 * fields. ButterKnife.inject(this) in QuizDialog.onCreate finds this class by its name. So this
 * class name, the field names and the ids must stay in step with the annotations in QuizDialog.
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

public class QuizDialog$$ViewInjector<T extends com.lantavex.tongdaobocai.view.QuizDialog> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws if an id is missing from the source, naming the field in its message.
   * castView casts to the field's declared type, so a view whose type no longer matches its field
   * fails here at injection time.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused for each lookup, and every assignment is independent of the
    // others, so their order carries no meaning.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_team, "field 'tvTeam'");
    target.tvTeam = finder.castView(view, R.id.tv_team, "field 'tvTeam'");
    view = finder.findRequiredView(source, R.id.tv_org_text, "field 'tvOrgText'");
    target.tvOrgText = finder.castView(view, R.id.tv_org_text, "field 'tvOrgText'");
    view = finder.findRequiredView(source, R.id.tv_and, "field 'tvAnd'");
    target.tvAnd = finder.castView(view, R.id.tv_and, "field 'tvAnd'");
    view = finder.findRequiredView(source, R.id.tv_vs, "field 'tvVs'");
    target.tvVs = finder.castView(view, R.id.tv_vs, "field 'tvVs'");
    view = finder.findRequiredView(source, R.id.bet_money, "field 'betMoney'");
    target.betMoney = finder.castView(view, R.id.bet_money, "field 'betMoney'");
    view = finder.findRequiredView(source, R.id.line_left, "field 'lineLeft'");
    target.lineLeft = finder.castView(view, R.id.line_left, "field 'lineLeft'");
    view = finder.findRequiredView(source, R.id.tv_can_win, "field 'tvCanWin'");
    target.tvCanWin = finder.castView(view, R.id.tv_can_win, "field 'tvCanWin'");
    view = finder.findRequiredView(source, R.id.line_right, "field 'lineRight'");
    target.lineRight = finder.castView(view, R.id.line_right, "field 'lineRight'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft'");
    target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.btn_middle, "field 'btnMiddle'");
    target.btnMiddle = finder.castView(view, R.id.btn_middle, "field 'btnMiddle'");
    view = finder.findRequiredView(source, R.id.btn_content_right, "field 'btnContentRight'");
    target.btnContentRight = finder.castView(view, R.id.btn_content_right, "field 'btnContentRight'");
    view = finder.findRequiredView(source, R.id.btn_bet, "field 'btnBet'");
    target.btnBet = finder.castView(view, R.id.btn_bet, "field 'btnBet'");
    view = finder.findRequiredView(source, R.id.tv_odds, "field 'tvOdds'");
    target.tvOdds = finder.castView(view, R.id.tv_odds, "field 'tvOdds'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
  }

  /**
   * Only drops the references to the views; listeners already attached to them stay in place.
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
