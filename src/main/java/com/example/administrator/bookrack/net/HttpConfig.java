package com.example.administrator.bookrack.net;

/**
 * Base URL; it ends with "/" because api paths are appended without a separator. The system
 * property "bookrack.host" points it at another server, such as the stand-in in stubs/.
 */
public class HttpConfig {

    public static final String HOST = System.getProperty("bookrack.host", "https://api.douban.com/");
}
