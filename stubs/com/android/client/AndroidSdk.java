// Stand-in for the ad/analytics/billing/consent/remote-config SDK (not served here).
// Remote config is the JSON held by the system property "sdk.remote.config" ("{}" when unset),
// billing always answers unpaid, ads are never served, and analytics calls are only logged.
package com.android.client;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidSdk {
    public static final String REMOTE_CONFIG_PROPERTY = "sdk.remote.config";

    private static PaymentSystemListener paymentListener;

    public static class Builder {
        PaymentSystemListener paymentListener;

        public Builder setPaymentListener(PaymentSystemListener listener) {
            this.paymentListener = listener;
            return this;
        }
    }

    public static void onCreate(Activity activity) {
        SdkEnv.setActivity(activity);
        SdkLog.log("onCreate " + name(activity));
    }

    public static void onCreate(Activity activity, Builder builder) {
        onCreate(activity);
        if (builder != null) {
            paymentListener = builder.paymentListener;
        }
    }

    public static void onResume(Activity activity) {
        SdkEnv.setActivity(activity);
        SdkLog.log("onResume " + name(activity));
    }

    public static void onPause() {
        SdkLog.log("onPause");
    }

    public static void onStart() {
        SdkLog.log("onStart");
    }

    public static void onStop() {
        SdkLog.log("onStop");
    }

    public static void onDestroy() {
        SdkLog.log("onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkLog.log("onActivityResult " + requestCode + " " + resultCode);
    }

    public static void track(String event) {
        SdkLog.log("track " + event);
    }

    public static void track(String category, String action, String label, int value) {
        SdkLog.log("track " + category + "/" + action + "/" + label + "/" + value);
    }

    /** The remote extra data: the raw JSON text of the remote config, read at each call. */
    public static String getExtraData() {
        String config = System.getProperty(REMOTE_CONFIG_PROPERTY);
        return (config == null || config.trim().isEmpty()) ? "{}" : config;
    }

    public static boolean getRemoteConfigBoolean(String key) {
        try {
            return new JSONObject(getExtraData()).optBoolean(key);
        } catch (JSONException e) {
            SdkLog.log("bad remote config: " + e.getMessage());
            return false;
        }
    }

    /** Whether the consent (EU policy) entry applies: the remote config's "gdpr" flag. */
    public static boolean hasGDPR() {
        return getRemoteConfigBoolean("gdpr");
    }

    public static void resetGDPR() {
        SdkLog.log("resetGDPR");
    }

    /** Opens this app's own store page. */
    public static void rateUs() {
        Context context = ActivityThread.currentApplication();
        SdkEnv.openPlayStore(context == null ? null : context.getPackageName(), "rate");
    }

    /** The billing stand-in never charges: every bill is answered as failed (unpaid). */
    public static void pay(int billId) {
        SdkLog.log("pay " + billId);
        PaymentSystemListener listener = paymentListener;
        if (listener != null) {
            listener.onPaymentFail(billId);
        }
    }

    /** No ads are served, so there is never a native ad view. */
    public static View getNativeAdView(String tag, int layoutId) {
        SdkLog.log("getNativeAdView " + tag + ": no ad");
        return null;
    }

    private static String name(Activity activity) {
        return activity == null ? "null" : activity.getClass().getSimpleName();
    }
}
