package com.example.administrator.bookrack.net;

/**
 * Base URL; it ends with "/" because api paths are appended without a separator.
 */
public class HttpConfig {

    public static final String HOST = "https://api.douban.com/";
}
