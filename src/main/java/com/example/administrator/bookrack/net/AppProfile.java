package com.example.administrator.bookrack.net;

import android.app.Application;
import android.content.Context;

/**
 * Process-wide state set up once by the Application: its context and the HttpClientWrapper that
 * every request shares.
 */
public class AppProfile {

    private static Context sContext;

    private static HttpClientWrapper sHttpClientWrapper;

    public static void init(Application application) {
        sContext = application.getApplicationContext();
        sHttpClientWrapper = new HttpClientWrapper();
    }

    public static Context getContext() {
        return sContext;
    }

    public static HttpClientWrapper getHttpClientWrapper() {
        return sHttpClientWrapper;
    }
}
