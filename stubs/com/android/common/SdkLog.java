// Stand-in for the ad/analytics SDK (not served here): its logger, which writes to logcat.
package com.android.common;

import android.util.Log;

public class SdkLog {
    private static final String TAG = "SdkStandIn";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
