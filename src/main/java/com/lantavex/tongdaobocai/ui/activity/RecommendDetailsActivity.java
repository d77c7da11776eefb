/*
 * Shows a match header (kick-off time, team names and logos from the intent) above three tabs
 * whose fragments share one FrameLayout. Tapping a tab recolors its title and bottom indicator
 * through setTextAttribute, then setFragment hides every existing fragment and shows the chosen
 * one, adding it under tag "1", "2" or "3" on first use. The fragments stay in fields and are
 * found again by tag after recreation, so they are reused rather than stacked. The second tab is
 * the one shown when the screen opens.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.ui.activity.recommend.FundamentalsFragment;
import com.lantavex.tongdaobocai.ui.activity.recommend.GameConditionFragment;
import com.lantavex.tongdaobocai.ui.activity.recommend.RecomQuizFregment;
import com.lantavex.tongdaobocai.utils.GlideUtils;

public class RecommendDetailsActivity extends BaseActivity {
    @InjectView(R.id.time)
    TextView timeTv;

    @InjectView(R.id.game_condition)
    TextView gameConditionTv;
    @InjectView(R.id.game_condition_bottom)
    TextView gameConditionBottomTv;
    @InjectView(R.id.fundamentals)
    TextView fundamentalsTv;
    @InjectView(R.id.fundamentals_bottom)
    TextView fundamentalsBottomTv;
    @InjectView(R.id.recommen)
    TextView recommendTv;
    @InjectView(R.id.recommend_bottom)
    TextView recommendBottomTv;
    @InjectView(R.id.activity_recommend_details)
    LinearLayout activityRecommendDetailsTv;
    @InjectView(R.id.btn_back)
    ImageButton btnBack;
    @InjectView(R.id.iv_home)
    ImageView ivHome;
    @InjectView(R.id.tv_home_team)
    TextView tvHomeTeam;
    @InjectView(R.id.iv_guest)
    ImageView ivGuest;
    @InjectView(R.id.tv_guest_team)
    TextView tvGuestTeam;
    @InjectView(R.id.framelayout)
    FrameLayout framelayout;

    public String TAG = "DUANLIAN====";

    /**
     * Each stays null until its tab is first shown or a fragment with its tag is restored.
     */
    private GameConditionFragment gameConditionFragment;
    private FundamentalsFragment fundamentalsFragment;
    private RecomQuizFregment recommenFregment;
    /**
     * The platform FragmentManager; every tab switch goes through it.
     */
    FragmentManager fm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_details);
        // Must follow setContentView, because the views are looked up in the layout it inflates.
        ButterKnife.inject(this);

        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        String time = intent.getStringExtra("time");
        String homeLogoUrl = intent.getStringExtra("homeLogoUrl");
        String guestLogoUrl = intent.getStringExtra("guestLogoUrl");
        String homeName = intent.getStringExtra("homeName");
        String guestName = intent.getStringExtra("guestName");

        tvHomeTeam.setText(homeName);
        tvGuestTeam.setText(guestName);
        GlideUtils.LoadPortraitFromNetWork(this, homeLogoUrl, ivHome);
        GlideUtils.LoadPortraitFromNetWork(this, guestLogoUrl, ivGuest);
        // The time extra must be at least ten characters long: the first ten are dropped and the
        // rest shown, and a missing or shorter value makes substring throw.
        timeTv.setText(time.substring(10));

        fm = getFragmentManager();
        // After a rotation the frame already holds the fragments, restored with their tags: they
        // are taken up again and the first tab shown, instead of a new one added over them.
        gameConditionFragment = (GameConditionFragment) fm.findFragmentByTag("1");
        fundamentalsFragment = (FundamentalsFragment) fm.findFragmentByTag("2");
        recommenFregment = (RecomQuizFregment) fm.findFragmentByTag("3");
        // On a first start only the second tab's fragment is created; the other two wait until
        // their tab is tapped.
        if (fundamentalsFragment == null) {
            fundamentalsFragment = new FundamentalsFragment();
            // Tag "2" is the one looked up above, which is how this fragment is found again after
            // recreation.
            fm.beginTransaction().add(R.id.framelayout, fundamentalsFragment, "2").show(fundamentalsFragment)
                    .commit();
        } else {
            // setFragment hides every restored fragment and shows this one, so only one tab's
            // content is visible.
            setFragment(2);
        }
        // Highlights the second tab so the titles agree with the fragment shown on either path.
        setTextAttribute(2);
    }

    /**
     * Reached through the injector's debouncing listeners for these four ids.
     */
    @OnClick({R.id.btn_back, R.id.game_condition, R.id.fundamentals, R.id.recommen})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.game_condition:
                setTextAttribute(1);
                setFragment(1);
                break;
            case R.id.fundamentals:
                setTextAttribute(2);
                setFragment(2);
                break;

            case R.id.recommen:
                setTextAttribute(3);
                setFragment(3);

                break;
        }
    }

    /**
     * Hides all existing fragments, then shows the chosen one or adds it under its tag; a newly
     * added fragment is visible without show. The tags must match those looked up in initView. A
     * type other than 1 to 3 commits only the hides and leaves the frame empty.
     */
    private void setFragment(int type) {
        FragmentTransaction ft = fm.beginTransaction();
        if (gameConditionFragment != null)
            ft.hide(gameConditionFragment);
        if (fundamentalsFragment != null)
            ft.hide(fundamentalsFragment);
        if (recommenFregment != null)
            ft.hide(recommenFregment);

        switch (type) {
            case 1:
                if (gameConditionFragment == null) {
                    gameConditionFragment = new GameConditionFragment();

                    ft.add(R.id.framelayout, gameConditionFragment, "1");
                } else {
                    ft.show(gameConditionFragment);
                }
                break;
            case 2:
                if (fundamentalsFragment == null) {
                    fundamentalsFragment = new FundamentalsFragment();

                    ft.add(R.id.framelayout, fundamentalsFragment, "2");
                } else {
                    ft.show(fundamentalsFragment);
                }
                break;
            case 3:
                if (recommenFregment == null) {
                    recommenFregment = new RecomQuizFregment();

                    ft.add(R.id.framelayout, recommenFregment, "3");
                } else {
                    ft.show(recommenFregment);
                }
                break;

            default:
                break;
        }
        ft.commit();
    }

    /**
     * Colors the chosen title blue and shows its bottom line, turns the other two black and hides
     * their lines; any other type changes nothing.
     */
    private void setTextAttribute(int type) {
        switch (type) {
            case 1:
                gameConditionTv.setTextColor(getResources().getColor(R.color.blue));
                fundamentalsTv.setTextColor(getResources().getColor(R.color.black));
                recommendTv.setTextColor(getResources().getColor(R.color.black));
                gameConditionBottomTv.setVisibility(View.VISIBLE);
                fundamentalsBottomTv.setVisibility(View.GONE);
                recommendBottomTv.setVisibility(View.GONE);
                break;
            case 2:
                gameConditionTv.setTextColor(getResources().getColor(R.color.black));
                fundamentalsTv.setTextColor(getResources().getColor(R.color.blue));
                recommendTv.setTextColor(getResources().getColor(R.color.black));
                gameConditionBottomTv.setVisibility(View.GONE);
                fundamentalsBottomTv.setVisibility(View.VISIBLE);
                recommendBottomTv.setVisibility(View.GONE);
                break;
            case 3:
                gameConditionTv.setTextColor(getResources().getColor(R.color.black));
                fundamentalsTv.setTextColor(getResources().getColor(R.color.black));
                recommendTv.setTextColor(getResources().getColor(R.color.blue));
                gameConditionBottomTv.setVisibility(View.GONE);
                fundamentalsBottomTv.setVisibility(View.GONE);
                recommendBottomTv.setVisibility(View.VISIBLE);
                break;
        }

    }

}
