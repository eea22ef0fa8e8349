/*
 * Creates one OkHttpClient and one ExecutorDelivery per instance; AppProfile keeps a single
 * instance for the whole app.
 */
package com.example.administrator.bookrack.net;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

/**
 * The OkHttpClient and the main-thread ExecutorDelivery shared by every request.
 */
public class HttpClientWrapper {

    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * Bound to the main looper, so every callback delivered through it runs on the main thread.
     */
    private final ExecutorDelivery mDelivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public ExecutorDelivery getDelivery() {
        return mDelivery;
    }
}
