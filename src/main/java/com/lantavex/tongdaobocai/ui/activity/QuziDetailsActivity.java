/*
 * Shows the extra bet options for one football match and hands a chosen option to the betting
 * dialog. initView reads the two team names and the bet list from the TemporaryData singleton, so
 * both must be filled before this activity starts. Each bet's numeric type picks a fixed pair of
 * views (an odds view and a handicap view) plus a betcode field; rows for some types start hidden
 * and are revealed only when a bet of that type is present. A tap on an odds view reads that pair
 * back and calls showDialog, which opens QuizDialog1 with the values or sends the user to
 * LoginActivity instead.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.base.BaseAplication;
import com.lantavex.tongdaobocai.bean.QuizDetailsBean;
import com.lantavex.tongdaobocai.data.TemporaryData;
import com.lantavex.tongdaobocai.utils.StringUtil;
import com.lantavex.tongdaobocai.view.QuizDialog1;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞彩足球的投注页面
 */

public class QuziDetailsActivity extends BaseActivity {


    /**
     * Title bar text, set to a fixed caption in initView.
     */
    private TextView tvCenter;
    /**
     * Made visible in initView; its click finishes the activity.
     */
    private Button btnCancle;
    /**
     * Views named tv_number0N show the handicap text for bet type N and are not clickable; each
     * pairs with the clickable odds view tv_numberN of the same type.
     */
    private TextView tv_number01;
    private TextView tv_number02;
    private TextView tv_number03;
    private TextView tv_number04;
    private TextView tv_number05;
    private TextView tv_number06;
    private TextView tv_number07;
    private TextView tv_number08;
    private TextView tv_number09;
    private TextView tv_number010;
    private TextView tv_number015;
    private TextView tv_number016;
    private TextView tv_number011;
    private TextView tv_number012;
    private TextView tv_number013;
    private TextView tv_number014;
    private TextView tv_number17;
    private TextView tv_number18;
    private TextView tv_number19;
    /**
     * Views named tv_numberN show the odds for bet type N; each is registered as a click target,
     * and its id selects the branch in onClick.
     */
    private TextView tv_number1;
    private TextView tv_number2;
    private TextView tv_number3;
    private TextView tv_number4;
    private TextView tv_number5;
    private TextView tv_number6;
    private TextView tv_number7;
    private TextView tv_number8;
    private TextView tv_number9;
    private TextView tv_number10;
    private TextView tv_number12;
    private TextView tv_number11;
    private TextView tv_number13;
    private TextView tv_number14;
    private TextView tv_number15;
    private TextView tv_number16;
    /**
     * Row containers for the bet types 3 to 8, 11, 13 and 15; they are hidden first and shown only
     * when the bet list holds that type, while rows of other types stay as the layout defines
     * them.
     */
    private RelativeLayout rl_number3,rl_number4,rl_number5,rl_number6,rl_number7,rl_number8,rl_number11,rl_number13,rl_number15;
    /**
     * Betcode for each bet type N, stored while the bet list is read and sent with the dialog
     * intent; a field stays null when no bet of that type was received.
     */
    private String tv_betcode1, tv_betcode2, tv_betcode3, tv_betcode4, tv_betcode5;
    private String tv_betcode6, tv_betcode7, tv_betcode8, tv_betcode9, tv_betcode10;
    private String tv_betcode11, tv_betcode12, tv_betcode13, tv_betcode14, tv_betcode15;
    private String tv_betcode16, tv_betcode17, tv_betcode18, tv_betcode19;
    /**
     * Team name labels; the ones set to the home name and the ones set to the guest name are
     * listed in initView.
     */
    private TextView tv_team_name_half04,tv_team_name_half01,tv_team_name_half02, tv_team_name, tv_team_name1;
    private TextView tv_team_name_half, tv_team_name_half1, tv_team_name_half2, tv_team_name_half11, tv_team_name_half21;
    private TextView tvHome,tvHome1;
    /**
     * Names of the first and second team in TemporaryData's team list, shown on the labels and
     * also passed to QuizDialog1 as "home" and "guest".
     */
    String homeTeam,guestTeam,pk;
    /**
     * Replaced in initView by the list held in TemporaryData, so the empty list made here is only
     * the value before onCreate runs.
     */
    List<QuizDetailsBean.GuesssBean.BetsBean> betsBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quzi_details);
        // initView needs the views that setContentView inflates, so it must run after it;
        // otherwise every findViewById returns null.
        initView();
    }

    /**
     * Binds all views, fills them from TemporaryData and registers this activity as the click
     * listener; this works only because the BaseActivity supertype implements
     * View.OnClickListener, whose onClick is overridden below.
     */
    private void initView() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        btnCancle = (Button) findViewById(R.id.btn_cancle);
        tv_number1 = (TextView) findViewById(R.id.tv_number1);
        tv_number2 = (TextView) findViewById(R.id.tv_number2);
        tv_number3 = (TextView) findViewById(R.id.tv_number3);
        tv_number4 = (TextView) findViewById(R.id.tv_number4);
        tv_number5 = (TextView) findViewById(R.id.tv_number5);
        tv_number6 = (TextView) findViewById(R.id.tv_number6);
        tv_number7 = (TextView) findViewById(R.id.tv_number7);
        tv_number8 = (TextView) findViewById(R.id.tv_number8);
        tv_number9 = (TextView) findViewById(R.id.tv_number9);
        tv_number10 = (TextView) findViewById(R.id.tv_number10);
        tv_number11 = (TextView) findViewById(R.id.tv_number11);
        tv_number12 = (TextView) findViewById(R.id.tv_number12);
        tv_number13 = (TextView) findViewById(R.id.tv_number13);
        tv_number14 = (TextView) findViewById(R.id.tv_number14);
        tv_number15 = (TextView) findViewById(R.id.tv_number15);
        tv_number16 = (TextView) findViewById(R.id.tv_number16);
        tv_number01 = (TextView) findViewById(R.id.tv_number01);
        tv_number02 = (TextView) findViewById(R.id.tv_number02);
        tv_number03 = (TextView) findViewById(R.id.tv_number03);
        tv_number04 = (TextView) findViewById(R.id.tv_number04);
        tv_number05 = (TextView) findViewById(R.id.tv_number05);
        tv_number06 = (TextView) findViewById(R.id.tv_number06);
        tv_number07 = (TextView) findViewById(R.id.tv_number07);
        tv_number08 = (TextView) findViewById(R.id.tv_number08);
        tv_number09 = (TextView) findViewById(R.id.tv_number09);
        tv_number010 = (TextView) findViewById(R.id.tv_number010);
        tv_number011 = (TextView) findViewById(R.id.tv_number011);
        tv_number012= (TextView) findViewById(R.id.tv_number012);
        tv_number013 = (TextView) findViewById(R.id.tv_number013);
        tv_number014 = (TextView) findViewById(R.id.tv_number014);
        tv_number015 = (TextView) findViewById(R.id.tv_number015);
        tv_number016 = (TextView) findViewById(R.id.tv_number016);
        tv_number17 = (TextView) findViewById(R.id.tv_number17);
        tv_number18 = (TextView) findViewById(R.id.tv_number18);
        tv_number19 = (TextView) findViewById(R.id.tv_number19);
        rl_number3 = (RelativeLayout) findViewById(R.id.rl_letball_halftime_team01);
        rl_number4 = (RelativeLayout) findViewById(R.id.rl_letball_team_01);
        rl_number5 = (RelativeLayout) findViewById(R.id.rl_letball_halftime_team1);
        rl_number6 = (RelativeLayout) findViewById(R.id.rl_letball_halftime03);
        rl_number7 = (RelativeLayout) findViewById(R.id.rl_letball_halftime_team02);
        rl_number8 = (RelativeLayout) findViewById(R.id.rl_letball_halftime21);
        rl_number11 = (RelativeLayout) findViewById(R.id.rl_goal_time_team);
        rl_number13 = (RelativeLayout) findViewById(R.id.rl_goal_time_team2);
        rl_number15 = (RelativeLayout) findViewById(R.id.rl_goal_time_team4);
        tv_team_name1 = (TextView) findViewById(R.id.tv_team_name1);
        tv_team_name_half01 = (TextView) findViewById(R.id.tv_team_name_half01);
        tv_team_name_half02 = (TextView) findViewById(R.id.tv_team_name_half02);
        tv_team_name_half = (TextView) findViewById(R.id.tv_team_name_half);
        tv_team_name_half04 = (TextView) findViewById(R.id.tv_team_name_half04);
        tvHome = (TextView) findViewById(R.id.tvHome);
        tv_team_name = (TextView) findViewById(R.id.tv_team_name);
        tv_team_name_half1 = (TextView) findViewById(R.id.tv_team_name_half1);
        tv_team_name_half11 = (TextView) findViewById(R.id.tv_team_name_half11);
        tv_team_name_half2 = (TextView) findViewById(R.id.tv_team_name_half2);
        tv_team_name_half21 = (TextView) findViewById(R.id.tv_team_name_half21);
        tvHome1= (TextView) findViewById(R.id.tvHome1);

        // The odds views of all 19 types are registered, so onClick can be reached even for a type
        // whose bet never arrived; that view then keeps its layout text and its betcode is null.
        tv_number1.setOnClickListener(this);
        tv_number2.setOnClickListener(this);
        tv_number3.setOnClickListener(this);
        tv_number4.setOnClickListener(this);
        tv_number5.setOnClickListener(this);
        tv_number6.setOnClickListener(this);
        tv_number7.setOnClickListener(this);
        tv_number8.setOnClickListener(this);
        tv_number9.setOnClickListener(this);
        tv_number10.setOnClickListener(this);
        tv_number11.setOnClickListener(this);
        tv_number12.setOnClickListener(this);
        tv_number13.setOnClickListener(this);
        tv_number14.setOnClickListener(this);
        tv_number15.setOnClickListener(this);
        tv_number16.setOnClickListener(this);
        tv_number17.setOnClickListener(this);
        tv_number18.setOnClickListener(this);
        tv_number19.setOnClickListener(this);
        // Hiding these rows must happen before the loop below, which sets them VISIBLE again for
        // each type present; reversing the order would hide rows that have data.
        rl_number3.setVisibility(View.GONE);
        rl_number4.setVisibility(View.GONE);
        rl_number5.setVisibility(View.GONE);
        rl_number6.setVisibility(View.GONE);
        rl_number7.setVisibility(View.GONE);
        rl_number8.setVisibility(View.GONE);
        rl_number11.setVisibility(View.GONE);
        rl_number13.setVisibility(View.GONE);
        rl_number15.setVisibility(View.GONE);

        // Index 0 is treated as the home team and index 1 as the guest team; List.get throws
        // IndexOutOfBoundsException when fewer than two teams are stored.
        homeTeam = TemporaryData.getInstance().getTeamsBean().get(0).getName();
        guestTeam = TemporaryData.getInstance().getTeamsBean().get(1).getName();
        tv_team_name1.setText(homeTeam);
        tv_team_name_half01.setText(homeTeam);
        tv_team_name_half02.setText(homeTeam);
        tv_team_name_half.setText(homeTeam);
        tv_team_name_half04.setText(homeTeam);
        tvHome.setText(homeTeam);
        tv_team_name.setText(guestTeam);
        tv_team_name_half1.setText(guestTeam);
        tv_team_name_half11.setText(guestTeam);
        tv_team_name_half2.setText(guestTeam);
        tv_team_name_half21.setText(guestTeam);
        tvHome1.setText(guestTeam);
        // The title is a fixed string and does not depend on the match data.
        tvCenter.setText("更多盘口");
        btnCancle.setVisibility(View.VISIBLE);
        btnCancle.setOnClickListener(this);
         // From here on the activity reads the same list object that TemporaryData holds, not a
         // copy made here.
         betsBeen = TemporaryData.getInstance().getBetsBean();
        // Fill each bet option by its type; some rows are only shown when that type exists
        for (int i = 0; i < betsBeen.size(); i++) {
            // Each bet lands in the slot for its type, so a later bet with the same type
            // overwrites the texts and betcode of an earlier one, and a type outside 1 to 19
            // matches no case and is skipped. Example: bets of type 3 and 17 show row rl_number3
            // with its odds and handicap, set tv_betcode3 and tv_betcode17, and leave the other
            // hidden rows hidden.
            int type = betsBeen.get(i).getType();
            switch (type) {
                case 1:
                    // Concatenating with "" turns the odds value into text before setText; if the
                    // value is an int, passing it directly would make setText look it up as a
                    // string resource id.
                    tv_number1.setText("" + betsBeen.get(i).getOutright());
                    tv_number01.setText(betsBeen.get(i).getHandicap());
                    tv_betcode1 = betsBeen.get(i).getBetcode();
                    break;
                case 2:
                    tv_number2.setText("" + betsBeen.get(i).getOutright());
                    tv_number02.setText(betsBeen.get(i).getHandicap());
                    tv_betcode2 = betsBeen.get(i).getBetcode();
                    break;
                case 3:
                    // Types 3 to 8, 11, 13 and 15 first reveal their row; types 1, 2, 9, 10, 12,
                    // 14 and 16 to 19 write into views that were never hidden.
                    rl_number3.setVisibility(View.VISIBLE);
                    tv_number3.setText("" + betsBeen.get(i).getOutright());
                    tv_number03.setText(betsBeen.get(i).getHandicap());
                    tv_betcode3 = betsBeen.get(i).getBetcode();
                    break;
                case 4:
                    rl_number4.setVisibility(View.VISIBLE);
                    tv_number4.setText("" + betsBeen.get(i).getOutright());
                    tv_number04.setText(betsBeen.get(i).getHandicap());
                    tv_betcode4 = betsBeen.get(i).getBetcode();
                    break;
                case 5:
                    rl_number5.setVisibility(View.VISIBLE);
                    tv_number5.setText("" + betsBeen.get(i).getOutright());
                    tv_number05.setText(betsBeen.get(i).getHandicap());
                    tv_betcode5 = betsBeen.get(i).getBetcode();
                    break;
                case 6:
                    rl_number6.setVisibility(View.VISIBLE);
                    tv_number6.setText("" + betsBeen.get(i).getOutright());
                    tv_number06.setText(betsBeen.get(i).getHandicap());
                    tv_betcode6 = betsBeen.get(i).getBetcode();
                    break;
                case 7:
                    rl_number7.setVisibility(View.VISIBLE);
                    tv_number7.setText("" + betsBeen.get(i).getOutright());
                    tv_number07.setText(betsBeen.get(i).getHandicap());
                    tv_betcode7 = betsBeen.get(i).getBetcode();
                    break;
                case 8:
                    rl_number8.setVisibility(View.VISIBLE);
                    tv_number8.setText("" + betsBeen.get(i).getOutright());
                    tv_number08.setText(betsBeen.get(i).getHandicap());
                    tv_betcode8 = betsBeen.get(i).getBetcode();
                    break;
                case 9:
                    tv_number9.setText("" + betsBeen.get(i).getOutright());
                    tv_number09.setText(betsBeen.get(i).getHandicap());
                    tv_betcode9 = betsBeen.get(i).getBetcode();
                    break;
                case 10:
                    tv_number10.setText("" + betsBeen.get(i).getOutright());
                    tv_number010.setText(betsBeen.get(i).getHandicap());
                    tv_betcode10 = betsBeen.get(i).getBetcode();
                    break;
                case 11:
                    rl_number11.setVisibility(View.VISIBLE);
                    tv_number11.setText("" + betsBeen.get(i).getOutright());
                    tv_number011.setText(betsBeen.get(i).getHandicap());
                    tv_betcode11 = betsBeen.get(i).getBetcode();
                    break;
                case 12:
                    tv_number12.setText("" + betsBeen.get(i).getOutright());
                    tv_number012.setText(betsBeen.get(i).getHandicap());
                    tv_betcode12 = betsBeen.get(i).getBetcode();
                    break;
                case 13:
                    rl_number13.setVisibility(View.VISIBLE);
                    tv_number13.setText("" + betsBeen.get(i).getOutright());
                    tv_number013.setText(betsBeen.get(i).getHandicap());
                    tv_betcode13 = betsBeen.get(i).getBetcode();
                    break;
                case 14:
                    tv_number14.setText("" + betsBeen.get(i).getOutright());
                    tv_number014.setText(betsBeen.get(i).getHandicap());
                    tv_betcode14 = betsBeen.get(i).getBetcode();
                    break;
                case 15:
                    rl_number15.setVisibility(View.VISIBLE);
                    tv_number15.setText("" + betsBeen.get(i).getOutright());
                    tv_number015.setText(betsBeen.get(i).getHandicap());
                    tv_betcode15 = betsBeen.get(i).getBetcode();
                    break;
                case 16:
                    tv_number16.setText("" + betsBeen.get(i).getOutright());
                    tv_number016.setText(betsBeen.get(i).getHandicap());
                    tv_betcode16 = betsBeen.get(i).getBetcode();
                    break;
                case 17:
                    // Types 17 to 19 have only an odds view and no handicap view, so only the odds
                    // and the betcode are stored.
                    tv_number17.setText("" + betsBeen.get(i).getOutright());
                    tv_betcode17 = betsBeen.get(i).getBetcode();
                    break;
                case 18:
                    tv_number18.setText("" + betsBeen.get(i).getOutright());
                    tv_betcode18 = betsBeen.get(i).getBetcode();
                    break;
                case 19:
                    tv_number19.setText("" + betsBeen.get(i).getOutright());
                    tv_betcode19 = betsBeen.get(i).getBetcode();
                    break;
            }
        }
    }

    /**
     * Handles the cancel button and every odds view; the odds and handicap are read back from the
     * views, so what is sent is whatever text they show at tap time.
     */
    @Override
    public void onClick(View v) {
        // The BaseActivity handler runs first for every click, before the fast-click check here
        // can skip the rest.
        super.onClick(v);
        // Clicks are handled only when StringUtil.isFastClick returns false; on true the tap is
        // ignored.
        if (!StringUtil.isFastClick()){
            switch (v.getId()) {
                case R.id.btn_cancle:
                    finish();
                    break;
                case R.id.tv_number1:
                    // Example: after a type 3 bet with odds text "2.1" and handicap "+1", tapping
                    // tv_number3 calls showDialog("2.1", "+1", tv_betcode3).
                    showDialog(tv_number1.getText().toString(), tv_number01.getText().toString(), tv_betcode1);
                    break;
                case R.id.tv_number2:
                    showDialog(tv_number2.getText().toString(), tv_number02.getText().toString(), tv_betcode2);
                    break;
                case R.id.tv_number3:
                    showDialog(tv_number3.getText().toString(), tv_number03.getText().toString(), tv_betcode3);
                    break;
                case R.id.tv_number4:
                    showDialog(tv_number4.getText().toString(), tv_number04.getText().toString(), tv_betcode4);
                    break;
                case R.id.tv_number5:
                    showDialog(tv_number5.getText().toString(), tv_number05.getText().toString(), tv_betcode5);
                    break;
                case R.id.tv_number6:
                    showDialog(tv_number6.getText().toString(), tv_number06.getText().toString(), tv_betcode6);
                    break;
                case R.id.tv_number7:
                    showDialog(tv_number7.getText().toString(), tv_number07.getText().toString(), tv_betcode7);
                    break;
                case R.id.tv_number8:
                    showDialog(tv_number8.getText().toString(), tv_number08.getText().toString(), tv_betcode8);
                    break;
                case R.id.tv_number9:
                    showDialog(tv_number9.getText().toString(), tv_number09.getText().toString(), tv_betcode9);
                    break;
                case R.id.tv_number10:
                    showDialog(tv_number10.getText().toString(), tv_number010.getText().toString(), tv_betcode10);
                    break;
                case R.id.tv_number11:
                    showDialog(tv_number11.getText().toString(), tv_number011.getText().toString(), tv_betcode11);
                    break;
                case R.id.tv_number12:
                    showDialog(tv_number12.getText().toString(), tv_number012.getText().toString(), tv_betcode12);
                    break;
                case R.id.tv_number13:
                    showDialog(tv_number13.getText().toString(), tv_number013.getText().toString(), tv_betcode13);
                    break;
                case R.id.tv_number14:
                    showDialog(tv_number14.getText().toString(), tv_number014.getText().toString(), tv_betcode14);
                    break;
                case R.id.tv_number15:
                    showDialog(tv_number15.getText().toString(), tv_number015.getText().toString(), tv_betcode15);
                    break;
                case R.id.tv_number16:
                    showDialog(tv_number16.getText().toString(), tv_number016.getText().toString(), tv_betcode16);
                    break;
                case R.id.tv_number17:
                    // For types 17 to 19 the handicap passed is always "" and the odds text gets
                    // the prefix "a" before it is sent.
                    showDialog("a" + tv_number17.getText().toString(), "", tv_betcode17);
                    break;
                case R.id.tv_number18:
                    showDialog("a" + tv_number18.getText().toString(), "", tv_betcode18);
                    break;
                case R.id.tv_number19:
                    showDialog("a" + tv_number19.getText().toString(), "", tv_betcode19);
                    break;
            }

        }

    }

    /**
     * Opens LoginActivity when the app-wide login flag is false and does nothing otherwise.
     */
    private void goStatus() {
        if (!BaseAplication.getInstanse().isIslogin()){
            startActivity(new Intent(this,LoginActivity.class));
        }
    }

    /**
     * Launches either the login screen or QuizDialog1 for the chosen option, depending on the
     * login flag held by BaseAplication.
     */
    private void showDialog(String odds, String handicap, String betcode) {
        Intent intent = new Intent(this, QuizDialog1.class);
        // When not logged in, the intent is pointed at LoginActivity and started without any
        // extras, so the chosen option is not carried over and has to be tapped again after
        // logging in.
        if (!BaseAplication.getInstanse().isIslogin()){
            intent.setClass(this,LoginActivity.class);
            startActivity(intent);
        }else {
            intent.setClass(this,QuizDialog1.class);
            // QuizDialog1 receives five string extras under the keys "odds", "text", "betcode",
            // "home" and "guest"; the handicap goes under "text", and renaming any key here breaks
            // the receiving screen's lookup.
            intent.putExtra("odds", odds);
            intent.putExtra("text", handicap);
            intent.putExtra("betcode", betcode);
            intent.putExtra("home", homeTeam);
            intent.putExtra("guest", guestTeam);
            startActivity(intent);
        }

    }
}
