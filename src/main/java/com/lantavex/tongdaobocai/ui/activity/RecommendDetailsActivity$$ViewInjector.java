/*
 * Binds RecommendDetailsActivity's views by id into its package-level fields and routes clicks on
 * four of them to its onClick; reset clears every field again.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantavex.tongdaobocai.R;

public class RecommendDetailsActivity$$ViewInjector<T extends RecommendDetailsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.time, "field 'timeTv'");
        target.timeTv = finder.castView(view, R.id.time, "field 'timeTv'");
        view = finder.findRequiredView(source, R.id.game_condition, "field 'gameConditionTv' and method 'onClick'");
        target.gameConditionTv = finder.castView(view, R.id.game_condition, "field 'gameConditionTv'");
        // ButterKnife's debouncing listener ignores further clicks until a runnable it posts to
        // the main thread enables it again, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The bottom indicator views are bound without listeners; only the tab titles and the back
        // button react to taps.
        view = finder.findRequiredView(source, R.id.game_condition_bottom, "field 'gameConditionBottomTv'");
        target.gameConditionBottomTv = finder.castView(view, R.id.game_condition_bottom, "field 'gameConditionBottomTv'");
        view = finder.findRequiredView(source, R.id.fundamentals, "field 'fundamentalsTv' and method 'onClick'");
        target.fundamentalsTv = finder.castView(view, R.id.fundamentals, "field 'fundamentalsTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.fundamentals_bottom, "field 'fundamentalsBottomTv'");
        target.fundamentalsBottomTv = finder.castView(view, R.id.fundamentals_bottom, "field 'fundamentalsBottomTv'");
        view = finder.findRequiredView(source, R.id.recommen, "field 'recommendTv' and method 'onClick'");
        target.recommendTv = finder.castView(view, R.id.recommen, "field 'recommendTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.recommend_bottom, "field 'recommendBottomTv'");
        target.recommendBottomTv = finder.castView(view, R.id.recommend_bottom, "field 'recommendBottomTv'");
        // The activity's root LinearLayout, bound like the other views although no click is
        // attached to it.
        view = finder.findRequiredView(source, R.id.activity_recommend_details, "field 'activityRecommendDetailsTv'");
        target.activityRecommendDetailsTv = finder.castView(view, R.id.activity_recommend_details, "field 'activityRecommendDetailsTv'");
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_home, "field 'ivHome'");
        target.ivHome = finder.castView(view, R.id.iv_home, "field 'ivHome'");
        view = finder.findRequiredView(source, R.id.tv_home_team, "field 'tvHomeTeam'");
        target.tvHomeTeam = finder.castView(view, R.id.tv_home_team, "field 'tvHomeTeam'");
        view = finder.findRequiredView(source, R.id.iv_guest, "field 'ivGuest'");
        target.ivGuest = finder.castView(view, R.id.iv_guest, "field 'ivGuest'");
        view = finder.findRequiredView(source, R.id.tv_guest_team, "field 'tvGuestTeam'");
        target.tvGuestTeam = finder.castView(view, R.id.tv_guest_team, "field 'tvGuestTeam'");
        // The container that all three tab fragments are added to.
        view = finder.findRequiredView(source, R.id.framelayout, "field 'framelayout'");
        target.framelayout = finder.castView(view, R.id.framelayout, "field 'framelayout'");
    }

    @Override
    public void reset(T target) {
        target.timeTv = null;
        target.gameConditionTv = null;
        target.gameConditionBottomTv = null;
        target.fundamentalsTv = null;
        target.fundamentalsBottomTv = null;
        target.recommendTv = null;
        target.recommendBottomTv = null;
        target.activityRecommendDetailsTv = null;
        target.btnBack = null;
        target.ivHome = null;
        target.tvHomeTeam = null;
        target.ivGuest = null;
        target.tvGuestTeam = null;
        target.framelayout = null;
    }
}
