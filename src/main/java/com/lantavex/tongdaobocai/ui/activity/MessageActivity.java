/*
 * Lists stored messages. onCreate inflates the layout, injects views, sets the title and back
 * button, and then initData reads every row of the message table into a list of DataBaseBean for
 * MessageAdapter. An empty list shows a placeholder image instead, and any click handled here
 * closes the screen.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.MessageAdapter;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.bean.DataBaseBean;
import com.lantavex.tongdaobocai.data.MyDBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {


    private TextView tvCent;
    private Button btnCancle;
    private Button btnRight;
    @InjectView(R.id.recycle_message)
    RecyclerView recycleMessage;
    @InjectView(R.id.iv_empty)
    ImageView ivEmpty;
    private List<DataBaseBean> mDBlist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Injection has to follow setContentView and come before initView, which calls
        // setLayoutManager on the injected recycleMessage.
        ButterKnife.inject(this);
        tvCent = (TextView) findViewById(R.id.tv_center);
        btnCancle = (Button) findViewById(R.id.btn_cancle);

        // Clicks on the cancel button reach onClick at the bottom of this class, which finishes
        // the activity.
        btnCancle.setOnClickListener(this);
        initView();
        initData();
    }

    private void initView() {
        tvCent.setText("消息");
        btnCancle.setVisibility(View.VISIBLE);
        recycleMessage.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        //查询数据库
        querySQl();
        // querySQl always assigns a new list, so an empty table lands in the empty branch. The
        // adapter is still attached, with zero items.
        if (null == mDBlist || mDBlist.isEmpty()) {
            ivEmpty.setVisibility(View.VISIBLE);
        } else {
            ivEmpty.setVisibility(View.GONE);
        }
        MessageAdapter adapter = new MessageAdapter(this, mDBlist);
        recycleMessage.setAdapter(adapter);
    }

    /*查询数据库*/
    private void querySQl() {
        mDBlist = new ArrayList<>();
        MyDBOpenHelper myDBOpenHelper = new MyDBOpenHelper(this);
        SQLiteDatabase db = myDBOpenHelper.getWritableDatabase();
        // select * returns columns in table order, and the reads below take index 1 as type, 2 as
        // title, 3 as time and 4 as msg, skipping index 0. Changing the column order of the table
        // would break this mapping.
        Cursor cursor = db.rawQuery("select * from message", null);
        //如果查到了数据
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DataBaseBean dataBaseBean = new DataBaseBean();
                //拿数据
                int type = cursor.getInt(1);
                String title = cursor.getString(2);
                String time = cursor.getString(3);
                String msg = cursor.getString(4);
                //赋值
                dataBaseBean.setType(type);
                dataBaseBean.setTitle(title);
                dataBaseBean.setTime(time);
                dataBaseBean.setMsg(msg);
                //集合
                mDBlist.add(dataBaseBean);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // The cursor is closed before the database, and both are closed on every path through this
        // method.
        db.close();
    }

    @Override
    public void onClick(View v) {
        // After BaseActivity's own handling, any click routed here closes the screen, not just the
        // cancel button.
        super.onClick(v);
        finish();
    }
}
