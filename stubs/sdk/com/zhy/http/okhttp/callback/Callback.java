// Stand-in for okhttputils' Callback: turns the response into a T on a worker thread; the
// answer, errors and progress then reach the app on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Download progress from 0 to 1; does nothing unless overridden. */
    public void inProgress(float progress, long total, int id) {
    }
}
