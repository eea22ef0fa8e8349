package com.example.administrator.bookrack.net;

import android.os.Handler;

/**
 * Hands a request's answer to its callback on the handler's thread (the main thread): onResponse
 * with the data when the code is ResponseCode.SUCCESS, onFailure with the code and message else.
 */
public class ExecutorDelivery {

    private final Handler mHandler;

    public ExecutorDelivery(Handler handler) {
        mHandler = handler;
    }

    public <T> void postResponse(final HttpCallback<T> callback, final BaseRequest request,
                                 final HttpResponse<T> response, final Exception exception) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (response.code == ResponseCode.SUCCESS) {
                    callback.onResponse(request, response.data);
                } else {
                    callback.onFailure(request, exception, response.code, response.message);
                }
            }
        });
    }
}
