/*
 * Keeps one OkHttpClient behind a lazily created singleton and runs asynchronous GET requests,
 * reporting each outcome through HttpCallback.
 */
package com.zhixueyun.commonlib.http;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static HttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    public interface HttpCallback {
        void sucCallback(Response response) throws IOException;

        void failedCallback(String error);
    }

    /**
     * synchronized makes concurrent first callers share one instance, and so one client with its
     * connection pool.
     */
    public static synchronized HttpUtils getInsatance(Context context) {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /**
     * 异步GET
     */
    public void getRequest(String url, HttpCallback callback) {
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread rather than
        // the UI thread, so UI work in them must be posted.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.failedCallback(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is handed over unread; the callback owns it and must read or close
                // its body.
                callback.sucCallback(response);
            }
        });
    }
}
