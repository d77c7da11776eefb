/*
 * Binds quiz entries, each a match with two teams and a list of typed bets, to RecyclerView rows,
 * followed by one footer row that shows load-more status. getItemCount adds one to the data size,
 * and getItemViewType makes the last position the footer. Item rows show odds cells next to hidden
 * betcode views. Tapping a cell reads that cell's text together with its betcode and handicap
 * cell, then opens QuizDialog, or LoginActivity when BaseAplication reports no login. Taps on
 * tvPan go instead to the listener from setOnItemClickListener, along with the bound position.
 * addItem, addMoreItem, CleanListData and changeMoreStatus each change state and then redraw the
 * whole list.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseAplication;
import com.lantavex.tongdaobocai.bean.QuizDetailsBean;
import com.lantavex.tongdaobocai.ui.activity.LoginActivity;
import com.lantavex.tongdaobocai.utils.StringUtil;
import com.lantavex.tongdaobocai.view.QuizDialog;

import java.util.List;

public class QuizRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * May be null; onClick checks it before forwarding, so taps on tvPan do nothing until a
     * listener is set.
     */
    private MyItemClickListener mListener;

    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    /**
     * Holds PULLUP_LOAD_MORE or LOADING_MORE; only the footer binding reads it, and only
     * changeMoreStatus changes it.
     */
    private int load_more_status = PULLUP_LOAD_MORE;

    /**
     * View-type codes, separate from the load-status constants even though their values overlap.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 0;
    /**
     * The caller's list is held by reference, so addItem, addMoreItem and CleanListData change the
     * caller's list as well.
     */
    private List<QuizDetailsBean.GuesssBean> guesssList = null;
    private Context mContext;

    public QuizRecyclerViewAdapter(Context context, List<QuizDetailsBean.GuesssBean> datas) {

        this.mContext = context;
        this.guesssList = datas;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType besides 0 and 1, but getItemViewType only ever returns those
        // two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.quiz_item, parent, false), mListener);
        } else if (viewType == TYPE_FOOTER) {
            holder = new FootViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.recycler_load_more_layout, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            // The tag is the position at bind time; every data change here calls
            // notifyDataSetChanged, which rebinds all rows and keeps the tags current.
            holder.itemView.setTag(position);
            ((MyViewHolder) holder).tvPan.setTag(position);

            // Needs at least two teams: index 0 is shown as home and index 1 as guest, and fewer
            // throw IndexOutOfBoundsException.
            String teamHome = guesssList.get(position).getTeams().get(0).getName();
            String teamGuest = guesssList.get(position).getTeams().get(1).getName();
            ((MyViewHolder) holder).tvTeam.setText(teamHome);
            ((MyViewHolder) holder).tvTeam2.setText(teamGuest);
            // The next line drops the first five characters, so "abcdefgh" shows "fgh"; a string
            // shorter than five characters throws StringIndexOutOfBoundsException.
            String time = guesssList.get(position).getGametime();
            ((MyViewHolder) holder).tv_time.setText(time.substring(5,time.length()));//时间
            ((MyViewHolder) holder).tv_pk.setText(guesssList.get(position).getPk());

            // Each bet fills only the cells and hidden betcode view for its type, and unlisted
            // types are skipped. If two bets share a type, the later one wins. Cells for a type
            // missing from this entry first go back to the layout's "0" and empty text, so a
            // recycled row keeps no other match's odds or betcodes.
            MyViewHolder row = (MyViewHolder) holder;
            for (TextView odds : new TextView[]{row.tvTeamOdds, row.tvTeamRang, row.tvTeamSize, row.tvLNum, row.tvRang, row.tvTeamSize1, row.tvResult}) {
                odds.setText("0");
            }
            for (TextView cell : new TextView[]{row.tvNum2, row.tvNum4, row.tvWin, row.tvLose, row.betcode1, row.betcode2, row.betcode9, row.betcode10, row.betcode17, row.betcode18, row.betcode19}) {
                cell.setText("");
            }
            for (int i = 0; i < guesssList.get(position).getBets().size(); i++) {
                int type = guesssList.get(position).getBets().get(i).getType();
                // These cell pairings must match the holder's onClick; for example, tapping
                // tv_team_rang reads tvTeamRang, tvNum2 and betcode1, which is exactly what case 1
                // fills. Types 17, 18 and 19 have no handicap cell.
                switch (type){
                    case 1:
                        ((MyViewHolder) holder).tvTeamRang.setText("" + guesssList.get(position).getBets().get(i).getOutright());//主让球赔率
                        ((MyViewHolder) holder).tvNum2.setText("" + guesssList.get(position).getBets().get(i).getHandicap());//主队rang
                        ((MyViewHolder) holder).betcode1.setText(guesssList.get(position).getBets().get(i).getBetcode());
                        break;
                    case 2:
                        ((MyViewHolder) holder).tvNum4.setText("" + guesssList.get(position).getBets().get(i).getHandicap());// 客队rang
                        ((MyViewHolder) holder).tvRang.setText("" + guesssList.get(position).getBets().get(i).getOutright());//客让球赔率
                        ((MyViewHolder) holder).betcode2.setText(guesssList.get(position).getBets().get(i).getBetcode());
                        break;
                    case 9:
                        ((MyViewHolder) holder).tvWin.setText("" + guesssList.get(position).getBets().get(i).getHandicap());//总进球数
                        ((MyViewHolder) holder).tvTeamSize.setText("" + guesssList.get(position).getBets().get(i).getOutright());//大于
                        ((MyViewHolder) holder).betcode9.setText(guesssList.get(position).getBets().get(i).getBetcode());
                        break;
                    case 10:
                        ((MyViewHolder) holder).tvLose.setText("" + guesssList.get(position).getBets().get(i).getHandicap());// 总进球数
                        ((MyViewHolder) holder).tvTeamSize1.setText("" + guesssList.get(position).getBets().get(i).getOutright());//下注队主队小
                        ((MyViewHolder) holder).betcode10.setText(guesssList.get(position).getBets().get(i).getBetcode());
                        break;
                    case 17:
                        ((MyViewHolder) holder).tvTeamOdds.setText("" + guesssList.get(position).getBets().get(i).getOutright());//主队赔率
                        ((MyViewHolder) holder).betcode17.setText(guesssList.get(position).getBets().get(i).getBetcode());
                        break;

                    case 18:
                        ((MyViewHolder) holder).tvLNum.setText("" + guesssList.get(position).getBets().get(i).getOutright());//让球客队赔率
                        ((MyViewHolder) holder).betcode18.setText(guesssList.get(position).getBets().get(i).getBetcode());
                        break;
                    case 19:
                        ((MyViewHolder) holder).tvResult.setText("" + guesssList.get(position).getBets().get(i).getOutright());//赛果客队赔率
                        ((MyViewHolder) holder).betcode19.setText(guesssList.get(position).getBets().get(i).getBetcode());
                        break;
                }
            }

            ((MyViewHolder) holder).tvPan.setOnClickListener(this);
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;

            // The footer sits at position 0 only when the data list is empty; in that case its
            // lower section is hidden.
            if (position == 0) {
                footViewHolder.llBelow.setVisibility(View.GONE);
            } else {
                switch (load_more_status) {
                    case PULLUP_LOAD_MORE:
                        footViewHolder.foot_view_item_tv.setText("上拉加载更多...");
                        // getItemCount is always size plus one, so this test holds every time it
                        // runs, and in this state the footer ends up showing the no-more text with
                        // the progress bar hidden.
                        if (getItemCount() - 1 == guesssList.size()) {
                            footViewHolder.foot_view_item_tv
                                    .setText("没有更多了...");
                            footViewHolder.progressBar
                                    .setVisibility(View.GONE);
                        }
                        break;
                    // Only the text changes here; the progress bar's visibility is left as it was.
                    case LOADING_MORE:
                        footViewHolder.foot_view_item_tv
                                .setText("正在加载更多数据...");

                        break;
                }
            }


        }
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FooterView
        if ((position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row, which exists even when there is no data.
        return guesssList.size() + 1;
    }

    //*****监听器
    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // The tag is unboxed to int, so it must be an Integer; tvPan gets its tag in
            // onBindViewHolder, and a null tag would throw NullPointerException.
            mListener.onItemClick(view, (int) view.getTag());
        }
    }

    //recycleriew的接口
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mListener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTeam, tvTeam2, tvTeamOdds, tvNum2, tvTeamRang, tvWin,
                tvTeamSize, tvLNum, tvNum4, tvRang, tvLose, tvTeamSize1, tvResult;
        TextView tv_time, tvPan, tv_pk;
        /**
         * These views carry each bet's code as text: onBindViewHolder writes them and the holder's
         * onClick reads them back for the dialog.
         */
        TextView betcode1, betcode2, betcode9, betcode10, betcode17, betcode18, betcode19;

        public MyViewHolder(View view, MyItemClickListener listenser) {
            super(view);
            tvTeam = (TextView) view.findViewById(R.id.tv_team);
            tvTeam2 = (TextView) view.findViewById(R.id.tv_team2);
            tvTeamOdds = (TextView) view.findViewById(R.id.tv_team_odds);
            tvNum2 = (TextView) view.findViewById(R.id.tv_num2);
            tvTeamRang = (TextView) view.findViewById(R.id.tv_team_rang);
            tvWin = (TextView) view.findViewById(R.id.tv_win);
            tvTeamSize = (TextView) view.findViewById(R.id.tv_team_size);
            tvLNum = (TextView) view.findViewById(R.id.tvl_num2);
            tvNum4 = (TextView) view.findViewById(R.id.tv_num4);
            tvRang = (TextView) view.findViewById(R.id.tv_team1_rang);
            tvLose = (TextView) view.findViewById(R.id.tv_lose);
            tvTeamSize1 = (TextView) view.findViewById(R.id.tv_team1_size);
            tvResult = (TextView) view.findViewById(R.id.tv_result_odds);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tvPan = (TextView) view.findViewById(R.id.tv_pan);
            tv_pk = (TextView) view.findViewById(R.id.tv_pk);


            betcode1 = (TextView) view.findViewById(R.id.betcode1);
            betcode2 = (TextView) view.findViewById(R.id.betcode2);
            betcode9 = (TextView) view.findViewById(R.id.betcode9);
            betcode10 = (TextView) view.findViewById(R.id.betcode10);
            betcode17 = (TextView) view.findViewById(R.id.betcode17);
            betcode18 = (TextView) view.findViewById(R.id.betcode18);
            betcode19 = (TextView) view.findViewById(R.id.betcode19);


            // The seven odds cells and tvPan start on this holder's listener, though binding later
            // moves tvPan to the adapter.
            tvTeamOdds.setOnClickListener(this);
            tvTeamRang.setOnClickListener(this);
            tvTeamSize.setOnClickListener(this);
            tvLNum.setOnClickListener(this);
            tvRang.setOnClickListener(this);
            tvTeamSize1.setOnClickListener(this);
            tvResult.setOnClickListener(this);
            tvPan.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            int id = view.getId();
            switch (id) {
                case R.id.tv_team_odds://主队赔率
                    if (!StringUtil.isFastClick()) {
                        String tvTeamOdd = tvTeamOdds.getText().toString();
                        String betcode = betcode17.getText().toString();
                        // Single-outcome bets send the odds with an "a" prefix and an empty
                        // handicap text, while handicap bets send the trimmed handicap cell; for
                        // example, a home odds cell showing 1.85 sends odds "a1.85" and text "".
                        showDialog("a" + tvTeamOdd, "", betcode);
                    }
                    break;
                case R.id.tv_team_rang:
                    if (!StringUtil.isFastClick()) {
                        String tvHomeRang = tvTeamRang.getText().toString();
                        String tvHomeNum2 = tvNum2.getText().toString().trim();
                        String betcode = betcode1.getText().toString();
                        showDialog(tvHomeRang, tvHomeNum2, betcode);
                    }
                    break;
                case R.id.tv_team_size://主队大
                    if (!StringUtil.isFastClick()) {
                        String tvHomeSize = tvTeamSize.getText().toString().trim();
                        String tvHomeWin = tvWin.getText().toString().trim();
                        String betcode = betcode9.getText().toString();
                        showDialog(tvHomeSize, tvHomeWin, betcode);
                    }
                    break;
                case R.id.tvl_num2://客队赔率
                    if (!StringUtil.isFastClick()) {
                        String tvTeam2s = tvLNum.getText().toString().trim();
                        String betcode = betcode18.getText().toString();
                        showDialog("a" + tvTeam2s, "", betcode);
                    }
                    break;
                case R.id.tv_team1_rang://客队让球
                    if (!StringUtil.isFastClick()) {
                        String tvGuestRang = tvRang.getText().toString().trim();
                        String tvGuestNum4 = tvNum4.getText().toString().trim();
                        String betcode = betcode2.getText().toString();
                        showDialog(tvGuestRang, tvGuestNum4, betcode);
                    }
                    break;
                case R.id.tv_team1_size://客队小
                    if (!StringUtil.isFastClick()) {
                        String tvGuestSize = tvTeamSize1.getText().toString().trim();
                        String tvGuestLost = tvLose.getText().toString().trim();
                        String betcode = betcode10.getText().toString();
                        showDialog(tvGuestSize, tvGuestLost, betcode);
                    }
                    break;
                case R.id.tv_result_odds://赛果
                    if (!StringUtil.isFastClick()) {
                        String tvResults = tvResult.getText().toString().trim();
                        String betcode = betcode19.getText().toString();
                        showDialog("a" + tvResults, "", betcode);
                    }
                    break;
            }
        }

        /**
         * Builds one intent and picks its target from the login flag on the BaseAplication
         * singleton. Both branches start it from mContext. From a non-Activity context, Android
         * requires FLAG_ACTIVITY_NEW_TASK, which is not added here.
         */
        private void showDialog(String tvTeamOdds, String num, String betcode) {
            Intent intent = new Intent();
            if (BaseAplication.getInstanse().isIslogin()) {

                String teamHome = tvTeam.getText().toString().trim();
                String teamGuest = tvTeam2.getText().toString().trim();
                intent.setClass(mContext, QuizDialog.class);

                // These extra keys are the contract with whatever reads the intent in QuizDialog;
                // renaming one here means renaming it on the reading side too.
                intent.putExtra("pk", tv_pk.getText().toString());
                intent.putExtra("betcode", betcode);
                intent.putExtra("odds", tvTeamOdds);
                intent.putExtra("text", num);
                intent.putExtra("home", teamHome);
                intent.putExtra("guest", teamGuest);
                intent.putExtra("type", teamGuest);
                mContext.startActivity(intent);
            } else {
                intent.setClass(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        }

        /**
         * Resets the seven clickable odds cells to the wireframe_gray frame; tvPan and the
         * handicap cells are left unchanged.
         */
        private void changeBackGround() {

            tvTeamOdds.setBackgroundResource(R.drawable.wireframe_gray);
            tvTeamRang.setBackgroundResource(R.drawable.wireframe_gray);
            tvTeamSize.setBackgroundResource(R.drawable.wireframe_gray);
            tvLNum.setBackgroundResource(R.drawable.wireframe_gray);
            tvRang.setBackgroundResource(R.drawable.wireframe_gray);
            tvTeamSize1.setBackgroundResource(R.drawable.wireframe_gray);
            tvResult.setBackgroundResource(R.drawable.wireframe_gray);
        }

    }

    /**
     * Static, so it holds no adapter reference; only onBindViewHolder's footer branch reads its
     * fields.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder { // 加载更多的View
        private TextView foot_view_item_tv;
        ProgressBar progressBar;
        LinearLayout llBelow;

        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = (TextView) view
                    .findViewById(R.id.foot_view_item_tv);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            llBelow = (LinearLayout) view.findViewById(R.id.ll_below);
        }
    }

    /**
     * Prepends by appending the old items onto newDatas, emptying guesssList and refilling it, so
     * the caller's newDatas is changed too; for example, old [A,B] with new [C] gives [C,A,B].
     */
    public void addItem(List<QuizDetailsBean.GuesssBean> newDatas) {
        //把新数据放到列表前面并刷新
        newDatas.addAll(guesssList);
        guesssList.removeAll(guesssList);
        guesssList.addAll(newDatas);
        notifyDataSetChanged();
    }


    //在列表末尾追加数据
    public void addMoreItem(List<QuizDetailsBean.GuesssBean> newDatas) {
        // Appends at the end; for example, [A,B] plus [C] gives [A,B,C], and the footer moves down
        // to position 3.
        guesssList.addAll(newDatas);
        notifyDataSetChanged();
    }

    //清空所有数据
    public void CleanListData() {
        // Removing a list from itself empties it, which leaves only the footer at position 0, with
        // its lower section hidden.
        guesssList.removeAll(guesssList);
        notifyDataSetChanged();
    }

    public void changeMoreStatus(int status) {
        // The status affects only the footer, but notifyDataSetChanged rebinds every row.
        load_more_status = status;
        notifyDataSetChanged();
    }

}
