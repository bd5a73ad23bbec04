package com.rentetor.util;

import com.rentetor.bridge.UniuBridgeApplication;

public class Strings {

    /**
     * The text of a string resource; "" when the id is 0 (a name that ResourceUtil did not find).
     */
    public static String getString(int resId) {
        if (resId == 0) {
            return "";
        }
        return UniuBridgeApplication.app.getString(resId);
    }
}
