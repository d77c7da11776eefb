/*
 * Runs the settings screen, which offers going back, clearing cached files, checking for an app
 * update and logging out. On creation a background thread scans the cache folders and hands the
 * total size and file list to CacheHandler, which stores them in the activity's fields; a later
 * clear runs on a second thread that deletes those same files and reports progress through the
 * same handler. The update path posts a signed JSON request, parseJson decides from the reply
 * whether to prompt, and the prompt leads to a download whose signature is checked before the
 * installer is opened.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.base.BaseAplication;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.FileScanner;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.SharedPreUtils;
import com.lantavex.tongdaobocai.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose click handling comes through BaseActivity; it registers itself as the listener
 * for every button and text view it uses.
 */
public class SettingActivity extends BaseActivity {
    private Button btnCancel;
    private TextView tvCenter;
    private static final String TAG = SettingActivity.class.getSimpleName();
    private Button btnExit;
    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler is
     * bound to the main looper and the scan and clean threads can update views only through it.
     */
    private CacheHandler mHandler = new CacheHandler();
    private TextView tvCleanCache;
    private TextView tvCheckUpdate;
    /**
     * Message codes shared by the worker threads and CacheHandler; the size message carries an
     * Object[] payload, the other two are empty.
     */
    private final static int MSG_CACHE_GET_SIZE = 1;
    private final static int MSG_CACHE_CLEAR_UPDATE = 2;
    private final static int MSG_CACHE_CLEAR_FINISH = 3;
    /**
     * Total cached bytes: set from the scan result on the main thread, then decremented by the
     * clean thread file by file and read back by the handler for display.
     */
    private Long mCacheSize = 0L;
    /**
     * Files found by the scan; appended to when the size message arrives, iterated by the clean
     * thread, and emptied when the finish message arrives.
     */
    private ArrayList<File> mCacheFileList = new ArrayList<File>();
    private Thread mThreadGetSize;
    private Thread mThreadCleanCache;
    private String mVersionName;
    private String mDownloadUrl;
    private String mDescription;

    /**
     * True from the moment a clean thread is started until the finish message is handled, so a
     * second confirmation while cleaning only shows a toast.
     */
    private boolean isCleanRun;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initData();
    }

    private void initView() {
        btnCancel = (Button) findViewById(R.id.btn_cancle);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvCleanCache = (TextView) findViewById(R.id.tv_clean_cache);
        tvCheckUpdate = (TextView) findViewById(R.id.tv_check_update);
        btnExit = (Button) findViewById(R.id.btn_exit);
        boolean islogin = BaseAplication.getInstanse().isIslogin();
        if (islogin) {
            btnExit.setVisibility(View.VISIBLE);
        }else{
            btnExit.setVisibility(View.INVISIBLE);
        }
        // This second check replaces the visibility just set from the login flag, so the logout
        // button ends up visible exactly when the stored user code is not an empty string.
        String usercode = SharedPreUtils.getInstance().getUserCode("code");
        if (!"".equals(usercode)){
            btnExit.setVisibility(View.VISIBLE);
        }else {
            btnExit.setVisibility(View.INVISIBLE);
        }
        tvCenter.setText("设置");
        btnCancel.setVisibility(View.VISIBLE);

        btnCancel.setOnClickListener(this);
        tvCleanCache.setOnClickListener(this);
        tvCheckUpdate.setOnClickListener(this);
        btnExit.setOnClickListener(this);
    }

    private void initData() {
        getCacheSize();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            // Going back reports LocalData.login to the caller in the "login" extra with
            // RESULT_OK, so the caller can refresh after a logout done here.
            case R.id.btn_cancle:
                Intent intent = new Intent();
                intent.putExtra("login",LocalData.login);
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.tv_clean_cache:
                cleanAppCache();
                break;
            case R.id.tv_check_update:
                checkAppUpdate();

                break;
            case R.id.btn_exit:
                showExitDialog();
                break;
        }
    }
    private void showExitDialog() {
        // The dialog cannot be dismissed by tapping outside; only the two buttons close it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.ErrorInfoThemeDialog));
        dialog.setCancelable(false);
        dialog.setMessage("是否退出当前账号？");
        dialog.setTitle("提示");
        dialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logging out clears the stored flag, the in-memory flag, the user code (saved and
                // in LocalData) and LocalData.login before closing the screen.
                SharedPreUtils preUtils = new SharedPreUtils();
                preUtils.deleteItem("local_shared_file", "islogin");
                BaseAplication.getInstanse().setIslogin(false);
                SharedPreUtils.getInstance().setUserCode("code", "");
                LocalData.Code = null;
                btnExit.setVisibility(View.GONE);
                LocalData.login = false;
                SettingActivity.this.finish();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void cleanAppCache() {
        clearcache();
    }

    private void checkAppUpdate() {
        checkVersion();
    }
    /**
     * Shows a confirmation first; only the positive button starts CleanCache, and the negative
     * button simply closes the dialog.
     */
    public void clearcache() {
        String clearMessage = "确定要清除缓存吗？";
        String cancelClearMessage = "取消";
        MaterialDialog clearDialog = new MaterialDialog.Builder(SettingActivity.this)
                .content(clearMessage)
                .positiveText("确定")
                .positiveColor(getResources().getColor(R.color.blue))
                .negativeColor(getResources().getColor(R.color.black3))
                .negativeText(cancelClearMessage)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        CleanCache();
                    }
                })
                .build();
        clearDialog.show();
    }

    /**
     * Called once from initData during onCreate, so mThreadGetSize is already assigned when
     * CleanCache later checks it.
     */
    public void getCacheSize() {
        mThreadGetSize = new Thread(new Runnable() {
            @Override
            public void run() {
                //Scaner扫描器，可以扫描指定路径下所有文件路径及大小信息
                FileScanner scanner = new FileScanner();
                ArrayList<File> scanList = new ArrayList<File>();
                //获取内部存储缓存路径文件，并添加到扫描路径中
                scanList.add(getCacheDir());
                //判断当前sd卡是否正常使用
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    //获取sd卡缓存路径文件，并添加到扫描路径中
                    scanList.add(getExternalCacheDir());
                    //获取sd卡cache路径，并添加到扫描路径中
                    scanList.add(new File(Environment.getExternalStorageDirectory(),"/cache/"));
                }
                //执行扫描
                scanner.scanDirs(scanList);
                // Sums the length of every scanned file; for example files of 1000, 2000 and 500
                // bytes give 3500.
                Long totalSize = 0L;
                //获取待清理文件总大小
                for(File f:scanner.getFileList()){
                    totalSize = totalSize + f.length();
                }
                // The handler reads index 0 as the Long total and index 1 as the file list, so
                // this order must stay in step with the MSG_CACHE_GET_SIZE case.
                Object[] objects = new Object[]{totalSize,scanner.getFileList()};
                mHandler.obtainMessage(MSG_CACHE_GET_SIZE,objects).sendToTarget();
            }
        });
        mThreadGetSize.start();
    }

    /**
     * Runs only after the user confirms; it does nothing if the scan thread is still running
     * (toast), if the scan found no files (silent), or if a clean is already under way (toast).
     */
    private void CleanCache() {
        //等待状态，说明扫描线程正在扫描，不能清理
        if(mThreadGetSize.isAlive()){
            Toast.makeText(SettingActivity.this,"正在清理,请稍后",Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty list means either the scan found nothing or an earlier clean already emptied it
        // on finish.
        if(mCacheFileList.size()==0){
            return;
        }
        if (isCleanRun){
            Toast.makeText(SettingActivity.this,"正在清理",Toast.LENGTH_SHORT).show();
        }else{
            // The worker walks the shared list in order, subtracting each file from the running
            // total, deleting it, and posting progress messages; the list itself is emptied later
            // on the main thread.
            mThreadCleanCache = new Thread(new Runnable() {
                @Override
                public void run() {
                    int step = 0;
                    for (File f:mCacheFileList) {
                        // The length is read before delete because a deleted file reports a length
                        // of zero.
                        mCacheSize = mCacheSize - f.length();
                        // Clamped so a file that grew after the scan cannot push the displayed
                        // size below zero.
                        if(mCacheSize < 0L){
                            mCacheSize = 0L;
                        }
                        // A failed delete only shows a toast through runOnUiThread; the loop
                        // carries on with the next file.
                        if(!f.delete()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SettingActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        try {
                            //进度小于3M时，每删除一个文件更新一次进度，超过3M时，每10个文件更新一次进度，
                            if(mCacheSize < 1024 * 1024 * 3){
                                Thread.sleep(5);
                                mHandler.sendEmptyMessage(MSG_CACHE_CLEAR_UPDATE);
                            }else{
                                step=step>10?0:step+1;
                                if(step==0){
                                    mHandler.sendEmptyMessage(MSG_CACHE_CLEAR_UPDATE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Sent after the loop whether or not every delete succeeded, which clears the
                    // list and resets isCleanRun.
                    mHandler.sendEmptyMessage(MSG_CACHE_CLEAR_FINISH);
                }
            });
            // Set before start so the flag is already true if the user confirms again before the
            // thread gets scheduled.
            isCleanRun = true;
            mThreadCleanCache.start();
        }
    }

    /**
     * Processes messages on the main thread; cacheSizeStr keeps the last formatted size, so the
     * finish message reuses whatever the final progress update produced.
     */
    private class CacheHandler extends Handler{
        String cacheSizeStr;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CACHE_GET_SIZE:
                    Object[] objs = (Object[])msg.obj;
                    mCacheSize = (Long)(objs[0]);
                    // The unchecked cast relies on the scan thread putting an ArrayList<File> at
                    // index 1.
                    mCacheFileList.addAll((ArrayList<File>)objs[1]);
                    cacheSizeStr = Formatter.formatFileSize(SettingActivity.this, mCacheSize);
                    // The Long is unboxed for the comparison; an empty cache still gets its
                    // formatted zero size written to the label below.
                    if(mCacheSize == 0){
                        Toast.makeText(SettingActivity.this,"无缓存",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_CACHE_CLEAR_UPDATE:
                    cacheSizeStr = Formatter.formatFileSize(SettingActivity.this, mCacheSize);
                    break;
                case MSG_CACHE_CLEAR_FINISH:
                    mCacheFileList.clear();
                    Toast.makeText(SettingActivity.this,"清除完毕",Toast.LENGTH_SHORT).show();
                    isCleanRun = false;
                    break;
            }
            // Runs for every message, so the label is refreshed after the scan, after each
            // progress update and once more at the end.
            tvCleanCache.setText("清除缓存  " + cacheSizeStr);
        }
    }

    // 获取当前程序的版本名
    private String getVersionName() {
        //用于获取手机内所有应用程序的管理者
        PackageManager pm = getPackageManager();
        // Stays an empty string if the package lookup fails, so the later comparison with the
        // server version then always differs.
        String versionName = "";
        try {
            /*
             * 参数1: 获取对应应用程序的包的名称
             * 参数2: 指定获取的信息 0表示获取基本信息
             * 返回参数代表一个应用程序的基本信息
             */
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            //获取应用的版本信息
            versionName = info.versionName;
            int versionCode = info.versionCode;
            Log.d(TAG, "versionName=" + versionName + "; versionCode=" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    // 获取当前程序的版本code
    private String getVersionCode() {
        //用于获取手机内所有应用程序的管理者
        PackageManager pm = getPackageManager();
        // Returns the integer version code as a string, or an empty string if the lookup fails.
        String versionCode = "";
        try {
            /*
             * 参数1: 获取对应应用程序的包的名称
             * 参数2: 指定获取的信息 0表示获取基本信息
             * 返回参数代表一个应用程序的基本信息
             */
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            //获取应用的版本信息
            versionCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * Serialises a UserUpdate with the device id and current version name, derives a verification
     * code from that JSON and LocalData.partnerkey, and posts it with the partner headers; a reply
     * goes to parseJson, a network error becomes a toast.
     */
    private void checkVersion() {
        String deviceId = LocalData.deviceId;
        Gson g = new Gson();
        String json = g.toJson(new UserUpdate(1, "1", "local", deviceId, getVersionName()));
        String code = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);
        OkHttpUtils
                .postString()
                .url(LocalData.BASE_HTTP_URL_BALL + "/football/v1/update")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", code)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.toast("网络请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseJson(response);
                    }

                });

    }

    /**
     * Set by parseJson from the server reply and read later by showUpdateDialog (hint) and
     * showProgressDialog (url).
     */
    private String hint;
    private String url;
    /**
     * Any resultcode other than 1000 is reported as already up to date; with 1000, all four keys
     * must be present or getString throws and the failure toast is shown.
     */
    private void parseJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int resultcode = object.getInt("resultcode");
            if (resultcode == 1000){
                mDescription = object.getString("msg");
                String version = object.getString("version");
                hint = object.getString("hint");
                url = object.getString("url");
                /**
                 * 是需要进行更新的时候来操作
                 * ①判断是否需要更新
                 * ②判断当前版本号是否一致，不一致的话需要更新
                 * ③通过提示框 提示 下载 的新版本
                 * 			暂不下载  取消这次下载
                 * 			开始下载  下载最新版本
                 * ④下载完毕后进行软件安装
                 * 			取消安装
                 * 			安装
                 */
                if (!TextUtils.isEmpty(url) ) {
                    // Plain string inequality, not an ordering, so any server version that differs
                    // from the installed name opens the prompt, whether higher or lower.
                    if (!getVersionName().equals(version)) {
                        showUpdateDialog();
                    }

                }
            }else {
                ToastUtils.toast("当前版本为最新版本");
            }
        } catch (JSONException e) {
            ToastUtils.toast("更新失败");
            e.printStackTrace();
        }

    }

    /**
     * Title combines the fixed prefix with hint and the body shows mDescription; only the positive
     * button starts the download, and cancelling or choosing later just closes the dialog.
     */
    private void showUpdateDialog() {
        //自定义一个对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setTitle("发现新版本:"+hint);
        builder.setMessage(mDescription);
        //点击空白 默认取消dialog的显示
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //开始从服务器站点 下载新版本
                showProgressDialog();
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    protected void showProgressDialog() {

        //1.弹出一个进度条的 dialog
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("下载进度");
        dialog.show();
        // The download is attempted only when external storage is mounted, since the file goes to
        // its root as update.apk; otherwise the dialog closes with the failure message.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //下载apk到sd卡根目录的update.apk
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "/update.apk") {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dialog.dismiss();
                            ToastUtils.toast("下载失败");
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            dialog.dismiss();
                            // A downloaded file that fails the signature check is deleted and
                            // reported as a failed download, so the installer is opened only for a
                            // matching package.
                            if (!isSignedLikeThisApp(response)) {
                                response.delete();
                                ToastUtils.toast("下载失败");
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.DEFAULT");
                            // Uses a new-task flag and the package-archive MIME type with a file
                            // Uri so the system installer handles the archive.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            //打开安装包进行安装
                            intent.setDataAndType(Uri.fromFile(response),
                                    "application/vnd.android.package-archive");
                            startActivityForResult(intent, 0);

                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            // Progress arrives as a fraction; 0.374 becomes 37, matching the
                            // dialog's default range of 0 to 100.
                            int current = (int) (progress * 100);
                            dialog.setProgress(current);

                        }
                    });
        } else {
            dialog.dismiss();
            ToastUtils.toast("下载失败");
        }
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, names this same
     * package, and its signature array equals the installed one element by element and in the same
     * order; a failed lookup of the installed package also gives false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
