package com.rentetor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentetor.bridge.UniuBridgeApplication;

/**
 * The SDK's saved values, on the application's preferences. A text never saved reads "", a flag
 * never saved reads true.
 */
public class PreferencesUtil {
    private static final String NAME = "uniu_sdk";

    private static SharedPreferences sp() {
        return UniuBridgeApplication.app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return sp().getString(key, "");
    }

    public static void save(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, true);
    }

    public static void saveBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
