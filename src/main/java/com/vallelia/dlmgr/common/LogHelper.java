/*
 * Wraps android.util.Log; String.valueOf logs a null message as "null", and d without a tag uses
 * "dlmgr".
 */
package com.vallelia.dlmgr.common;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "dlmgr";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
