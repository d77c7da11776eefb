/*
 * Shows news rows in a RecyclerView, followed by one footer row whose text and spinner follow the
 * load-more status set through changeMoreStatus. Each row is bound from its news. A tap on the
 * like or favorite area posts the news id to the server if the user is logged in, and opens the
 * login screen otherwise. praseJson then changes the tapped news's count and flag and redraws
 * every row from the list. Taps on the top, middle or reply areas open the detail page with the
 * news fields as extras. The adapter keeps the list it is given, so adding and clearing also
 * change the caller's list.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseAplication;
import com.lantavex.tongdaobocai.bean.TimeNewsBean;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.ui.activity.LoginActivity;
import com.lantavex.tongdaobocai.ui.activity.TimeDetadailsActivity;
import com.lantavex.tongdaobocai.utils.GlideUtils;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.ToastUtils;
import com.lantavex.tongdaobocai.view.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 社区recycleAdapter
 */
public class TimeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    public static final int PULLUP_LOAD_MORE = 0;  //上拉加载更多
    public static final int LOADING_MORE = 1;  //正在加载中
    public static final int NO_MORE_DATA = 2;  //全部加载完
    /*上拉加载更多状态*/
    private int load_more_status = PULLUP_LOAD_MORE;
    /**
     * Used to inflate the footer, read drawables and colors, start activities and show toasts.
     */
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private List<TimeNewsBean.NewsBean> mList = new ArrayList<>();
    private MyItemClickListener mListener;
    /**
     * Holds the news of the most recently bound row and is overwritten on every bind.
     */
    private TimeNewsBean.NewsBean bean;
    private Drawable favorite_up;
    private Drawable favorite_down;
    private Drawable good_dowm;
    private Drawable good_up;
    /**
     * Set from the like count shown in the row when the like area is tapped.
     */
    private int goodNum;
    /**
     * Passed on to the detail page as the "page" extra.
     */
    private int mPage;

    /**
     * The list reference is kept as given, so later appends and clears act on the caller's list
     * too.
     */
    public TimeRecycleAdapter(Context context, List<TimeNewsBean.NewsBean> mList, int mPage) {
        this.mContext = context;
        this.mList = mList;
        this.mPage = mPage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            // Inflating with the parent but without attaching lets the row take its layout params
            // from the RecyclerView, which attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_time, parent, false);
            holder = new MyViewHolder(view, mListener);
        }
        /*底部View样式*/
        else if (viewType == TYPE_FOOTER) {
            // getItemViewType yields only TYPE_ITEM and TYPE_FOOTER, so one of these two branches
            // always runs.
            holder = new FootViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_load_more_layout, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Icons are reloaded on every bind, and each row takes its counts and states from its
        // news, which praseJson updates.
        if (holder instanceof MyViewHolder) {
            /*收藏和取消收藏的图标*/
            favorite_up = mContext.getResources().getDrawable(R.drawable.shoucang_02);
            favorite_down = mContext.getResources().getDrawable(R.drawable.shoucang_01);
            /*点赞和取消点赞的图标*/
            good_dowm = mContext.getResources().getDrawable(R.drawable.dianzan_01);
            good_up = mContext.getResources().getDrawable(R.drawable.dianzan_02);
            // Item rows sit at positions below mList.size(), because the footer takes the last
            // position.
            bean = mList.get(position);

            ((MyViewHolder) holder).tv_introduce.setText(bean.getContent());

            ((MyViewHolder) holder).tv_time.setText(bean.getCreatetime());
            /*新闻收藏了的个数 收藏按钮的显示*/
            ((MyViewHolder) holder).tv_like.setText("" + bean.getFavoritenum());
            // A value of 1 shows the red filled icon and red text, and any other value shows the
            // grey ones.
            int favoriteself = bean.getFavoriteself();
            if (favoriteself == 1) {
                ((MyViewHolder) holder).tv_like.setCompoundDrawablesWithIntrinsicBounds(favorite_up, null, null, null);
                ((MyViewHolder) holder).tv_like.setTextColor(mContext.getResources().getColor(R.color.red4));
            } else {
                ((MyViewHolder) holder).tv_like.setCompoundDrawablesWithIntrinsicBounds(favorite_down, null, null, null);
                ((MyViewHolder) holder).tv_like.setTextColor(mContext.getResources().getColor(R.color.black5));
            }
            ((MyViewHolder) holder).tv_reply.setText("" + bean.getCommentnum());
            System.out.println(bean.getCommentnum() + " =评论的个数");
            /*点赞的个数*/
            ((MyViewHolder) holder).tv_dianzan.setText("" + bean.getGoodnum());
            /*新闻顶不顶 点赞按钮的显示*/
            int goodself = bean.getGoodself();
            // The like icon follows the same rule: 1 means red, anything else means grey.
            if (goodself == 1) {
                ((MyViewHolder) holder).tv_dianzan.setCompoundDrawablesWithIntrinsicBounds(good_up, null, null, null);
                ((MyViewHolder) holder).tv_dianzan.setTextColor(mContext.getResources().getColor(R.color.red4));
            } else {
                ((MyViewHolder) holder).tv_dianzan.setCompoundDrawablesWithIntrinsicBounds(good_dowm, null, null, null);
                ((MyViewHolder) holder).tv_dianzan.setTextColor(mContext.getResources().getColor(R.color.black5));
            }
            /*新闻的title*/
            ((MyViewHolder) holder).tv_title.setText(bean.getTitle());
            ((MyViewHolder) holder).itemView.setTag(position);
            /*头像*/
            GlideUtils.LoadPortraitFromNetWork(mContext,bean.getLogo(),((MyViewHolder) holder).img_userHead);
            // The news picture is loaded into the row's image by the Glide helper, like the avatar
            // above.
            GlideUtils.LoadNewsPicFromNetWork(mContext,bean.getImageurl(),((MyViewHolder) holder).ivNews);

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // With an empty list the footer is the only row, at position 0, and its text is
            // hidden; at any other position it shows.
            if (position == 0) {
                footViewHolder.foot_view_item_tv.setVisibility(View.GONE);
            } else {
                footViewHolder.foot_view_item_tv.setVisibility(View.VISIBLE);
            }
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                case NO_MORE_DATA:
                    footViewHolder.foot_view_item_tv.setText("正在加载更多数据...");
                    footViewHolder.progressBar.setVisibility(View.VISIBLE);
                    // An empty list has nothing more either.
                    if (load_more_status == NO_MORE_DATA || position == 0) {
                        footViewHolder.foot_view_item_tv.setText("没有更多了...");
                        footViewHolder.progressBar.setVisibility(View.GONE);
                    }
                    break;
                // While a page is loading, the spinner shows even when the footer is the only row.
                case LOADING_MORE:
                    footViewHolder.foot_view_item_tv.setText("正在更多数据...");
                    footViewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. For example, with 10 news the count is 11, rows
        // 0 to 9 are items and row 10 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // begin equals the list size in both branches, and the added 1 is the footer row, so an
        // empty list still gives one row.
        int begin = mList.size() == 0 ? 0 : mList.size();
        return begin + 1;
    }

    //上拉加载更多
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        private TextView foot_view_item_tv;

        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = (TextView) view.findViewById(R.id.foot_view_item_tv);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        }
    }

    /**
     * Not static, so onClick can read mList, mContext and mPage and call requestDataFromNetWork on
     * the adapter that created it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_dianzan;
        CircleImageView img_userHead;
        TextView tv_title;
        TextView tv_time;
        TextView tv_introduce;
        TextView tv_like;
        TextView tv_reply;
        LinearLayout linearLayout;
        ImageView ivNews;
        LinearLayout llLike;
        LinearLayout llReply;
        LinearLayout llGood;
        LinearLayout llMiddle;
        RelativeLayout rlTop;

        /**
         * Looks up each child view once, then registers this holder as the click listener of five
         * areas, so onClick has to tell them apart by view id.
         */
        public MyViewHolder(View itemView, MyItemClickListener listenser) {
            super(itemView);
            tv_dianzan = (TextView) itemView.findViewById(R.id.item_time_dianzan);
            img_userHead = (CircleImageView) itemView.findViewById(R.id.item_time_usrhead);
            tv_title = (TextView) itemView.findViewById(R.id.item_time_nickname);
            tv_time = (TextView) itemView.findViewById(R.id.item_time_time);
            tv_introduce = (TextView) itemView.findViewById(R.id.item_time_introduce);
            tv_like = (TextView) itemView.findViewById(R.id.item_time_like);
            tv_reply = (TextView) itemView.findViewById(R.id.item_time_reply);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linarlayout);
            /*新闻图片*/
            ivNews = (ImageView) itemView.findViewById(R.id.iv_news);
            /*收藏*/
            llLike = (LinearLayout) itemView.findViewById(R.id.ll_like);
            /*评论*/
            llReply = (LinearLayout) itemView.findViewById(R.id.ll_reply);
            /*点赞*/
            llGood = (LinearLayout) itemView.findViewById(R.id.ll_good);
            /*跳转到新闻详情页面*/
            llMiddle = (LinearLayout) itemView.findViewById(R.id.ll_middle);
            /*跳转到新闻详情页面*/
            rlTop = (RelativeLayout) itemView.findViewById(R.id.rl_top);
            llLike.setOnClickListener(this);
            llReply.setOnClickListener(this);
            llGood.setOnClickListener(this);
            llMiddle.setOnClickListener(this);
            rlTop.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_good:
                    // Likes need a logged-in user; otherwise the login screen opens and nothing is
                    // sent.
                    boolean isloginGood = BaseAplication.getInstanse().isIslogin();
                    if (!isloginGood) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        // The current layout position indexes mList, so the news matches the row
                        // as it is now drawn.
                        int goodPosition = getLayoutPosition();
                        TimeNewsBean.NewsBean beanGood = mList.get(goodPosition);
                        int id = beanGood.getId();
                        String dianzan = tv_dianzan.getText().toString().trim();
                        // parseInt throws NumberFormatException if the shown count text is not a
                        // whole number.
                        goodNum = Integer.parseInt(dianzan);
                        // The news object itself is passed, so the response changes that very
                        // entry in mList.
                        requestDataFromNetWork("/v1/news/good", id, beanGood);
                    }
                    break;
                case R.id.ll_like:
                    boolean islogin = BaseAplication.getInstanse().isIslogin();
                    if (!islogin) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        int favouratePoistion = getLayoutPosition();
                        TimeNewsBean.NewsBean favourateBean = mList.get(favouratePoistion);
                        int faId = favourateBean.getId();
                        // Favorites use the same request as likes, with only the path differing.
                        requestDataFromNetWork("/v1/news/favorite", faId, favourateBean);
                    }
                    break;
                // These three areas all open the same detail page.
                case R.id.rl_top:
                case R.id.ll_reply:
                case R.id.ll_middle:
                    int layoutPosition = getLayoutPosition();
                    TimeNewsBean.NewsBean beanClick = mList.get(layoutPosition);
                    Intent intent1 = new Intent(mContext, TimeDetadailsActivity.class);
                    // The extras copy the row's fields under these keys, along with the page
                    // number given to the adapter.
                    intent1.putExtra("page", mPage);
                    intent1.putExtra("newsId", beanClick.getId());
                    intent1.putExtra("creatTime",beanClick.getCreatetime());
                    intent1.putExtra("content",beanClick.getContent());
                    intent1.putExtra("logo",beanClick.getLogo());
                    intent1.putExtra("commentnum",beanClick.getCommentnum());
                    intent1.putExtra("favoritenum",beanClick.getFavoritenum());
                    intent1.putExtra("goodnum",beanClick.getGoodnum());
                    intent1.putExtra("imageurl",beanClick.getImageurl());
                    intent1.putExtra("title",beanClick.getTitle());
                    mContext.startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts the user code and news id as JSON to the given path. Likes and favorites share this
     * path and its response handling. news is the tapped row's news, which praseJson updates.
     */
    private void requestDataFromNetWork(final String url, final int id, final TimeNewsBean.NewsBean news) {
        // The request is made for the user code currently held in LocalData.
        String userCode = LocalData.Code;
        Gson gson = new Gson();
        // Gson leaves out null fields by default, so the unset content field is not sent; the body
        // carries usercode and newsid.
        String json = gson.toJson(new UserFavouriteAndGood(userCode, id));
        /*取签名信息*/
        String data = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);
        OkHttpUtils
                .postString()
                .url(LocalData.BASE_HTTP_URL_BALL + url)
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", data)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the news is left unchanged.
                        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is applied to the same news object the tap came from.
                        praseJson(response, url, news);
                    }
                });

    }

    /*解析收藏和点赞的Json*/
    private void praseJson(String response, String url, TimeNewsBean.NewsBean news) {
        // Applies the server's result code to the news. 1001 and 1003 add one and mark it (shown
        // red), and 1002 subtracts one and unmarks it (shown grey). For example, 12 becomes 13
        // after 1001. The rows are then drawn again from their news. 4010 only shows a toast, and
        // any other code changes nothing.
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws JSONException when resultcode is missing, which leaves the news
            // unchanged.
            int resultcode = jsonObject.getInt("resultcode");
            // The news is changed only for the codes handled below.
            switch (resultcode) {
                /*表示点赞成功了,数目加一,变成红色*/
                case 1001:
                    news.setGoodnum(news.getGoodnum() + 1);
                    news.setGoodself(1);
                    break;
                /*取消点赞成功,数量减一,由红色变成灰色*/
                case 1002:
                    news.setGoodnum(news.getGoodnum() - 1);
                    news.setGoodself(0);
                    break;
                /*表示收藏成功了,数目加一,变成红色*/
                case 1003:
                    news.setFavoritenum(news.getFavoritenum() + 1);
                    news.setFavoriteself(1);
                    break;
                /*收藏成功了,但是不能取消,如果再次点击收藏的时候提示收藏成功了*/
                case 4010:
                    ToastUtils.toast("已经收藏了");
                    break;
            }
            // Every row is redrawn even when the code changed nothing, such as 4010 or an unknown
            // code.
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //条目点击的回调接口
    public static interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    //给按钮设置一个回调监听
    public void setOnItemClickListener(MyItemClickListener listener) {
        // The holder constructor receives the listener held here when each item row is created.
        this.mListener = listener;
    }

    /**
     * The new news are appended to the shared list and every row is redrawn, which moves the
     * footer below them.
     */
    public void addMoreItem(List<TimeNewsBean.NewsBean> newDatas) {
        mList.addAll(newDatas);
        notifyDataSetChanged();
    }

    /**
     * status should be PULLUP_LOAD_MORE, LOADING_MORE or NO_MORE_DATA (2, once the last page is
     * loaded). Any other value leaves the footer text as it was last bound.
     */
    public void changeMoreStatus(int status) {
        // Redraws every row, the footer included, so that it shows the new status.
        load_more_status = status;
        notifyDataSetChanged();
    }

    public void CleanListData() {
        // Removing the list's elements from itself empties it, leaving only the footer as row 0.
        mList.removeAll(mList);
        notifyDataSetChanged();
    }
}
