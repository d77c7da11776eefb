/*
 * Screen where the user writes a comment on a news item, optionally tied to an existing comment,
 * and posts it as signed JSON. onCreate reads newsId, binds views and installs a text watcher that
 * restyles the send label as the text changes. Tapping send checks the stored login code and the
 * trimmed text, then requestNetWork builds the body, signs it and posts it; result code 1000
 * returns RESULT_OK to the caller and closes the screen. The picture button opens the gallery, and
 * onActivityResult loads the chosen image into picture1 and keeps its bitmap and file extension.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeCommentActivity extends BaseActivity {


    /**
     * Text of the input field: the watcher stores it untrimmed, the send click stores it trimmed,
     * and requestNetWork sends whatever it holds at that moment.
     */
    private String inputContent;
    @InjectView(R.id.time_comment_cancle)
    TextView cancleTv;
    @InjectView(R.id.time_comment_send)
    TextView sendTv;
    @InjectView(R.id.item_comment_input)
    EditText inputEdt;
    @InjectView(R.id.time_comment_picture)
    ImageView pictureImg;
    private ImageView picture1;

    /**
     * Read from the intent on each send click, so it is -1 when the caller passed no commentId
     * extra.
     */
    private int commentId;
    /**
     * Taken from the intent in onCreate; -1 when the extra is missing.
     */
    private int newsId;
    private String userCode;
    @InjectView(R.id.rl)
    RelativeLayout mRl;
    @InjectView(R.id.activity_time_comment)
    RelativeLayout mActivityTimeComment;
    /**
     * Refers to the same view id as sendTv; the text watcher restyles it.
     */
    private TextView send_tv;
    /**
     * Part of the picked image path after its first dot, set in onActivityResult.
     */
    private String imgFormat;
    /**
     * Last bitmap Glide delivered for the picked image; null until one is picked and loaded.
     */
    private Bitmap bitmap=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_comment);
        // Must follow setContentView, because the views are looked up in the content view set just
        // above.
        ButterKnife.inject(this);

        newsId = getIntent().getIntExtra("newsId", -1);

        initView();
        setListener();

    }

    private void initView() {
        // Views are looked up again by id and the activity itself is set as the picture button's
        // click listener, so onClick handles that button.
        inputEdt = (EditText) findViewById(R.id.item_comment_input);
        send_tv = (TextView) findViewById(R.id.time_comment_send);
        pictureImg = (ImageView) findViewById(R.id.time_comment_picture);
        pictureImg.setOnClickListener(this);
        picture1 = (ImageView) findViewById(R.id.picture1);
        // Starting style uses grey #CCCCCC when empty; after the first edit the watcher switches
        // to #E8E8E8 at size 16 or white at size 18.
        inputContent = inputEdt.getText().toString().trim();
        if (inputContent.isEmpty()) {
            send_tv.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            send_tv.setTextColor(Color.BLACK);
        }
    }

    //发送字体颜色改变
    private void setListener() {
        inputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Not trimmed, so text of only spaces, such as "  ", counts as non-empty here and
                // turns the label white, while the send click trims it and shows the empty-input
                // toast instead.
                inputContent = s.toString();
                if (inputContent.isEmpty()) {
                    send_tv.setTextColor(Color.parseColor("#E8E8E8"));
                    send_tv.setTextSize(16);
                } else {
                    send_tv.setTextColor(Color.WHITE);
                    send_tv.setTextSize(18);
                }
            }
        });
    }

    private void setToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.time_comment_cancle, R.id.time_comment_send, R.id.time_comment_picture, R.id.item_comment_input})
    @Override
    public void onClick(View v) {
        // Only the three ids with cases act; a click on the input field reaches default and does
        // nothing.
        switch (v.getId()) {
            case R.id.time_comment_cancle:
                finish();
                break;

            case R.id.time_comment_send:
                // Read at click time, so a login finished after this screen opened is picked up on
                // the next tap.
                userCode = LocalData.Code;
                commentId = getIntent().getIntExtra("commentId", -1);
                System.out.println(commentId+"=====================");
                // With no login code the user is sent to LoginActivity and nothing is posted; this
                // screen stays open underneath.
                if (TextUtils.isEmpty(userCode) || userCode == null) {
                    //去登录
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    inputContent = inputEdt.getText().toString().trim();
                    if (inputContent.isEmpty()) {
                        setToast("输入不能为空");
                    } else {
                        requestNetWork(commentId);

                    }
                }
                break;
            case R.id.time_comment_picture://从相册获取图片
                // Request code 1; the pick result is handled in onActivityResult.
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one of two body shapes, signs it and posts it to the news comment endpoint with
     * partner headers.
     */
    private void requestNetWork(int commentId) {
        String json = null;
        Gson gson = new Gson();
        // Any negative id, including the -1 default, sends UserInitializeNoId. Otherwise
        // UserInitialize is sent with that comment id and ".png".
        if (commentId < 0) {
            json = gson.toJson(new UserInitializeNoId(userCode, newsId, inputContent, "", ""));
        } else {
            json = gson.toJson(new UserInitialize(userCode, newsId, commentId, inputContent, ".png", ""));
        }
        // The verification code is computed from the fields of this exact JSON, so the body must
        // not change between here and the post.
        String verificationCode = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);
        OkHttpUtils
                .postString()
                .url(LocalData.BASE_HTTP_URL_BALL + "/v1/news/comment")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", verificationCode)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or transport failure only shows a toast; the screen stays open
                        // so the user can retry.
                        Toast.makeText(TimeCommentActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A body that is not JSON or lacks resultcode ends in the catch below,
                        // where only a stack trace is printed.
                        if (response != null) {
                            try {
                                JSONObject json = new JSONObject(response);
                                int code = json.getInt("resultcode");
                                if (code == 1000) {
                                    Intent intent=new Intent();
                                    // Setting RESULT_OK before finish lets the calling screen see
                                    // that the comment was posted.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    // Any resultcode other than 1000 keeps the screen open with
                                    // the typed text intact.
                                    ToastUtils.toast("评论失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode, so any RESULT_OK result arriving here is
        // treated as a picked image.
        switch (resultCode) {
            case RESULT_OK:
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                // The columns are asked for by name, in the order they are read below.
                Cursor cursor = cr.query(uri, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA}, null, null, null);
                // Only the first row is read, since a picked item URI names a single image.
                cursor.moveToFirst();
                //图片Id
                String id = cursor.getString(0);
                //拿到绝对路径
                String localUrl = cursor.getString(1);
                String url = cursor.getString(2);
                String absoluteUrl = cursor.getString(3);
                cursor.close();
                // Takes everything after the first dot, for example "/storage/DCIM/photo.jpg"
                // gives "jpg".
                int index = absoluteUrl.indexOf(".");
                imgFormat = absoluteUrl.substring(index + 1);
                // Glide decodes the path into a Bitmap in the background and calls onResourceReady
                // later, so picture1 and the bitmap field are filled only after this method has
                // returned.
                Glide.with(this).load(localUrl).asBitmap().into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        picture1.setImageBitmap(bitmap);
                        // The qualified form is needed because the bitmap parameter shadows the
                        // field.
                        TimeCommentActivity.this.bitmap=bitmap;
                    }
                });
                break;
        }
    }
}
