/*
 * Result codes; NET_ERROR and JSON_ERROR are assigned by BaseRequest itself, not parsed from
 * replies.
 */
package com.example.administrator.bookrack.net;

public interface ResponseCode {
    public int ERROR = -1;
    public int SUCCESS = 1;
    public int FAILED = 2;
    public int NET_ERROR = -200; // 网络错误
    public int JSON_ERROR = -201;// json 序列化错误
}
