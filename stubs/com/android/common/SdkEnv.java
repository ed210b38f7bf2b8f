// Stand-in for the ad SDK's environment helper (SDK not served here): current activity, screen
// size, a common dialog, toasts, main-thread scheduling and opening store pages.
package com.android.common;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class SdkEnv {
    private static final SdkEnv INSTANCE = new SdkEnv();
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static Handler handler;

    public int screenWidth;
    public int screenHeight;

    /** The shared environment, with the screen size refreshed from the current display. */
    public static SdkEnv env() {
        Activity activity = getActivity();
        DisplayMetrics metrics = activity != null
                ? activity.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        INSTANCE.screenWidth = metrics.widthPixels;
        INSTANCE.screenHeight = metrics.heightPixels;
        return INSTANCE;
    }

    /** Set by AndroidSdk.onCreate and onResume. */
    public static void setActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static Activity getActivity() {
        return currentActivity.get();
    }

    public static AlertDialog showCommonDialog(Activity activity, View view) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        dialog.show();
        return dialog;
    }

    public static void toast(String text) {
        Context context = appContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void postDelay(Runnable action, long delayMillis) {
        mainHandler().postDelayed(action, delayMillis);
    }

    public static void remove(Runnable action) {
        mainHandler().removeCallbacks(action);
    }

    /** Opens the store listing of a package, or its web page when no store app is installed. */
    public static void openPlayStore(String packageName, String referral) {
        Context context = appContext();
        if (context == null || packageName == null || packageName.isEmpty()) {
            SdkLog.log("openPlayStore: nothing to open for " + packageName);
            return;
        }
        String market = "market://details?id=" + packageName;
        if (referral != null && !referral.isEmpty()) {
            market += "&referrer=" + Uri.encode(referral);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(market));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SdkLog.log("openPlayStore: no activity for " + intent.getData());
        }
    }

    public static void sendEvent(int type, String category, String tag, int value) {
        SdkLog.log("event " + type + " " + category + " " + tag + " " + value);
    }

    /** The application context; available before any activity has reached the SDK. */
    static Context appContext() {
        Context app = ActivityThread.currentApplication();
        if (app != null) {
            return app;
        }
        Activity activity = getActivity();
        return activity == null ? null : activity.getApplicationContext();
    }

    private static synchronized Handler mainHandler() {
        Looper main = Looper.getMainLooper();
        if (handler == null || handler.getLooper() != main) {
            handler = new Handler(main);
        }
        return handler;
    }
}
