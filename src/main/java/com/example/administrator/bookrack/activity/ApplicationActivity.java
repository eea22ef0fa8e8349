/*
 * Application subclass whose startup passes itself to AppProfile.init once, before any activity is
 * created.
 */
package com.example.administrator.bookrack.activity;

import android.app.Application;

import com.example.administrator.bookrack.net.AppProfile;

public class ApplicationActivity extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppProfile.init(this);
    }
}
