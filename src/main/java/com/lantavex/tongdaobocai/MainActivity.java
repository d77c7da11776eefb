package com.lantavex.tongdaobocai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.lantavex.tongdaobocai.base.BaseMainActivity;
import com.lantavex.tongdaobocai.ui.fragment.DataFragment;
import com.lantavex.tongdaobocai.ui.fragment.LogoFragment;
import com.lantavex.tongdaobocai.ui.fragment.QuizFragment;
import com.lantavex.tongdaobocai.ui.fragment.RecommendFragment;
import com.lantavex.tongdaobocai.ui.fragment.TimeFragment;

/**
 * The main screen: five tabs (news, recommend, quiz, data, profile) switched by the bottom bar.
 * All five pages are made with the screen, so the profile page loads the gold at start and on
 * every resume; only the chosen one is shown. Started again with extra type=1 (after login or
 * registration) it shows the profile tab.
 */
public class MainActivity extends BaseMainActivity implements RadioGroup.OnCheckedChangeListener {
    private final int[] tabIds = {R.id.tab_time, R.id.tab_recommend, R.id.tab_quiz, R.id.tab_data, R.id.tab_logo};
    private final Fragment[] fragments = new Fragment[tabIds.length];
    private RadioGroup tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabIds.length; i++) {
            fragments[i] = newTab(i);
            ft.add(R.id.main_container, fragments[i]).hide(fragments[i]);
        }
        ft.commitAllowingStateLoss();
        tabs.check(getIntent().getIntExtra("type", 0) == 1 ? R.id.tab_logo : R.id.tab_time);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getIntExtra("type", 0) == 1) {
            tabs.check(R.id.tab_logo);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == checkedId) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
        }
        ft.commitAllowingStateLoss();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new TimeFragment();
            case 1:
                return new RecommendFragment();
            case 2:
                return new QuizFragment();
            case 3:
                return new DataFragment();
            default:
                return new LogoFragment();
        }
    }
}
