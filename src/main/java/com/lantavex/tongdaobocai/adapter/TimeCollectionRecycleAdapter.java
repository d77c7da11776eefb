/*
 * Shows a list of collected news items in a RecyclerView with a trailing footer, and lets each row
 * cancel its collection over the network. The list passed to the constructor is kept, not copied,
 * so the caller and the adapter share it. addMoreItem, CleanListData and a successful cancel all
 * change that same list and then redraw with notifyDataSetChanged. Tapping a row's time text sends
 * a signed POST through cancleFavouriteFromNet, and parseJson drops that news item from the list
 * only when the reply's resultcode is 1004. The footer's text and spinner follow load_more_status,
 * which the caller sets through changeMoreStatus.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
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
import com.lantavex.tongdaobocai.bean.TimeNewsBean;
import com.lantavex.tongdaobocai.constant.LocalData;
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

public class TimeCollectionRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * 正常的item的ViewType
     */
    private static final int TYPE_ITEM = 0;

    /**
     * foot view的type
     */
    private static final int TYPE_FOOTER = 1;

    /**
     * 上拉加载
     */
    public static final int PULLUP_LOAD_MORE = 0;

    /**
     * 正在加载中
     */
    public static final int LOADING_MORE = 1;

    /**
     * 全部加载完
     */
    public static final int NO_MORE_DATA = 2;

    /**
     * Holds one of PULLUP_LOAD_MORE, LOADING_MORE or NO_MORE_DATA. Any other value leaves the
     * footer as it was last bound.
     */
    private int load_more_status=PULLUP_LOAD_MORE;

    private int mPage;


    private MyItemClickListener mListener;

  //保存新闻的集合
    private List<TimeNewsBean.NewsBean> mList=new ArrayList<>();
    private Context mContext;
    /**
     * Overwritten on every row bind, so at any moment it holds the item bound most recently, not
     * the item of any particular on-screen row.
     */
    private TimeNewsBean.NewsBean bean;

    public TimeCollectionRecycleAdapter(Context context, List<TimeNewsBean.NewsBean> list,int page) {
        mContext=context;
        // Keeps the caller's list reference as is. It must not be null, because getItemCount calls
        // size on it during the first layout.
        mList =list;
        mPage =page;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        if (viewType == TYPE_ITEM){
            //初始化主条目布局
            View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_time,parent,false);
            ///初始化自定义的IViewHolder
            viewHolder=new MyViewHolder(itemView,mListener);
        }else if(viewType==TYPE_FOOTER){
            viewHolder=new FootViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_load_more_layout,parent,false));
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        System.out.println(position+"= poistion======================");
        if (holder instanceof MyViewHolder){
            // Position p reads mList index p directly. This works because the footer is always the
            // last position and never comes before a row.
            bean = mList.get(position);
            ((MyViewHolder) holder).llContainer.setVisibility(View.GONE);
            ((MyViewHolder) holder).tv_introduce.setText(bean.getContent());
            ((MyViewHolder) holder).tv_time.setText("取消收藏");
            ((MyViewHolder) holder).tv_title.setText(bean.getTitle());
            // Avatar and news image are loaded by URL through GlideUtils. Holders are recycled, so
            // each bind starts a load for the current item into the same ImageViews.
            GlideUtils.LoadPortraitFromNetWork(mContext,bean.getLogo(),((MyViewHolder) holder).img_userHead);
            GlideUtils.LoadNewsPicFromNetWork(mContext,bean.getImageurl(),((MyViewHolder) holder).ivNews);
            // The tag is the position at bind time. It goes stale once notifyDataSetChanged
            // reorders or shrinks the list, until the next bind.
            holder.itemView.setTag(position);
        }else if (holder instanceof FootViewHolder){
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // A footer at position 0 means mList is empty, so the footer text is hidden; at any
            // other position it shows.
            if (position==0){
                footViewHolder.foot_view_item_tv.setVisibility(View.GONE);
            }else {
                footViewHolder.foot_view_item_tv.setVisibility(View.VISIBLE);
            }
            // Pull-up and no-more share one branch. The loading text and spinner are set first,
            // then replaced with the no-more text and a hidden spinner when the status is
            // NO_MORE_DATA or the footer sits at position 0. Example: three items put the footer
            // at position 3, so with PULLUP_LOAD_MORE it keeps the loading text and a visible
            // spinner.
            switch(load_more_status){
                case PULLUP_LOAD_MORE:
                case NO_MORE_DATA:
                    footViewHolder.foot_view_item_tv.setText("正在加载更多数据...");
                    footViewHolder.progressBar.setVisibility(View.VISIBLE);
                    // An empty list has nothing more either.
                    if (load_more_status == NO_MORE_DATA || position == 0){
                     footViewHolder.foot_view_item_tv.setText("没有更多了...");
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    }
                    break;
                // While loading, the spinner shows. At position 0 the text stays hidden by the
                // visibility set above, but the spinner is still made visible.
                case LOADING_MORE:
                    footViewHolder.foot_view_item_tv.setText("正在更多数据...");
                    footViewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        //最后一个item设置为footerView
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {

        // With three items the count is 4 and position 3 is the footer. With none it is 1, and the
        // footer sits alone at position 0.
        int begin = mList.size() == 0 ? 0 : mList.size();
        //末尾添加一个FootView
        return begin + 1;
    }




    //取消收藏
    private void cancleFavouriteFromNet(int id, final TimeNewsBean.NewsBean item) {
        // The body is the JSON of a UserFavouriteCancle holding the stored user code and the news
        // id. That same JSON, turned into a map, is signed with LocalData.partnerkey by
        // OkHttp.getVerificationCode. The signature and the partner code travel as headers, so the
        // body and the signature must both come from the same params string.
        String userCode = LocalData.Code;
        Gson gson = new Gson();
        UserFavouriteCancle userFavouriteCancle = new UserFavouriteCancle(userCode, id);
        String params = gson.toJson(userFavouriteCancle);

        String verificationCode = OkHttp.getVerificationCode(OkHttp.toMap(params), LocalData.partnerkey);
        String cancleFavourite = LocalData.BASE_HTTP_URL_BALL + "/v1/news/myfavorite/cancle";
        OkHttpUtils.postString()
                .url(cancleFavourite)
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", verificationCode)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a request failure the list is left as it was, and only a toast is
                        // shown.
                        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // item is the row's news, taken when it was tapped; its position may have
                        // moved since.
                        parseJson(response,item);
                    }
                });
    }

    //解析取消收藏得到的json
    private void parseJson(String response,TimeNewsBean.NewsBean item) {
        try {
            // A reply that is not JSON, or that lacks resultcode, throws JSONException, which is
            // only printed. The user then sees neither toast, and the list does not change.
            JSONObject object = new JSONObject(response);
            int resultCode = object.getInt("resultcode");
            // Any code other than 1004 counts as failure. On success the item is removed with
            // List.remove(Object), which takes out the first element equal to it. The row
            // therefore disappears even if its position changed while the request was out.
            if (resultCode == 1004) {
                mList.remove(item);
              notifyDataSetChanged();
                ToastUtils.toast("取消成功");
            }else {
                ToastUtils.toast("取消失败");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public void setOnItemClickListener( MyItemClickListener listener){
        this.mListener=listener;
    }

    /**
     * 加载更多的时候，使用这个方法
     * @param newDatas 新的数据List<String>
     */
    public void addMoreItem(List<TimeNewsBean.NewsBean> newDatas) {
        // Appends to the shared list, so the caller's list grows too, and then every row is
        // rebound.
        mList.addAll(newDatas);
        notifyDataSetChanged();
    }


    /**
     * 修改加载更多的状态
     */
    public void changeMoreStatus(int status){
        System.out.println("执行了吗");
        // Only the footer depends on this status, but every visible row is rebound as well.
        load_more_status=status;
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void CleanListData(){
        // Calling removeAll with the list itself empties it. Because the list is shared, the
        // caller's list is emptied too, leaving the adapter with only the footer at position 0.
        mList.removeAll(mList);
        notifyDataSetChanged();
    }


    //自定义的ViewHolder
     class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_dianzan,tv_title,tv_time,tv_introduce,tv_like, tv_reply;
         LinearLayout llContainer,llLike, llReply,llGood,llMiddle;
        CircleImageView img_userHead;
        ImageView ivNews;
        RelativeLayout rlTop;

        public MyViewHolder(View itemView, MyItemClickListener listenser ) {
            super(itemView);

            tv_dianzan = (TextView) itemView.findViewById(R.id.item_time_dianzan);
            img_userHead = (CircleImageView) itemView.findViewById(R.id.item_time_usrhead);
            tv_title = (TextView) itemView.findViewById(R.id.item_time_nickname);
            tv_time = (TextView) itemView.findViewById(R.id.item_time_time);
            tv_introduce = (TextView) itemView.findViewById(R.id.item_time_introduce);
            tv_like = (TextView) itemView.findViewById(R.id.item_time_like);
            tv_reply = (TextView) itemView.findViewById(R.id.item_time_reply);
            llContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
            ivNews = (ImageView) itemView.findViewById(R.id.iv_news);
            llLike = (LinearLayout) itemView.findViewById(R.id.ll_like);
            llReply = (LinearLayout) itemView.findViewById(R.id.ll_reply);
            llGood = (LinearLayout) itemView.findViewById(R.id.ll_good);
            llMiddle = (LinearLayout) itemView.findViewById(R.id.ll_middle);
            rlTop = (RelativeLayout) itemView.findViewById(R.id.rl_top);

            // Only the time text listens for clicks, and it carries the cancel label set in
            // onBindViewHolder. Taps on the rest of the row are not handled here.
            tv_time.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_time_time:
                    //取消收藏
                    int canclepoistion = getLayoutPosition();
                    TimeNewsBean.NewsBean news = mList.get(canclepoistion);
                    cancleFavouriteFromNet(news.getId(),news);
            }
        }
    }



    public interface MyItemClickListener{
        void onItemClick(View view, int position);
    }

    static  public class FootViewHolder extends RecyclerView.ViewHolder {
         private TextView foot_view_item_tv;
        ProgressBar progressBar;
         public FootViewHolder(View view) {
             super(view);
             foot_view_item_tv = (TextView) view.findViewById(R.id.foot_view_item_tv);
             // The footer layout must contain both foot_view_item_tv and progressbar, since
             // onBindViewHolder uses both without null checks.
             progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
         }
     }
}
