/*
 * Shows a download button and a video packaged with the app, and provides static helpers that open
 * an app's store page. onCreate applies the day or night theme from the Eyeprotect preference,
 * binds the views and starts with the cover shown and the video hidden. onResume swaps them and
 * starts playback. The store helpers form one chain: openStoreLink builds a URL, targets the Play
 * Store app when the URL is a Play details page and that app is enabled, otherwise resolves any
 * handler, and every path ends in startActivitySafely.
 */
package com.dornelor.calculator.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import app.ui.control.HandwritingAppClickListener;
import app.ui.control.VideoCompletionListener;
import app.analytics.PreferenceStore;

import com.dornelor.calculator.R;

import java.util.List;

public class HandwrittenActivity extends BaseActivity {
    public MyTextView downloadButton;
    public ImageView videoCover;
    public VideoView videoView;
    public MediaController mediaController;

    /**
     * Static accessor that exposes the video view to callers holding only the activity reference.
     */
    public static VideoView getVideoView(HandwrittenActivity activity) {
        return activity.videoView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_handwritten;
    }

    @Override
    public int getTitleId() {
        return R.string.powertwo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        data.getExtras().getString("result");
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        boolean isEyeprotect = (boolean) PreferenceStore.get(this, "Eyeprotect", false);
        if (isEyeprotect == false) {
            this.setTheme(R.style.theme_day);
        } else {
            this.setTheme(R.style.theme_night);

        }
        downloadButton = (MyTextView) findViewById(R.id.download);
        videoCover = (ImageView) findViewById(R.id.vedioImg);
        videoView = (VideoView) findViewById(R.id.vedio_view);
        downloadButton.setOnClickListener(new HandwritingAppClickListener(this));
        // Initial state is cover visible and video hidden; onResume reverses it only on newer API
        // levels, so on older ones the cover is what stays.
        videoCover.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only API levels 14 and up take the playback path; at 13 or below nothing plays.
        if (Build.VERSION.SDK_INT > 13) {
            videoCover.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.VISIBLE);
            mediaController = new MediaController(this);
            // The android.resource scheme makes the player read from this app's own package rather
            // than from storage or the network.
            String url = "android.resource://" + getPackageName() + "/2131623936";
            videoView.setVideoURI(Uri.parse(url));
            videoView.requestFocus();
            videoView.start();
            videoView.setOnCompletionListener(new VideoCompletionListener(this, url));
        } else {
            videoCover.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);
        }
    }

    public static void openStoreLink(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String storeUrl = buildStoreUrl(packageName);

        if (isStoreUrl(storeUrl)) {
            if (isVendingEnabled(context)) {
                openInMarket(context, storeUrl, intent);
            } else {
                openWithResolvedPackage(context, storeUrl, intent);
            }
        } else {
            openWithResolvedPackage(context, storeUrl, intent);
        }
    }

    /**
     * Any disabled state, or an exception such as the package not being installed, yields false.
     */
    public static boolean isVendingEnabled(Context context) {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.vending");
            return state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                    || state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isStoreUrl(String url) {
        return url.startsWith("https://play.google.com/store/apps/details?id=");
    }

    /**
     * Anything starting with "http" is returned unchanged, so http and https URLs pass through;
     * any other string is treated as a package id and appended to the Play details prefix.
     */
    public static String buildStoreUrl(String packageNameOrUrl) {
        if (packageNameOrUrl.startsWith("http")) {
            return packageNameOrUrl;
        }
        return "https://play.google.com/store/apps/details?id=" + packageNameOrUrl;
    }

    /**
     * The URI is set before resolving because the query matches on the intent's data. With no
     * handler found the intent stays implicit, and startActivitySafely absorbs the failure if
     * nothing can open it.
     */
    public static void openWithResolvedPackage(Context context, String url, Intent intent) {
        intent.setData(Uri.parse(url));
        String pkg = resolvePackage(context, intent);
        if (pkg != null) {
            intent.setPackage(pkg);
        }
        startActivitySafely(context, intent);
    }

    /**
     * Only reached for URLs that passed isStoreUrl, so the replace always finds the prefix.
     */
    public static void openInMarket(Context context, String storeUrl, Intent intent) {
        String marketUrl = storeUrl.replace("https://play.google.com/store/apps/details?id=",
                "market://details?id=");
        intent.setPackage("com.android.vending");
        intent.setData(Uri.parse(marketUrl));
        startActivitySafely(context, intent);
    }

    /**
     * The first reported activity's package is taken; null means no activity matches.
     */
    public static String resolvePackage(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(intent, 0);
        if (list.size() > 0) {
            return list.get(0).activityInfo.packageName;
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                context.startActivity(intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
