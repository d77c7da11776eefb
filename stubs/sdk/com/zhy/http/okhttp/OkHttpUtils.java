// Stand-in for the okhttputils library (com.zhy.http.okhttp): the few builders this app calls,
// handing every request on to one shared okhttp3 OkHttpClient.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.RequestBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    /** GET with headers. */
    public static RequestBuilder get() {
        return new RequestBuilder(RequestBuilder.GET);
    }

    /** Form POST: addParams become a FormBody. */
    public static RequestBuilder post() {
        return new RequestBuilder(RequestBuilder.FORM);
    }

    /** POST of content as a body of the given mediaType. */
    public static RequestBuilder postString() {
        return new RequestBuilder(RequestBuilder.STRING);
    }

    /** Runs r on the Android main thread, where all callbacks are delivered. */
    public static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
