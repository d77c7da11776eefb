/*
 * Common base for activities: it shows a title-less window with activity_base as content and
 * caches that layout's center title and cancel button. It also keeps the shared BaseAplication
 * instance informed, registering the activity on create, removing it on destroy, and marking it
 * current on create and on every resume. MobclickAgent analytics sessions are opened in onResume
 * and closed in onPause.
 */
package com.lantavex.tongdaobocai.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    public TextView tvCenter;
    public Button btnCancle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base);

        tvCenter = (TextView) findViewById(R.id.tv_center);
        btnCancle = (Button) findViewById(R.id.btn_cancle);

        BaseAplication.getInstanse().addActivity(this);
        BaseAplication.getInstanse().setCurrentActivity(this);
    }

    private void initContentView(int layoutResID) {
        setContentView(layoutResID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume so that, after returning from another activity, this one is recorded
        // as current.
        BaseAplication.getInstanse().setCurrentActivity(this);
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onDestroy() {
        // Removed from the application's activity list so the list does not keep holding a
        // destroyed activity.
        BaseAplication.getInstanse().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Does nothing by default; subclasses that register views with this listener override it.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
