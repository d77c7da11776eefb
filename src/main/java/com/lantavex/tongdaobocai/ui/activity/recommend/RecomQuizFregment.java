/*
 * Builds a recommendation screen of odds-style text cells in which tapping any of the 24 clickable
 * cells opens a non-cancelable order dialog. initView inflates the layout, looks up all the
 * TextViews into fields and hooks the clickable ones to one shared click listener, whose switch
 * routes every handled id to showOrderDialog. showOrderDialog builds a Dialog, lets initChoose
 * size it and wire its confirm and close buttons, then shows it. A confirm tap dismisses the
 * dialog and then runs the listener passed in, here a short Toast. A separate helper posts a
 * request with OkHttpUtils and calls succeeded when a response arrives.
 */
package com.lantavex.tongdaobocai.ui.activity.recommend;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseRecomFragment;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class RecomQuizFregment extends BaseRecomFragment {
    /**
     * Views looked up once in initView and held for the fragment's life. Only the letball, goal
     * and win cells get a click listener; the eight team name cells are looked up but never made
     * clickable.
     */
    private TextView tv_team_name1, tv_team_name_half, tv_team_name_win1, tv_team_name_win_half1, tv_letball_number1,
            tv_letball_number2, tv_letball_number_half1, tv_letball_number_half2, tv_team_name2, tv_team_name_half2, tv_team_name_win2,
            tv_team_name_win_half2, tv_letball_number3, tv_letball_number4, tv_letball_number_half3, tv_letball_number_half4,
            tv_goal_number_big1, tv_goal_number_big, tv_goal_number1, tv_goal_number2, tv_goal_number_big_half1,
            tv_goal_number_big_half, tv_goal_number_half1, tv_goal_number_half2, tv_win_number2, tv_win_number4, tv_win_number,
            tv_win_number_half4, tv_win_number_half2, tv_goal_single_big, tv_win_number_half, tv_goal_single_number2;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns whatever the base fragment builds, unchanged.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * One listener is shared by every clickable cell, so the tapped view's id is the only thing
     * that tells the cells apart.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every listed id currently leads to the same call: listener1 becomes the confirm
            // action and null the close action, so closing the dialog runs nothing beyond
            // dismissing it.
            switch (v.getId()) {
                case R.id.tv_letball_number1:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_letball_number2:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_letball_number3:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_letball_number4:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_letball_number_half1:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_letball_number_half2:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_letball_number_half3:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_letball_number_half4:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_goal_number_big:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_goal_number_big1:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_goal_number1:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_goal_number2:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_goal_number_big_half:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_goal_number_big_half1:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_goal_number_half1:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_goal_number_half2:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_win_number2:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_win_number4:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_win_number:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_win_number_half2:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_win_number_half4:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_win_number_half:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_goal_single_big:
                    showOrderDialog(listener1, null);
                    break;
                case R.id.tv_goal_single_number2:
                    showOrderDialog(listener1, null);
                    break;
                // Ids not listed here, such as the team name cells, do nothing.
                default:
                    break;
            }
        }
    };

    @Override
    public View initView() {
        // Inflated with a null root, so the fields below must be read from this returned view and
        // not from the fragment's container.
        View view = View.inflate(getActivity(), R.layout.fragment_recommen, null);
        tv_team_name1 = (TextView) view.findViewById(R.id.tv_team_name1);
        tv_team_name_half = (TextView) view.findViewById(R.id.tv_team_name_half);
        tv_team_name_win1 = (TextView) view.findViewById(R.id.tv_team_name_win1);
        tv_team_name_win_half1 = (TextView) view.findViewById(R.id.tv_team_name_win_half1);
        tv_letball_number1 = (TextView) view.findViewById(R.id.tv_letball_number1);
        tv_letball_number2 = (TextView) view.findViewById(R.id.tv_letball_number2);
        tv_letball_number_half1 = (TextView) view.findViewById(R.id.tv_letball_number_half1);
        tv_letball_number_half2 = (TextView) view.findViewById(R.id.tv_letball_number_half2);
        tv_team_name2 = (TextView) view.findViewById(R.id.tv_team_name2);
        tv_team_name_half2 = (TextView) view.findViewById(R.id.tv_team_name_half2);
        tv_team_name_win2 = (TextView) view.findViewById(R.id.tv_team_name_win2);
        tv_team_name_win_half2 = (TextView) view.findViewById(R.id.tv_team_name_win_half2);
        tv_letball_number3 = (TextView) view.findViewById(R.id.tv_letball_number3);
        tv_letball_number4 = (TextView) view.findViewById(R.id.tv_letball_number4);
        tv_letball_number_half3 = (TextView) view.findViewById(R.id.tv_letball_number_half3);
        tv_letball_number_half4 = (TextView) view.findViewById(R.id.tv_letball_number_half4);
        tv_goal_number_big1 = (TextView) view.findViewById(R.id.tv_goal_number_big1);
        tv_goal_number_big = (TextView) view.findViewById(R.id.tv_goal_number_big);
        tv_goal_number1 = (TextView) view.findViewById(R.id.tv_goal_number1);
        tv_goal_number2 = (TextView) view.findViewById(R.id.tv_goal_number2);
        tv_goal_number_big_half1 = (TextView) view.findViewById(R.id.tv_goal_number_big_half1);
        tv_goal_number_big_half = (TextView) view.findViewById(R.id.tv_goal_number_big_half);
        tv_goal_number_half1 = (TextView) view.findViewById(R.id.tv_goal_number_half1);
        tv_goal_number_half2 = (TextView) view.findViewById(R.id.tv_goal_number_half2);
        tv_win_number2 = (TextView) view.findViewById(R.id.tv_win_number2);
        tv_win_number4 = (TextView) view.findViewById(R.id.tv_win_number4);
        tv_win_number = (TextView) view.findViewById(R.id.tv_win_number);
        tv_win_number_half4 = (TextView) view.findViewById(R.id.tv_win_number_half4);
        tv_win_number_half2 = (TextView) view.findViewById(R.id.tv_win_number_half2);
        tv_goal_single_big = (TextView) view.findViewById(R.id.tv_goal_single_big);
        tv_win_number_half = (TextView) view.findViewById(R.id.tv_win_number_half);
        tv_goal_single_number2 = (TextView) view.findViewById(R.id.tv_goal_single_number2);
        // Registration has to follow the findViewById calls above, because each field is null
        // until its lookup has run.
        tv_letball_number1.setOnClickListener(listener);
        tv_letball_number2.setOnClickListener(listener);
        tv_letball_number3.setOnClickListener(listener);
        tv_letball_number4.setOnClickListener(listener);
        tv_letball_number_half1.setOnClickListener(listener);
        tv_letball_number_half2.setOnClickListener(listener);
        tv_letball_number_half3.setOnClickListener(listener);
        tv_letball_number_half4.setOnClickListener(listener);
        tv_goal_number_big1.setOnClickListener(listener);
        tv_goal_number_big.setOnClickListener(listener);
        tv_goal_number1.setOnClickListener(listener);
        tv_goal_number2.setOnClickListener(listener);
        tv_goal_number_big_half1.setOnClickListener(listener);
        tv_goal_number_big_half.setOnClickListener(listener);
        tv_goal_number_half1.setOnClickListener(listener);
        tv_goal_number_half2.setOnClickListener(listener);
        tv_win_number2.setOnClickListener(listener);
        tv_win_number4.setOnClickListener(listener);
        tv_win_number.setOnClickListener(listener);
        tv_win_number_half2.setOnClickListener(listener);
        tv_win_number_half4.setOnClickListener(listener);
        tv_win_number_half.setOnClickListener(listener);
        tv_goal_single_big.setOnClickListener(listener);
        tv_goal_single_number2.setOnClickListener(listener);
        return view;
    }

    /**
     * The action handed to showOrderDialog as its confirm listener. It runs only after the dialog
     * has been dismissed by the confirm button.
     */
    View.OnClickListener listener1 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Toast.makeText(getActivity(), "点我投注", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * 弹出下单对话框
     */
    public void showOrderDialog(View.OnClickListener listener, View.OnClickListener listener1) {
        // A fresh Dialog is built on each tap, so tapping several cells quickly can stack several
        // dialogs.
        final Dialog processDialog = new Dialog(getActivity(), R.style.ProcessThemeDialog);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.process_dialog_choose, null);
        // Wiring and sizing are done before setContentView so the layout already has its listeners
        // and width when it is attached. The parameter named listener here receives whatever the
        // caller passed first, which from the cell switch is the field listener1.
        initChoose(linearLayout, "下单中", listener, listener1, processDialog);
        processDialog.setContentView(linearLayout);
        // With cancel disabled, the back key and outside taps leave the dialog open. Only the
        // confirm and close buttons in initChoose dismiss it.
        processDialog.setCancelable(false);
        processDialog.show();
    }

    //设置投注时候的状态
    private void initChoose(View processLayout, String processTitle, final View.OnClickListener listener, final View.OnClickListener listener1,
                            final Dialog processDialog) {
        // The confirm control is a TextView and the close control a Button. Both are looked up in
        // the inflated dialog layout, so a change to those ids in process_dialog_choose breaks
        // this wiring.
        TextView processConfirm = (TextView) processLayout.findViewById(R.id.tv_process_dialog_confirm);
        Button processCancel = (Button) processLayout.findViewById(R.id.tv_right);
        TextView processTitleTex = (TextView) processLayout.findViewById(R.id.tv_process_dialog_two_button_title);
        // The close button's background is replaced with the close icon in code, overriding
        // whatever the layout set.
        processCancel.setBackgroundResource(R.drawable.icon_close);
        LinearLayout mainLayout = (LinearLayout) processLayout.findViewById(R.id.ll_process_dialog_two_button_root);
        // The cast assumes the root's parent is a LinearLayout. The params must be non-null, which
        // holds only after the layout was inflated with a parent, otherwise this line throws.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        // Multiplying before dividing keeps integer precision. For a width of 1000, 1000 * 5 =
        // 5000 and 5000 / 6 = 833, whereas 1000 / 6 * 5 would give 830.
        linearLayoutParams.width = LocalData.screenWidth * 5 / 6;
        mainLayout.setLayoutParams(linearLayoutParams);
        processTitleTex.setText(processTitle);
        processConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the confirm listener runs, so any dialog or Toast
                // that listener shows appears over the screen, not under this dialog. The
                // isShowing check skips dismissing a dialog that is already gone.
                if (!StringUtil.isNullOrEmpty(processDialog) && processDialog.isShowing()) {
                    processDialog.dismiss();
                }
                // A null confirm listener is tolerated here, so a caller may pass null to make
                // confirm only close the dialog.
                if (!StringUtil.isNullOrEmpty(listener)) {
                    listener.onClick(v);
                }
            }
        });
        processCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button follows the same order as confirm: dismiss first, then the
                // optional second listener.
                if (!StringUtil.isNullOrEmpty(processDialog) && processDialog.isShowing()) {
                    processDialog.dismiss();
                }
                // Cell taps pass null as this listener, so the guard keeps close from calling
                // onClick on null.
                if (!StringUtil.isNullOrEmpty(listener1)) {
                    listener1.onClick(v);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Adds nothing to the base data loading. No request from this class is started here.
        super.initData();
    }

    /****
     * 请求网络，做数据交互
     */
    private void httpDiskLossLata() {
        // Posts form parameters with the shared LocalData.Header headers. The callback runs
        // asynchronously, after this method has returned.
        OkHttpUtils.post()
                .url("")
                .headers(LocalData.Header)
                .addParams("", "")
                .addParams("", "")
                .addParams("", "")
                .build()
                .execute(new StringCallback() {

                    // Errors are swallowed: nothing is shown and succeeded is not called, so the
                    // screen keeps its current contents.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response body is not read or passed on. Only the fact that a
                        // response arrived reaches succeeded.
                        succeeded();
                    }
                });
    }

    /**
     * Invoked from the request callback on each response. Its body is currently empty, so a
     * response has no visible effect.
     */
    private void succeeded() {
    }


}
