/*
 * Shows a full-screen splash screen and moves on after 1.5 seconds through a posted
 * LoadingToMainRunnable. The day or night theme is set before super.onCreate so it applies to the
 * window and the inflated layout, and the status bar color follows the same preference. Pressing
 * back clears the handler's queue so the delayed runnable cannot fire after the screen is left.
 */
package com.dornelor.calculator.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.WindowManager;

import common.ui.statusbar.StatusBarUtil;
import app.ui.control.LoadingToMainRunnable;
import app.ui.control.ScreenAdapter;
import app.analytics.PreferenceStore;

import com.android.client.AndroidSdk;
import com.dornelor.calculator.R;

public class LoadingActivity extends Activity {

    public Handler handler;

    @Override
    public void onBackPressed() {
        // Passing null removes every pending callback and message, including the delayed runnable,
        // so a back press does not still launch the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {

        boolean isEyeprotect = (boolean) PreferenceStore.get(this, "Eyeprotect", false);
        if (isEyeprotect == false) {
            this.setTheme(R.style.theme_day);
        } else {
            this.setTheme(R.style.theme_night);

        }
        super.onCreate(savedInstanceState);
        AndroidSdk.onCreate(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View decorView = getWindow().getDecorView();
        int systemUiFlags;
        // Immersive sticky mode exists from API 19; older versions only get the hide-navigation
        // and layout flags.
        if (Build.VERSION.SDK_INT >= 19) {
            systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        decorView.setSystemUiVisibility(systemUiFlags);



        //screen adapter
        ScreenAdapter.setDesignSize(this, 1080, 1920);
        // The 1080 by 1920 design size is set just above, before inflation; adaptActivity below
        // scales the inflated views against it.
        setContentView(R.layout.activity_loading);

        handler = new Handler();
        //pages fit screen adapter
        ScreenAdapter.adaptActivity(this);

        //set status bar color

        if (isEyeprotect == false) {
            StatusBarUtil.setStatusBarColor(this, this.getResources().getColor(R.color.B1));
        } else {
            StatusBarUtil.setStatusBarColor(this, this.getResources().getColor(R.color.B23));
        }

        //Continue after 1.5 seconds
        handler.postDelayed(new LoadingToMainRunnable(this), 1500);

    }

}
