package com.example.administrator.bookrack.net;

/**
 * A request's answer: the code (ResponseCode), the message, and the parsed data.
 */
public class HttpResponse<T> {

    public int code;

    public String message;

    public T data;

    public HttpResponse() {
    }

    public HttpResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
