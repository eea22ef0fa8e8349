/*
 * Result callback: onResponse gets the parsed model, onFailure an exception plus error code and
 * text.
 */
package com.example.administrator.bookrack.net;

public interface HttpCallback<T> {
    public void onResponse(BaseRequest request, T response);

    // errorCode 是 ResponseCode 中定义的错误码
    public void onFailure(BaseRequest request, Exception e, int errorCode, String errorMsg);
}
