/*
 * Shows the user's profile page: avatar, name and gold when logged in, a login button otherwise,
 * an eight-entry function grid, and a list of exchangeable goods. setUserInformation is the
 * central refresh, called from initView, onResume, pull-to-refresh and after init. When logged in
 * it chains getUserInfor to refreshData, which loads gold and the goods list; when not, it loads
 * only the goods list. Avatar changes run through request codes: album (1) or camera (2) feed
 * cropPhoto, whose result (3) is saved, shown and uploaded, and a successful upload triggers
 * another user-info fetch. A login result (4) runs the init call and then refreshes the page.
 */
package com.lantavex.tongdaobocai.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.LogoGridViewAdapter;
import com.lantavex.tongdaobocai.adapter.LogoListViewAdapter;
import com.lantavex.tongdaobocai.base.BaseAplication;
import com.lantavex.tongdaobocai.base.BaseFragment;
import com.lantavex.tongdaobocai.bean.ExchangePrizesBean;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.ui.activity.ActivitiesActivity;
import com.lantavex.tongdaobocai.ui.activity.BetRecordActivity;
import com.lantavex.tongdaobocai.ui.activity.BuyTicketsActivity;
import com.lantavex.tongdaobocai.ui.activity.CollectActivity;
import com.lantavex.tongdaobocai.ui.activity.ExchangeCommodityActivity;
import com.lantavex.tongdaobocai.ui.activity.LoginActivity;
import com.lantavex.tongdaobocai.ui.activity.MessageActivity;
import com.lantavex.tongdaobocai.ui.activity.RechargeActivity;
import com.lantavex.tongdaobocai.ui.activity.SettingActivity;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.SharedPreUtils;
import com.lantavex.tongdaobocai.utils.ToastUtils;
import com.lantavex.tongdaobocai.utils.User;
import com.lantavex.tongdaobocai.view.ChangeHeadPopwindow;
import com.lantavex.tongdaobocai.view.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoFragment extends BaseFragment {
    /**
     * Holds the last bitmap returned by the crop screen (request 3); it is saved, shown and
     * uploaded from there.
     */
    private Bitmap head;// 头像Bitmap
    /**
     * Directory for the local avatar copy; setPicToView creates it and writes head.jpg inside.
     */
    private static String path = "/sdcard/myHead/";// sd路径
    @InjectView(R.id.logo_background)
    ImageView logoBackground;
    @InjectView(R.id.logo_head)
    CircleImageView logoHead;
    @InjectView(R.id.logo_login_qq)
    TextView logoLoginQq;
    @InjectView(R.id.logo_gridview)
    GridView logoGridview;


    private View view;
    private ListView mListView;
    private TextView logo_username;
    private TextView tv_user_gold;
    private Button logo_login_qq;
    private LinearLayout ll_after_landing;
    private TextView hint_tv;// 商品兑换提示
    private SwipeRefreshLayout swipeRefresh;
    private GridView mGridview;
    private LogoGridViewAdapter adapter;
    private LogoListViewAdapter listViewAdapter;
    /**
     * Grid labels, paired with img_function by index; their order must match the positions 0 to 7
     * handled in initData's switch.
     */
    private String[] data = {"设置", "收藏", "消息", "活动", "充值", "兑换", "注单", "更多"};
    /**
     * One icon per label in data, at the same index.
     */
    private int[] img_function = {
            R.drawable.setting,
            R.drawable.icon_shoucang,
            R.drawable.icon_xiaoxi,
            R.drawable.icon_huodong,
            R.drawable.icon_tixian,
            R.drawable.icon_duihuan,
            R.drawable.icon_zhudan,
            R.drawable.icon_gengduo,};
    private ImageView image_booking;
    private String TAG = "duanlian";
    //商品数据列表
    ExchangePrizesBean exchangePrizesBean;
    //商品列表
    List<ExchangePrizesBean.GoodsBean> goods = new ArrayList<>();
    /**
     * Created anew on each avatar tap while logged in; itemsOnClick dismisses it, so it must exist
     * before that listener runs.
     */
    private ChangeHeadPopwindow mHeadPopwindow;

    @Override
    public View initView() {
        // Every view the fragment touches later is looked up from this inflated layout, so
        // setUserInformation below must run only after these assignments.
        view = View.inflate(mActivity, R.layout.fragment_logo, null);
        mListView = ((ListView) view.findViewById(R.id.logo_listview));
        logo_username = (TextView) view.findViewById(R.id.logo_username);
        tv_user_gold = (TextView) view.findViewById(R.id.tv_user_gold);
        logo_login_qq = (Button) view.findViewById(R.id.logo_login_qq);
        ll_after_landing = (LinearLayout) view.findViewById(R.id.ll_after_landing);
        logoHead = (CircleImageView) view.findViewById(R.id.logo_head);
        hint_tv = (TextView) view.findViewById(R.id.shangping_hint);
        mGridview = (GridView) view.findViewById(R.id.logo_gridview);
        image_booking = (ImageView) view.findViewById(R.id.image_booking);

        // The grid needs its adapter before its height is measured below, or
        // setListViewHeightBasedOnChildren returns without changing anything.
        adapter = new LogoGridViewAdapter(getActivity(), data, img_function);
        mGridview.setAdapter(adapter);

        setUserInformation();
        //获取手机系统版本号
        String release = Build.VERSION.RELEASE;
        // Only the first two characters of the release string are parsed: "4.4.2" gives "4." and
        // 4.0, which takes the fixed-height branch, while "7.1.1" gives 7.0 and a measured height.
        String substring = release.substring(0, Math.min(2, release.length()));
        double v = Double.parseDouble(substring);
        Log.e(TAG, "initView: " + v);
        //4.0及以下版本使用固定的gridview高度
        if (v <= 4.0) {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridview.getLayoutParams();
            // 310 is in pixels, not dp; the params are changed in place, and the cast needs the
            // grid's parent to be a LinearLayout.
            params.height = 310;

        } else {
            setListViewHeightBasedOnChildren(mGridview);
        }
        //swipeRefresh
        swipeRefresh = ((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh));
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent,
                R.color.blue);
        swipeRefresh.measure(0, 0);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reruns the whole refresh; the network callbacks stop the spinner, not
                // this method.
                setUserInformation();
            }
        });
        return view;
    }

    private void setUserInformation() {
        // Login state decides both which widgets show and which requests are sent.
        if (BaseAplication.getInstanse().isIslogin()) {
            logo_username.setVisibility(View.VISIBLE);
            logo_login_qq.setVisibility(View.GONE);
            ll_after_landing.setVisibility(View.VISIBLE);
            // Shows the cached gold first; refreshData replaces it once the gold request returns.
            tv_user_gold.setText(LocalData.totalgold + "金币");
            //获取用户头像图片和用户信息
            getUserInfor();

        } else {
            logo_username.setVisibility(View.GONE);
            logo_login_qq.setVisibility(View.VISIBLE);
            ll_after_landing.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.touxiang).into(logoHead);
            // Logged-out users still get the goods list; logged-in users get it only after the
            // user-info request succeeds, through refreshData.
            httpGoodsList();
        }
    }

    private void getUserInfor() {
        String url = LocalData.BASE_HTTP_URL_UC;
        String code = LocalData.Code;

        Log.e(TAG, "getUserInfor: " + code);
        // The verification header is computed from a map holding only the user code, the same
        // value that forms the last URL segment.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        String verificationCode = OkHttp.getVerificationCode(map, LocalData.partnerkey);
        OkHttpUtils.get()
                .url(url + "/v1/user/" + code)
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", verificationCode)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id1) {

                        Log.e(TAG, "onError: " + e);
                        // Stopping the spinner on failure keeps a pull from spinning with no end.
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefresh.setRefreshing(false);
                        Log.e(TAG, "onResponse: " + response);
                        // An empty body is ignored; a body without resultcode makes getInt throw,
                        // which the catch below logs.
                        if (!response.isEmpty()) {
                            //解析
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int resultcode = jsonObject.getInt("resultcode");
                                // 1000 is the success code, as in getHeadUrl and disposeSuccess;
                                // only name and imageurl reach the views, then gold and goods are
                                // fetched.
                                if (resultcode == 1000) {
                                    String msg = jsonObject.optString("msg");
                                    String name = jsonObject.optString("name");
                                    String telephone = jsonObject.optString("telephone");
                                    String imageurl = jsonObject.optString("imageurl");

                                    Glide.with(mActivity).load(imageurl).into(logoHead);
                                    logo_username.setText(name);
                                    refreshData();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * @param listView
     * @description 动态设置GridView的高度
     */
    public void setListViewHeightBasedOnChildren(GridView listView) {
        // Sets the grid height to the sum of its row heights; with no adapter the layout is left
        // as it is.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // 每行4列，每行只测量第一个子项
        for (int i = 0; i < listAdapter.getCount(); i += 4) {
            // listAdapter.getCount()返回数据项的数目

            View listItem = listAdapter.getView(i, null, listView);
            // UNSPECIFIED specs let each item report its natural height, not one limited by the
            // grid.
            listItem.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));// 计算子项View
            // 的宽高
            totalHeight += listItem.getMeasuredHeight();// 统计所有行的总高度

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        // The cast needs params that carry margins; 10 px is then applied on every side.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        marginParams.setMargins(10, 10, 10, 10);

        // Reassigning the params makes the new height and margins take effect.
        listView.setLayoutParams(params);
    }

    @Override
    public void initData() {
        // Positions follow the order of data; adding or moving an entry means changing both arrays
        // and this switch.
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();

                switch (position) {
                    case 0://设置
                        intent.setClass(mActivity, SettingActivity.class);
                        // onActivityResult has no case for request code 5, so this result reaches
                        // only the superclass.
                        startActivityForResult(intent, 5);
                        break;
                    case 1://收藏
                        // Logged-out users are sent to the login screen without a request code, so
                        // a login there shows up only through onResume's refresh.
                        intent.setClass(mActivity, BaseAplication.getInstanse().isIslogin() ? CollectActivity.class : LoginActivity.class);
                        startActivity(intent);
                        break;
                    case 2://消息
                        intent.setClass(mActivity, MessageActivity.class);
                        startActivity(intent);
                        break;
                    case 3://活动
                        intent.setClass(mActivity, ActivitiesActivity.class);
                        startActivity(intent);
                        break;
                    case 4://充值
                        // Only 收藏, 充值 and 注单 check login; the other entries open regardless.
                        if (BaseAplication.getInstanse().isIslogin()) {
                            intent.setClass(mActivity, RechargeActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent1 = new Intent(mActivity, LoginActivity.class);
                            startActivity(intent1);
                        }


                        break;
                    case 5://兑换
                        intent.setClass(mActivity, ExchangeCommodityActivity.class);
                        startActivity(intent);
                        break;
                    case 6://注单
                        if (BaseAplication.getInstanse().isIslogin()) {
                            intent.setClass(mActivity, BetRecordActivity.class);
                            startActivity(intent);
                        } else {
                            intent.setClass(mActivity, LoginActivity.class);
                            startActivity(intent);
                        }

                        break;
                    case 7://更多
                        // The last entry only shows a toast.
                        ToastUtils.toast("敬请期待!");

                        break;
                }
            }
        });

    }

    /**
     * Sets the list height to all item heights plus the dividers between them: three items of 100
     * px with a 2 px divider give 300 + 2 × 2 = 304.
     */
    public void getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Sends the recharge init request and only logs the outcome; no state changes.
     */
    private void httpRechargeInit() {

        Map<String, String> map = new HashMap<>();
        map.put("code", LocalData.Code);
        String verificationCode = OkHttp.getVerificationCode(map, LocalData.partnerkey);
        OkHttpUtils.get()
                .url(LocalData.BASE_HTTP_URL_BALL + "/v1/recharge/init")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id1) {
                        Log.e("SP=====", "失败" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SP=====", "成功" + response.toString());
                    }
                });
    }

    private void httpUploadHead(byte[] bytesOfBitmap) {

        // The image travels as Base64 text inside the JSON body; Base64.DEFAULT wraps the output
        // with line breaks every 76 characters.
        String headImageBase64 = Base64.encodeToString(bytesOfBitmap, Base64.DEFAULT);
        Gson gson = new Gson();
        String uploadJson = gson.toJson(new User(3, LocalData.Code, "jpg", headImageBase64));
        // The signature is computed from the same user record without the image, so the header
        // covers the other fields but not the Base64 payload.
        String signedJson = gson.toJson(new User(3, LocalData.Code, "jpg"));
        String verificationCode = OkHttp.getVerificationCode(OkHttp.toMap(signedJson), LocalData.partnerkey);
        Log.e("SP=====", "data" + verificationCode.toString());
        OkHttpUtils.postString()
                .url(LocalData.BASE_HTTP_URL_UC + "/v1/user/upload")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", verificationCode)
                .content(uploadJson)
                .mediaType(LocalData.TYPE)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("SP=====", "失败" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SP=====", "成功" + response.toString());
                        // The reply is handed to getHeadUrl, which stores the new image URL and
                        // reloads user info.
                        getHeadUrl(response);
                    }
                });
    }

    /**
     * On resultcode 1000 stores the returned image URL under the key userHeard and reloads user
     * info so the header shows the server copy; other codes, or JSON missing these keys, change
     * nothing.
     */
    private void getHeadUrl(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            int reCode = jsonObject.getInt("resultcode");
            if (reCode == 1000) {
                String userHeardUrl = jsonObject.getString("imageurl");
                SharedPreUtils.getInstance().setUserHeardUrl("userHeard", userHeardUrl);
                getUserInfor();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取购彩单接口
     */
    private void httpTicketList() {
        // Only logs the ticket list reply.
        OkHttpUtils.get()
                .url(LocalData.BASE_HTTP_URL_BALL + "/v1/ticket/2")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("SP=====", "失败" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SP=====", "成功" + response.toString());
                    }
                });
    }

    /**
     * 获取商品列表
     */
    private void httpGoodsList() {
        Map<String, String> map = new HashMap<>();
        // Always asks for page 1; the signature covers only this page value.
        map.put("page", "1");
        String verificationCode = OkHttp.getVerificationCode(map, LocalData.partnerkey);
        OkHttpUtils.get()
                .url(LocalData.BASE_HTTP_URL_BALL + "/v1/goods/1")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", verificationCode)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id1) {
                        // Both outcomes stop the spinner, since this request ends the refresh
                        // chain in both login states.
                        swipeRefresh.setRefreshing(false);
                        Log.e("SP=====", "失败" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SP=====", "成功" + response.toString());
                        swipeRefresh.setRefreshing(false);
                        disposeSuccess(response);
                    }
                });
    }

    /**
     * 解析商品列表接口
     */

    private void disposeSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int resultCode = jsonObject.getInt("resultcode");
            // Any other resultcode hides the hint and leaves the previous goods in the list.
            if (resultCode == 1000) {
                List<ExchangePrizesBean.GoodsBean> datas = new ArrayList<>();
                Gson gson = new Gson();
                // A new adapter is built over the list, refilled with this page each time.
                exchangePrizesBean = gson.fromJson(response, ExchangePrizesBean.class);

                // The field list is cleared and refilled rather than replaced, so the same
                // instance goes to each adapter.
                datas = exchangePrizesBean.goods;
                goods.clear();
                goods.addAll(datas);
                String qq = exchangePrizesBean.getQq();
                listViewAdapter = new LogoListViewAdapter(getActivity(), goods, qq);
                mListView.setAdapter(listViewAdapter);
                // After the hint is shown, the list is sized from its new items so all goods show
                // at full height.
                hint_tv.setVisibility(View.VISIBLE);

                //动态设置ListView高度
                getTotalHeightofListView(mListView);
            } else {
                // INVISIBLE keeps the hint's space in the layout, unlike GONE.
                hint_tv.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取彩种接口
     */
    private void httpGameList() {
        // Only logs the game list reply.
        OkHttpUtils.get()
                .url(LocalData.BASE_HTTP_URL_BALL + "/v1/game")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("SP=====", "失败" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SP=====", "成功" + response.toString());
                    }
                });
    }

    /**
     * Shared by the ButterKnife bindings for the avatar, the login button and the booking image;
     * the case is chosen by view id.
     */
    @OnClick({R.id.logo_head, R.id.logo_login_qq, R.id.image_booking})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.logo_head:
                //判断是否登录
                if (!BaseAplication.getInstanse().isIslogin()) {
                    Intent intent1 = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent1);
                } else {

                    //更改头像
                    mHeadPopwindow = new ChangeHeadPopwindow(mActivity, itemsOnClick);
                    //设置弹出窗口的位置
                    mHeadPopwindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.logo_login_qq:
                // Request code 4 makes onActivityResult read the login extra and, when it is "1",
                // run the init call.
                startActivityForResult(intent.setClass(getContext(), LoginActivity.class), 4);
                break;
            case R.id.image_booking:
                intent.setClass(getContext(), BuyTicketsActivity.class);
                startActivity(intent);
                break;
        }
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed and backgroundAlpha set back to 1f before either action runs.
            mHeadPopwindow.dismiss();
            mHeadPopwindow.backgroundAlpha(mActivity, 1f);
            switch (v.getId()) {
                case R.id.photo_take:
                    try {
                        // 激活相机
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 存储照片文件
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(), "head.jpg")));
                        // The camera writes head.jpg in the external storage root; case 2 of
                        // onActivityResult reads that same file back, so both paths must match.
                        startActivityForResult(intent1, 2);
                    } catch (Exception e) {

                        Log.e(TAG, "onClick: " + e);
                        // Any failure to start the camera is logged, and a short toast asks for
                        // the camera permission.
                        Toast.makeText(mActivity, "请允许程序获取系统照相权限", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.photo_album:
                    // 激活系统图库，选择一张图片
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    // 开启一个带有返回值的Activity，请求码为1
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                    // Request 1 returns the picked image's Uri in the result data, which case 1
                    // passes to cropPhoto.
                    startActivityForResult(intent, 1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Injection runs on the root view the superclass returns; onDestroyView's reset nulls the
        // bound fields again.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 album, 2 camera, 3 crop result, 4 login; any other code, such as 5 from
        // settings, goes only to super.
        switch (requestCode) {
            case 1:
                // data is used without a null check on this path.
                if (resultCode == Activity.RESULT_OK) {
                    cropPhoto(data.getData());// 裁剪图片
                }

                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    cropPhoto(Uri.fromFile(temp));// 裁剪图片
                }

                break;
            case 3:
                // Case 3 does not check resultCode; it acts only when data is present and carries
                // a bitmap under "data", which return-data in cropPhoto asks for.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    head = extras.getParcelable("data");
                    if (head != null) {
                        /**
                         * 上传服务器代码
                         */
                        setPicToView(head);// 保存在SD卡中
                        // The bitmap is saved and shown right away, before the upload result is
                        // known.
                        logoHead.setImageBitmap(head);
                        //图片转字节数组
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // These quality-100 JPEG bytes are what get Base64-encoded and uploaded.
                        head.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] bytesOfBitmap = baos.toByteArray();
                        //上传集成
                        httpUploadHead(bytesOfBitmap);
                    }
                }
                break;
            case 4://登录回调
                if (resultCode == Activity.RESULT_OK) {
                    // Only a "login" extra equal to "1" triggers init; any other value leaves the
                    // page as it is until the next onResume.
                    String statue = data.getStringExtra("login");
                    if ("1".equals(statue)) {
                        //初始化
                        httpInit();
                    }

                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 用户初始化接口
     */
    private void httpInit() {
        Gson gson = new Gson();
        // The body is built from 1, LocalData.deviceId, LocalData.Code and LocalData.UA, and the
        // signature is derived from the same JSON turned into a map.
        String json = gson.toJson(new UserInitialize(1, LocalData.deviceId, LocalData.Code, LocalData.UA));
        String verificationCode = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);
        OkHttpUtils.postString()
                .url(LocalData.BASE_HTTP_URL_BALL + "/v1/init")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", verificationCode)
                .content(json)
                .mediaType(LocalData.TYPE)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("SP=====", "失败" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SP=====", "成功" + response.toString());
                        disposeInitSuccess(response);
                    }
                });
    }

    /**
     * Init success just reruns the page refresh, whatever the response holds.
     */
    private void disposeInitSuccess(String response) {
        setUserInformation();

    }


    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on each resume picks up login state changed on other screens.
        setUserInformation();
    }

    private void refreshData() {
        // Signed over userCode, while the same code forms the last URL segment.
        Map<String, String> map = new HashMap<>();
        map.put("userCode", LocalData.Code);
        String verificationCode = OkHttp.getVerificationCode(map, LocalData.partnerkey);
        // The goods request at the end of this method starts right after this one, without waiting
        // for the gold reply.
        OkHttpUtils.get()
                .url(LocalData.BASE_HTTP_URL_BALL + "/v1/gold/" + LocalData.Code)
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", verificationCode)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id1) {
                        swipeRefresh.setRefreshing(false);
                        Log.e("SP=====", "失败" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefresh.setRefreshing(false);
                        Log.e("SP=====", "成功" + response.toString());
                        try {
                            JSONObject jso = new JSONObject(response);
                            // optInt gives 0 when gold is missing, so such a reply shows 0 gold;
                            // the value is also cached in LocalData for the next
                            // setUserInformation.
                            LocalData.totalgold = jso.optInt("gold");
                            tv_user_gold.setText(LocalData.totalgold + "金币");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });


        //获取兑换商品接口
        httpGoodsList();
    }

    /**
     * 截取用户头像
     *
     * @param uri
     */
    public void cropPhoto(Uri uri) {
        // Uses the platform crop action with a 1:1 ratio and a 160 × 160 output returned inline
        // through return-data, which case 3 reads from the "data" extra.
        Intent intent = new Intent("com.android.camera.action.CROP");// 剪裁图片
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 输出的图片的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);// 输出的图片的大小
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);// 用户操作完成后的回调标识
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param mBitmap
     */
    private void setPicToView(Bitmap mBitmap) {
        String sdStatus = Environment.getExternalStorageState();
        // Without mounted external storage no copy is written; the upload in onActivityResult
        // still goes ahead.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            return;
        }
        FileOutputStream b = null;
        File file = new File(path);
        // The result of mkdirs is not checked; if the folder cannot be made, opening the file
        // below throws FileNotFoundException, which is logged.
        file.mkdirs();// 创建文件夹
        String fileName = path + "head.jpg";// 图片名字
        Log.e("duanlian===", "setPicToView: " + fileName);
        try {
            // Each save overwrites the same head.jpg.
            b = new FileOutputStream(fileName);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                // 关闭流
                b.flush();
                b.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
