/*
 * Base for the app's drawer screens. onCreate picks a day or night theme from a stored preference
 * and inflates the shared activity_main shell. It then inflates the subclass's getLayoutId content
 * into content_container and wires the toolbar and side menu in initNavigation, where every menu
 * row shares one NavigationMenuListener. Immersive system-UI flags are computed once in
 * initSystemUi and reapplied whenever focus returns or the navigation bar reappears. Every
 * lifecycle callback is forwarded to AndroidSdk. The eye-protect, vibrate and new-user flags live
 * in SdkCache, while purchase, badge and theme state come from PreferenceStore. Static helpers
 * taking a BaseActivity expose instance methods such as navigateTo and sendFeedback to code
 * holding only the activity reference.
 */
package com.dornelor.calculator.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.control.ScreenAdapter;
import app.calc.core.base.control.DrawerToggle;
import app.ui.control.DrawerOpenListener;
import app.ui.control.VipTrackListener;
import app.ui.control.NavigationMenuListener;
import app.ui.control.ExitDialogConfirmListener;
import app.ui.control.DialogDismissListener;
import app.ui.control.CommonDialogDismissListener;
import app.analytics.PreferenceStore;
import app.analytics.EventTracker;

import com.android.client.AndroidSdk;
import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.dornelor.calculator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by all instances; onCreate skips the tracking event while it is true
     * and then resets it to false, so one true value suppresses exactly one creation.
     */
    public static boolean interstitialShown;
    public boolean vibrateEnabled;
    public boolean eyeProtectEnabled;
    public boolean pendingFlag;
    public View decorView;
    public boolean stopped;
    /**
     * Set by initSystemUi; onUserInteraction and onWindowFocusChanged read it together with
     * decorView, so both must be set first, which onCreate does before any of those callbacks can
     * arrive.
     */
    public int uiVisibilityFlags;

    public FrameLayout calculatorItem;
    public FrameLayout dateCalculatorItem;
    public FrameLayout handwriteItem;
    public FrameLayout worldTimeItem;
    public FrameLayout bmiItem;
    public FrameLayout unitCalculatorItem;
    public FrameLayout vibrateItem;
    public FrameLayout eyeProtectItem;
    public FrameLayout euPolicyItem;
    public FrameLayout ivyFamilyItem;
    public FrameLayout googlePlayItem;
    public FrameLayout feedbackItem;
    public FrameLayout followUsItem;
    public ImageView redBadgeImage;
    public LinearLayout naviHeader, sideMenu;
    public ImageView vipImage,bmiImage, unitImage,handwritingImage, eyeProtectImage, vibrateImage,  googlePlayImage,
            calculatorImage ,worldTimeImage, ivyFamilyImage, followUsImage;

    public FrameLayout vipItem;
    public static String getDeviceModel() {
        return Build.MODEL;
    }
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
    /**
     * Falls back to 1 when the lookup of this app's own package fails, so callers always receive a
     * number.
     */
    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 1;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * Same lookup as getVersionCode but returns versionName, with "1" as the fallback when the
     * package is not found.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "1";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    /**
     * Resolves the platform's dimension by name; getIdentifier returns 0 when it does not exist,
     * and then the result stays 0, so onCreate applies no top padding instead of failing.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * IMMERSIVE_STICKY is added only from API 19; with it, a navigation bar revealed by a swipe
     * hides again by itself.
     */
    public final void initSystemUi() {
        decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 19) {
            uiVisibilityFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiVisibilityFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }
    /**
     * Subclasses may override this to return false, which makes onCreate skip
     * ScreenAdapter.adaptActivity.
     */
    public boolean shouldInitSdk() {
        return true;
    }
    public abstract int getLayoutId();
    public abstract int getTitleId();
    /**
     * A new user is defined by the absence of the "NEW_USER" key, not by its value: markNotNewUser
     * stores false, yet that still makes the key present, so isNewUser returns false from then on.
     */
    public boolean isNewUser() {
        return !SdkCache.cache().hasObject("NEW_USER");
    }
    public void markNotNewUser() {
        SdkCache.cache().saveObject("NEW_USER", false);
    }
    /**
     * Fills eyeProtectEnabled, which initNavigation uses for the menu row's selected state, so
     * this must run before initNavigation; onCreate calls it first.
     */
    public final void loadEyeProtect() {
        eyeProtectEnabled = SdkCache.cache().getBoolean("EYEPROTECT", false);
    }
    public final void loadVibrate() {
        vibrateEnabled = SdkCache.cache().getBoolean("VIBRATE", false);
    }
    /**
     * Persists the current field value; callers toggle eyeProtectEnabled first and then call this
     * (or callSaveEyeProtect).
     */
    public final void saveEyeProtect() {
        SdkCache.cache().saveObject("EYEPROTECT", eyeProtectEnabled);
    }
    public static void callSaveEyeProtect(BaseActivity activity) {
        activity.saveEyeProtect();
    }
    public static void callSendFeedback(BaseActivity activity) {
        activity.sendFeedback();
    }
    public static void setPendingFlag(BaseActivity activity, boolean pendingFlag) {
        activity.pendingFlag = pendingFlag;
    }
    public static boolean isPendingFlag(BaseActivity activity) {
        return activity.pendingFlag;
    }
    public static void navigateTo(BaseActivity activity, Class<?> targetActivityClass) {
        activity.navigateTo(targetActivityClass);
    }
    public static boolean isPackageInstalledVia(BaseActivity activity, Context context, String packageName) {
        return activity.isPackageInstalled(context, packageName);
    }

    /**
     * Must run after both the shell and the subclass layout are inflated, since every view here is
     * looked up by id in that combined hierarchy.
     */
    public void initNavigation() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        DrawerToggle drawerToggle = new DrawerToggle(this, this, drawerLayout, toolbar, 0, 0);
        drawerLayout.addDrawerListener(drawerToggle);
        ((TextView)toolbar.findViewById(R.id.title)).setText(getTitleId());
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The red dot stays visible only while the user still counts as new (no "NEW_USER" key in
        // SdkCache).
        if (!isNewUser()) {
            findViewById(R.id.red).setVisibility(View.GONE);
        }
        View.OnClickListener navigationMenuClick = new NavigationMenuListener(this);
        toolbar.findViewById(R.id.navi_icon).setOnClickListener(new DrawerOpenListener(this, drawerLayout));

        /** 增加VIP 付费状态判断 **/
        Boolean buystatues = (Boolean) PreferenceStore.get(this, "Buystatus", false);
        // For a paid user the VIP entry becomes INVISIBLE rather than GONE, so it keeps its space
        // in the toolbar; its click listener is attached in both cases.
        if (buystatues) {
            toolbar.findViewById(R.id.vipenter).setVisibility(View.INVISIBLE);
        } else {
            toolbar.findViewById(R.id.vipenter).setVisibility(View.VISIBLE);
        }
        toolbar.findViewById(R.id.vipenter).setOnClickListener(new VipTrackListener(this));

        /** 红点判断 **/
        Boolean redFlag = (Boolean) PreferenceStore.get(this, "Redflag", true);
        Log.e("Redflag", "Redflag=====" + redFlag);
        // Redflag defaults to true, so the badge is shown until something stores false under that
        // key.
        if (redFlag) {
            findViewById(R.id.redb).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.redb).setVisibility(View.INVISIBLE);
        }
        /** 谷歌策略判断 **/
        boolean hasGdpr = AndroidSdk.hasGDPR();
        // The EU policy row appears only when AndroidSdk reports GDPR applies; GONE also removes
        // its space from the menu.
        if (hasGdpr) {
            findViewById(R.id.eupolicy).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.eupolicy).setVisibility(View.GONE);
        }

        // All rows share the single listener created above, so it must tell them apart by the
        // clicked view; vipItem is looked up below but gets no listener here.
        calculatorItem = (FrameLayout) findViewById(R.id.navi_calculator);
        calculatorItem.setOnClickListener(navigationMenuClick);

        bmiItem = (FrameLayout) findViewById(R.id.navi_bmi);
        bmiItem.setOnClickListener(navigationMenuClick);
        unitCalculatorItem = (FrameLayout) findViewById(R.id.navi_unit_calculator);
        unitCalculatorItem.setOnClickListener(navigationMenuClick);
        vibrateItem = (FrameLayout) findViewById(R.id.navi_vibrate);
        vibrateItem.setOnClickListener(navigationMenuClick);
        /** 左侧菜单震动开关状态 **/
        Boolean isVibrate = (Boolean) PreferenceStore.get(this, "Eyeshield_Model", false);
        vibrateItem.setSelected(isVibrate);
        eyeProtectItem = (FrameLayout) findViewById(R.id.eyeprotection);
        eyeProtectItem.setOnClickListener(navigationMenuClick);
        // eyeProtectEnabled was already read from SdkCache by loadEyeProtect in onCreate before
        // this method runs.
        eyeProtectItem.setSelected(eyeProtectEnabled);
        worldTimeItem = (FrameLayout) findViewById(R.id.navi_world_time);
        worldTimeItem.setOnClickListener(navigationMenuClick);
        handwriteItem = (FrameLayout) findViewById(R.id.handwrite);
        handwriteItem.setOnClickListener(navigationMenuClick);
        redBadgeImage = (ImageView) findViewById(R.id.redb);
        ivyFamilyItem = (FrameLayout) findViewById(R.id.ivyfamily);
        ivyFamilyItem.setOnClickListener(navigationMenuClick);
        googlePlayItem = (FrameLayout) findViewById(R.id.googleplay);
        googlePlayItem.setOnClickListener(navigationMenuClick);
        followUsItem = (FrameLayout) findViewById(R.id.followus);
        followUsItem.setOnClickListener(navigationMenuClick);
        euPolicyItem = (FrameLayout) findViewById(R.id.eupolicy);
        euPolicyItem.setOnClickListener(navigationMenuClick);
        dateCalculatorItem = (FrameLayout) findViewById(R.id.navi_date_calculator);
        dateCalculatorItem.setOnClickListener(navigationMenuClick);
        feedbackItem = (FrameLayout) findViewById(R.id.feedback);
        feedbackItem.setOnClickListener(navigationMenuClick);
        vipItem = (FrameLayout) findViewById(R.id.vip);

        naviHeader = (LinearLayout) findViewById(R.id.navi_header);
        sideMenu = (LinearLayout) findViewById(R.id.cebianlan);
        vipImage = (ImageView) findViewById(R.id.vipimage);
        calculatorImage = (ImageView) findViewById(R.id.calculatorimage);
        handwritingImage = (ImageView) findViewById(R.id.handwritingimage);
        worldTimeImage = (ImageView) findViewById(R.id.worldtimeimage);
        bmiImage = (ImageView) findViewById(R.id.bmiimage);
        unitImage = (ImageView) findViewById(R.id.unitimage);
        eyeProtectImage = (ImageView) findViewById(R.id.eyeprotectionimage);
        vibrateImage = (ImageView) findViewById(R.id.vibrateimage);
        ivyFamilyImage = (ImageView) findViewById(R.id.ivyfamilyimage);
        googlePlayImage = (ImageView) findViewById(R.id.googleplayimage);
        followUsImage = (ImageView) findViewById(R.id.followusimage);
    }

    /**
     * Opens the user's mail app with a feedback email. The subject joins the app name, the
     * feedback label and the version name. The body appends package name, version, Android
     * release, device model, time zone, screen size, dpi and language after a separator line. From
     * Android N the first of the configured locales is used, before that the single deprecated
     * locale.
     */
    public final void sendFeedback() {
        Locale locale;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        }
        else{
            //noinspection deprecation
            locale = getResources().getConfiguration().locale;
        }
        // For example, language "en" and country "US" give "en-US"; an empty country gives "en-".
        String lang=locale.getLanguage() + "-" + locale.getCountry();//获取语言以及键位码
        int appVersion = getVersionCode(this);
        String deviceSystemVersion=getAndroidVersion();//获取安卓版本
        String deviceModel = getDeviceModel();//获取手机型号
        String appVersionName=getVersionName(this);
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);                          //获取屏幕宽高Dpi
        int screenWidth= dm.widthPixels;
        int screenHeight= dm.heightPixels;
        int screenDpi= dm.densityDpi;
        //获取当前系统的时区
        TimeZone tz = TimeZone.getDefault();
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:support@feedback.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) +this.getString(R.string.feedback) + "(" + appVersionName + ")");
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_desc) + "\n \n \n \n \n \n \n \n" + this.getString(R.string.feedback_tips) + "\n===============================================\n" + "App = " + this.getPackageName() + "\n" + "Versionname =" + appVersionName + "\n" + "Versioncode =" + appVersion + "\n" + "Android Ver = " + deviceSystemVersion + "\n" + "Device =" + deviceModel + "\n" + "Timezone =" + tz.getDisplayName(false, TimeZone.SHORT) + "\n" +"Screen size = " + screenWidth  +"x" + screenHeight+"\n" + "Dpi = " + screenDpi + "\n" + "Language = " + lang);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles the mailto intent; the user gets a short toast
            // instead of a crash.
            Toast.makeText(this, getString(R.string.feedback_err), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Selecting the current screen's own class only closes the drawer. Any other class starts that
     * activity and finishes this one, so back from the new screen does not return here.
     */
    public final void navigateTo(Class<?> targetActivityClass) {
        if (targetActivityClass == getClass()) {
            DrawerLayout drawer = ((DrawerLayout)findViewById(R.id.drawer_layout));
            drawer.closeDrawer(GravityCompat.START);
        }
        else {
            Intent intent = new Intent(this, targetActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
            finish();
        }
    }
    /**
     * Collects the name of every installed package and checks membership; a null list from the
     * package manager leaves the collection empty, so the result is false.
     */
    public final boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();

        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();

        // 用于存储所有已安装程序的包名
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }

        // 从pPackageName判断程序是否安装
        return packageNames.contains(packageName);
    }
    /**
     * If one particular app package is installed and enabled, the URL is wrapped in that app's own
     * URI scheme so the link opens inside it. When that package is missing, NameNotFoundException
     * leaves the plain URL for any handler of ACTION_VIEW.
     */
    public static Intent createViewIntent(PackageManager pm, String packageURL) {
        Uri uri = Uri.parse(packageURL);
        try {
            if (pm.getApplicationInfo("com.facebook.katana", 0).enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + packageURL);
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }
    public final void showExitDialog() {
        Log.e("exit:", "aaa111");
        View exitView = View.inflate(this, R.layout.dialog_exit, null);
        // Scaled before it is shown so the dialog matches the adapted screen; the buttons are
        // wired afterwards because their listeners need the dialog that showCommonDialog returns.
        ScreenAdapter.adaptView(exitView);
        AlertDialog dialog = SdkEnv.showCommonDialog(this, exitView);
        TextView yes = (TextView) exitView.findViewById(R.id.yes);
        TextView no = (TextView) exitView.findViewById(R.id.no);
        yes.setOnClickListener(new ExitDialogConfirmListener(this, dialog));
        no.setOnClickListener(new DialogDismissListener(this, dialog));
        exitView.findViewById(R.id.close).setOnClickListener(new CommonDialogDismissListener(this, dialog));
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AndroidSdk.onActivityResult(requestCode, resultCode, data);
        // Request 3000 with result 1020 carries a purchase result; when buystatues is true,
        // recreate runs onCreate again, so initNavigation re-reads the stored purchase state.
        if (requestCode == 3000  && resultCode == 1020) {
            if (data != null) {
                boolean isPaid = data.getBooleanExtra("buystatues", false);
                if (isPaid) {
                    recreate();
                }
            }
        }
    }
    /**
     * Back never finishes the screen directly; both branches open the exit confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        Boolean buystatues = (Boolean) PreferenceStore.get(this, "Buystatus", false);
        if(buystatues){
            showExitDialog();
        }
        else {
            showExitDialog();
        }

    }
    /**
     * Order matters here: setTheme must come before super.onCreate, and requestWindowFeature
     * before setContentView, or the theme and no-title feature do not take effect. The theme
     * depends on the "Eyeprotect" preference, not on eyeProtectEnabled, which is only logged.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        loadEyeProtect();
        Boolean isProtectToggle = (Boolean) PreferenceStore.get(this, "Eyeprotect", false);
        Log.e("BBBeyeprotect", "=====" + eyeProtectEnabled);
        if (isProtectToggle) {
            Log.e("BBBeyeprotect", "baseactivity=====" + eyeProtectEnabled);
            setTheme(R.style.theme_night);
        } else {
            Log.e("BBBeyeprotect", "base=====" + eyeProtectEnabled);
            setTheme(R.style.theme_day);
        }
        // The strict comparison means fullscreen and no-title are requested only from API 20
        // upwards.
        if (Build.VERSION.SDK_INT > 19) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        AndroidSdk.onCreate(this);
        loadVibrate();
        setContentView(R.layout.activity_main);
        initSystemUi();
        decorView.setSystemUiVisibility(uiVisibilityFlags);
        // The subclass layout is attached inside the shell's content_container, so the toolbar and
        // drawer from activity_main surround it.
        getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.content_container), true);
        if(shouldInitSdk()) {
            ScreenAdapter.adaptActivity(this);
        }
        initNavigation();
        // Pads the content by the status bar height so it starts below the status bar rather than
        // under it.
        int statusBarHeight = getStatusBarHeight();
        findViewById(R.id.content)
                .setPadding(0, statusBarHeight, 0, 0);
        // The "full_Calculation" event is sent on every creation except for FamilyActivity, unless
        // stopped or interstitialShown is set.
        if (!(this.getClass() == FamilyActivity.class) && !stopped && !interstitialShown) {
            EventTracker.track("full_Calculation", this.getApplicationContext());
        }
        interstitialShown = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AndroidSdk.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AndroidSdk.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AndroidSdk.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        AndroidSdk.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = false;
        AndroidSdk.onStop();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // A cleared HIDE_NAVIGATION bit means the navigation bar has come back, so any touch hides
        // it again by reapplying the stored flags.
        if ((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)
        {
            decorView.setSystemUiVisibility(uiVisibilityFlags);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system may drop the immersive flags while another window, such as a dialog, holds
        // focus, so they are reapplied when this window gets focus back.
        if (hasFocus)
        {
            decorView.setSystemUiVisibility(uiVisibilityFlags);
        }
    }
}
