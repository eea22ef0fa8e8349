package com.example.administrator.bookrack.util;

import com.example.administrator.bookrack.net.AppProfile;

/**
 * Resources read through the application context that AppProfile keeps.
 */
public class ResourceHelper {

    public static String getString(int resId) {
        return AppProfile.getContext().getString(resId);
    }
}
