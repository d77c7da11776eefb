/*
 * Shows one news item as a list header above its paged comments. The comments come by GET from
 * /v1/news/{newsId}/{page}, and parseResponseJson builds a fresh adapter for page 1 and appends
 * any later page. initData reads the header fields from intent extras before the first request.
 * Pull-to-refresh, a posted comment and a RESULT_OK from TimeCommentActivity each call
 * CleanListData and reload page 1. The shared fields page, reloadReason and commentsBean tie these
 * paths together: reloadReason decides whether addHead inflates the header, and commentsBean
 * supplies the page total for load-more.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.DetadailsListViewAdapter;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.bean.TimeCommentDataBean;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.GlideUtils;
import com.lantavex.tongdaobocai.utils.GsonUtil;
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
 * Implements the scroll listener so that reaching the bottom of the list at rest can request the
 * next comment page.
 */
public class TimeDetadailsActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener{
    private SwipeRefreshLayout mRefreshLayout;
    private ListView mListView;
    /**
     * The last comment page loaded: 1 after initData and after every reload of page 1; the scroll
     * listener increments it before each load-more check.
     */
    private int page = 1;
    private List<TimeCommentDataBean.CommentsBean> mList = new ArrayList<>();
    /**
     * The most recently parsed response. It stays null until the first response is parsed, and
     * while it is null onScrollStateChanged never loads more.
     */
    private TimeCommentDataBean commentsBean;
    /**
     * Only read in this class, so it keeps its default 0 and requestNetWork builds the body
     * without a commentid.
     */
    private int commentId;

    private DetadailsListViewAdapter listViewAdapter;
    private String creatTime;
    private int newsId;
    private String content;
    private String logo;
    private String imageurl;
    private String title;
    private int favoritenum;
    private int commentnum;
    private int goodnum;
    private EditText etComment;
    private TextView detailsReply;
    private TextView dianzanTv;
    private TextView likeTv;
    private CircleImageView headImg;
    private Dialog dialog;
    private RelativeLayout rlTop;
    private RelativeLayout rlComment;
    private String userCode;
    private String inputContent;
    /**
     * Tells the response handlers why a load is running: 0 for the first load, 1 after a posted
     * comment, 2 for pull-to-refresh or load-more. The header is added on a non-empty page 1 only
     * at 0, on an empty page 1 or a non-1000 result whenever it is not 2, and on a network error
     * only at 0.
     */
    private int reloadReason = 0;
    /**
     * Scratch list for a later page: it is filled, passed to addMoreItem and emptied again in
     * parseResponseJson.
     */
    private List<TimeCommentDataBean.CommentsBean> mlastList = new ArrayList<>();
    private TextView tvSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_detadails);
        ButterKnife.inject(this);
        initView();
        initData();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.time_detadails_listview);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.time_datadails_refresh);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        etComment = (EditText) findViewById(R.id.et_comment);
        rlComment = (RelativeLayout) findViewById(R.id.rl_comment);
        tvSend = (TextView) findViewById(R.id.tv_send);
        etComment.setFocusable(true);
        etComment.setFocusableInTouchMode(true);
        findViewById(R.id.time_detadails_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnScrollListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request so that a refreshed page 1 does not inflate another
                // header.
                reloadReason = 2;
                if (listViewAdapter != null) {
                    listViewAdapter.CleanListData();
                    requestDataFromNetwork(1);
                } else {
                    // No response has arrived yet, so there is nothing to reload; the spinner is
                    // stopped without a request.
                    mRefreshLayout.setRefreshing(false);
                }
                // Resetting after the call is enough, because requestDataFromNetwork takes the
                // page as an argument instead of reading this field.
                page = 1;
            }
        });
        rlTop.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The send button posts, the header's favourite and like blocks post, and its reply block
        // opens the composer. Any other registered view (the top bar or the list header) just
        // hides the keyboard.
        if (v.getId() == R.id.tv_send) {
            sendCommentRequest();
        } else if (v.getId() == R.id.ll_favourite) {
            requestFavouriteOrGood(LocalData.BASE_HTTP_URL_BALL + "/v1/news/favorite");
        } else if (v.getId() == R.id.ll_good) {
            requestFavouriteOrGood(LocalData.BASE_HTTP_URL_BALL + "/v1/news/good");
        } else if (v.getId() == R.id.ll_reply) {
            startActivityForResult(new Intent(this, TimeCommentActivity.class).putExtra("newsId", newsId), 1);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void sendCommentRequest() {
        userCode = LocalData.Code;
        // Being logged in means LocalData.Code is non-empty. Otherwise nothing is sent and the
        // login screen opens.
        if (!TextUtils.isEmpty(userCode) && userCode != null) {  //已登录
            // Trimming makes whitespace-only input count as empty; for example, "   " becomes ""
            // and only the toast is shown.
            inputContent = etComment.getText().toString().trim();
            if (inputContent.isEmpty()) {
                ToastUtils.toast("输入不能为空");
            } else {
                requestNetWork(commentId);
            }
        } else {
            startActivity(new Intent(TimeDetadailsActivity.this, LoginActivity.class));
        }
    }

    /**
     * 评论请求
     */
    private void requestNetWork(int commentId) {
        String url = LocalData.BASE_HTTP_URL_BALL + "/v1/news/comment";
        Gson gson = new Gson();
        String json;
        // 没有评论id 则不传 commentid
        if (commentId <= 0) {
            UserInitializeNoId userInitialize = new UserInitializeNoId(userCode, newsId, inputContent,
                    "", "");
            json = gson.toJson(userInitialize);
        } else {
            UserInitialize userInitialize = new UserInitialize(userCode, newsId, commentId,
                    inputContent,
                    "", "");
            json = gson.toJson(userInitialize);
        }

        // The verification header is computed from the same JSON string that is sent as the body,
        // so the body must not change after this line.
        String data = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);
        OkHttpUtils.postString()
                .url(url)
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", data)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(TimeDetadailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("二哥", "onResponse: " + response);
                        // If resultcode is missing, getInt throws a JSONException, which is only
                        // printed; no toast is shown.
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int resultcode = jsonObject.getInt("resultcode");
                                // 1000 is the only code treated as success. The list is then
                                // cleared and page 1 fetched again so the new comment appears;
                                // before the first load has returned there is nothing to clear
                                // or reload.
                                if (resultcode == 1000 && listViewAdapter != null) {
                                    reloadReason = 1;
                                    listViewAdapter.CleanListData();
                                    requestDataFromNetwork(1);
                                    page = 1;
                                } else if (resultcode != 1000) {
                                    // A 1000 result that arrives while the adapter is still null
                                    // falls through both branches and does nothing.
                                    ToastUtils.toast("评论失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 初始化数据  处理intent传过来的数据
     */
    private void initData() {
        Intent intent = getIntent();
        // The comments start at page 1, whatever page of the news list the item came from. The
        // newsId defaults to -1 when the extra is missing and goes straight into the comment URLs.
        page = 1;
        newsId = intent.getIntExtra("newsId", -1);
        creatTime = intent.getStringExtra("creatTime");
        content = intent.getStringExtra("content");
        logo = intent.getStringExtra("logo");
        imageurl = intent.getStringExtra("imageurl");
        title = intent.getStringExtra("title");
        commentnum = intent.getIntExtra("commentnum", 0);
        favoritenum = intent.getIntExtra("favoritenum", 0);
        goodnum = intent.getIntExtra("goodnum", 0);
        // reloadReason is still 0 here, so this first response adds the header.
        requestDataFromNetwork(1);
    }

    /**
     * 请求 详情里 评论的数据
     */
    private void requestDataFromNetwork(final int page) {
        // For newsId 42 and page 3 the path ends in "/v1/news/42/3".
        String url = LocalData.BASE_HTTP_URL_BALL + "/v1/news/" + newsId + "/" + page;
        OkHttpUtils.get()
                .url(url)
                .addHeader("cfadata-usercode", LocalData.Code == null ? "" : LocalData.Code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println(e.toString());
                        // A failed request still installs a new adapter over mList and stops the
                        // spinner, so the screen is not left empty. The header is inflated only
                        // when this was the first load.
                        listViewAdapter = new DetadailsListViewAdapter(TimeDetadailsActivity.this,
                                mList);
                        mListView.setAdapter(listViewAdapter);
                        mRefreshLayout.setRefreshing(false);
                        if (reloadReason == 0) {
                            addHead();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mRefreshLayout.setRefreshing(false);
                        // The input is cleared on every response. A successful post reloads page
                        // 1, so the sent text is removed from the box at that point.
                        etComment.setText("");
                        parseResponseJson(response);
                    }
                });
    }

    /**
     * 解析数据
     */
    private void parseResponseJson(String response) {
        commentsBean = (TimeCommentDataBean) GsonUtil.jsonToBean(response,
                TimeCommentDataBean.class);
        if (commentsBean.getResultcode() == 1000) {
            if (commentsBean != null) {
                // The page number in the response, not the one requested, decides whether a new
                // adapter is built (page 1) or items are appended.
                if (commentsBean.getPage() == 1) {
                    if (commentsBean.getComments() != null && !commentsBean.getComments().isEmpty()) {
                        // Page-1 comments are appended to mList, and the new adapter below is
                        // built over that same list.
                        mList.addAll(commentsBean.getComments());
                        if (reloadReason == 2) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        listViewAdapter = new DetadailsListViewAdapter(TimeDetadailsActivity.this,
                                mList);
                        mListView.setAdapter(listViewAdapter);
                        if (reloadReason == 0) {
                            addHead();
                        }
                    } else {
                        listViewAdapter = new DetadailsListViewAdapter(TimeDetadailsActivity.this,
                                mList);
                        mListView.setAdapter(listViewAdapter);
                        if (reloadReason != 2) {
                            addHead();
                        }
                    }
                } else {
                    // mlastList is emptied with removeAll after the handoff, so the next page
                    // starts from an empty scratch list.
                    mlastList.addAll(commentsBean.getComments());
                    listViewAdapter.addMoreItem(mlastList);
                    listViewAdapter.notifyDataSetChanged();
                    mlastList.removeAll(mlastList);

                }
                // The last page is in, so the footer says there is no more.
                if (commentsBean.getPage() >= commentsBean.getTotalpage()) {
                    listViewAdapter.changeMoreStatus(DetadailsListViewAdapter.NO_MORE_DATA);
                }
            }
        } else {
            // A non-1000 result still installs an adapter over mList, so the header can be shown
            // with no comments.
            listViewAdapter = new DetadailsListViewAdapter(TimeDetadailsActivity.this,
                    mList);
            mListView.setAdapter(listViewAdapter);
            if (reloadReason != 2) {
                addHead();
            }
        }
    }

    /**
     * 添加头
     */
    private void addHead() {
        // The header shows the intent values read in initData. Its counts are not updated after a
        // favourite, like or comment.
        View headView = View.inflate(this, R.layout.head_time_reply_listview, null);
        ImageView userLogo = (ImageView) headView.findViewById(R.id.head_details_usrhead);
        ImageView ivPic = (ImageView) headView.findViewById(R.id.iv_pic);
        TextView detailsNickname = (TextView) headView.findViewById(R.id.head_details_nickname);
        TextView detailsTime = (TextView) headView.findViewById(R.id.head_details_time);
        TextView detailsIntroduce = (TextView) headView.findViewById(R.id.head_details_introduce);
        TextView detailsLike = (TextView) headView.findViewById(R.id.head_details_like);
        // Kept as a field, unlike the other header views.
        detailsReply = (TextView) headView.findViewById(R.id.head_details_reply);
        TextView detailsDianzan = (TextView) headView.findViewById(R.id.head_details_dianzan);

        LinearLayout likeLl = (LinearLayout) headView.findViewById(R.id.ll_favourite);
        LinearLayout replyLl = (LinearLayout) headView.findViewById(R.id.ll_reply);
        LinearLayout dianzanLl = (LinearLayout) headView.findViewById(R.id.ll_good);

        GlideUtils.LoadPortraitFromNetWork(TimeDetadailsActivity.this, logo,  userLogo);

        GlideUtils.LoadNewsPicFromNetWork(TimeDetadailsActivity.this, imageurl, ivPic);
        detailsNickname.setText(title);
        detailsIntroduce.setText(content);
        detailsTime.setText(creatTime);
        detailsLike.setText(favoritenum + "");
        detailsReply.setText(commentnum + "");
        detailsDianzan.setText(goodnum + "");
        // The header takes list position 0, so each comment row sits one position past its adapter
        // index. onScrollStateChanged relies on this.
        mListView.addHeaderView(headView);
        // Clicks on the header itself reach the else branch of onClick and hide the keyboard. The
        // three blocks reach their own branches.
        headView.setOnClickListener(this);
        likeLl.setOnClickListener(this);
        replyLl.setOnClickListener(this);
        dianzanLl.setOnClickListener(this);

    }
    /**
     * 请求 收藏  点赞
     */
    private void requestFavouriteOrGood(String url) {
        // Unlike sendCommentRequest, this makes no login check; whatever LocalData.Code holds goes
        // into the body.
        String userCode = LocalData.Code;
        Gson gson = new Gson();
        UserFavouriteAndGood userFavouriteAndGood =
                new UserFavouriteAndGood(userCode, newsId);
        String json = gson.toJson(userFavouriteAndGood);

        // Signed the same way as the comment post: the map made from the JSON body and the partner
        // key give the verification header.
        String data = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);

        OkHttpUtils.postString()
                .url(url)
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", data)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(TimeDetadailsActivity.this, "详情操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any HTTP response, whatever resultcode it carries, shows this toast.
                        Toast.makeText(TimeDetadailsActivity.this, "详情成功了........", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode. A RESULT_OK returned by the composer
        // started with request 1 reloads page 1 as after a posted comment.
        switch (resultCode) {
            case RESULT_OK:
                ToastUtils.toast("评论成功");
                reloadReason = 1;
                listViewAdapter.CleanListData();
                requestDataFromNetwork(1);
                page = 1;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Both are null until the first response is parsed.
        if (listViewAdapter != null && commentsBean != null) {
            // With one header and an adapter count of 10, the list has rows 0 to 10. A last
            // visible position of 10 therefore means the final adapter row is on screen.
            if (mListView.getLastVisiblePosition() == listViewAdapter.getCount() && scrollState ==
                    SCROLL_STATE_IDLE) {
                // Incremented before the check, so page - 1 is the last page loaded. With
                // totalpage 3 and page 2 loaded, page becomes 3 and 2 < 3 requests page 3. On the
                // next bottom stop page becomes 4, 3 < 3 fails and the footer shows no more data.
                page++;
                if (page - 1 < commentsBean.getTotalpage()) {
                    reloadReason = 2;
                    Log.i("页码", "onScrollStateChanged: " + page + "====" + commentsBean
                            .getTotalpage());
                    requestDataFromNetwork(page);
                } else {
                    listViewAdapter.changeMoreStatus(DetadailsListViewAdapter.NO_MORE_DATA);
                }
            }
        }
    }

    /**
     * onScroll sets it to true when the end of the list comes into view while it was false. On the
     * next callback it goes back to false, even if the end is still visible.
     */
    private boolean flag;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount && !flag) {
            flag = true;
        } else {
            flag = false;
        }
    }


}
