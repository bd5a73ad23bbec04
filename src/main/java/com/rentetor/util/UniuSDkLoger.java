package com.rentetor.util;

import android.util.Log;

/**
 * The SDK's log. e always writes; i writes only while debug is on (DDianleSDK.init turns it off).
 */
public class UniuSDkLoger {
    private static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }
}
