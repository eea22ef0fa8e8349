/*
 * Integer codes for HTTP verbs that getHttpMethod returns and buildRequest switches on.
 */
package com.example.administrator.bookrack.net;

public class HttpMethod {

    public static final int POST = 1;
    public static final int GET = 2;
    public static final int DELETE = 3;
    public static final int PUT = 4;
}
