/*
 * Shows the purchase screen in immersive full-screen mode and connects it to the AndroidSdk
 * payment flow. onCreate applies the theme, registers the payment listener with AndroidSdk before
 * the layout is built, wires the back, buy and resumebuy views, and reads the stored "Buystatus"
 * flag to decide whether the resumebuy view is visible. Each lifecycle callback is forwarded to
 * AndroidSdk, and a back press returns the stored flag to the caller in place of the default
 * behavior.
 */
package com.dornelor.calculator.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.control.ScreenAdapter;
import app.ui.control.VipBackListener;
import app.ui.control.VipPayListener;
import app.ui.control.VipPaymentListener;
import app.ui.control.VipPurchaseListener;
import app.analytics.PreferenceStore;

import com.android.client.AndroidSdk;
import com.android.client.PaymentSystemListener;
import com.dornelor.calculator.R;

public class VipActivity extends AppCompatActivity {

    /**
     * Mirrors the stored "Buystatus" preference; onCreate and onBackPressed reload it, and
     * setBuyStatus lets listeners change it.
     */
    public boolean buyStatus ;
    public ImageView backView;
    public RelativeLayout buyLayout;
    public TextView resumeBuyView;
    public View decorView;
    /**
     * Chosen once by initDecorView and reapplied when focus returns or the navigation bar
     * reappears.
     */
    public int systemUiFlags;
    /**
     * Built with this activity at construction so it is ready to hand to the SDK builder in
     * onCreate.
     */
    public PaymentSystemListener paymentListener = new VipPaymentListener(this);;

    public static boolean getBuyStatus(VipActivity activity) {
        return activity.buyStatus;
    }

    public static boolean setBuyStatus(VipActivity activity, boolean buyStatus) {
        activity.buyStatus = buyStatus;
        return buyStatus;
    }


    public final void initDecorView() {
        decorView = getWindow().getDecorView();
        // Below API 19 there is no immersive sticky mode, so a touch brings the bars back and
        // onUserInteraction hides them again.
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
    }

    public final void initViews() {
        backView = findViewById(R.id.back);
        backView.setOnClickListener(new VipBackListener(this));
        buyLayout = findViewById(R.id.buyid);
        buyLayout.setOnClickListener(new VipPayListener(this));
        resumeBuyView = findViewById(R.id.resumebuy);
        resumeBuyView.setOnClickListener(new VipPurchaseListener(this));


    }


    /**
     * Looks up the platform's status_bar_height dimension by name; returns 0 when the identifier
     * is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AndroidSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // Reloads the flag rather than trusting the field, returns it under "buystatues" with
        // result code 1020, and finishes.
        buyStatus = (boolean) PreferenceStore.get(this,"Buystatus",false);
        Intent intent =new Intent();
        intent.putExtra("buystatues", buyStatus);
        setResult(1010 + 10,intent);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean isEyeprotect = (boolean) PreferenceStore.get(this, "Eyeprotect", false);
        if (isEyeprotect == false) {
            this.setTheme(R.style.theme_day);

        } else {

            this.setTheme(R.style.theme_night);

        }
        super.onCreate(savedInstanceState);
        AndroidSdk.Builder builder = new AndroidSdk.Builder();
        builder.setPaymentListener(paymentListener);
        //supply the AndroidSdk with the Activity context, and Builder
        AndroidSdk.onCreate(this, builder);
        ScreenAdapter.setDesignSize(this, 1080, 1920);
        setContentView(R.layout.activity_vip);
        ScreenAdapter.adaptActivity(this);
        initViews();
        // initDecorView sets decorView and the flags that the next line and the focus and
        // interaction callbacks depend on.
        initDecorView();
        decorView.setSystemUiVisibility(systemUiFlags);
        // The heightvip view is given the status bar's height, acting as a spacer of that size.
        int statusHeight = getStatusBarHeight();
        TextView heightText = (TextView)findViewById(R.id.heightvip);
        ViewGroup.LayoutParams params = heightText.getLayoutParams();
        params.height = statusHeight;
        heightText.setLayoutParams(params);
        buyStatus = (boolean) PreferenceStore.get(this,"Buystatus",false);
        if (buyStatus){
            resumeBuyView.setVisibility(View.VISIBLE);
        }else {
            resumeBuyView.setVisibility(View.INVISIBLE);
        }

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
        AndroidSdk.onStop();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // When the navigation bar has been shown again its hide flag is cleared, so this check
        // reapplies the full flag set on the next interaction.
        if ((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)
            decorView.setSystemUiVisibility(systemUiFlags);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus reapplies the flags, since the bars may have been shown while focus was
        // elsewhere.
        if (hasFocus)
            decorView.setSystemUiVisibility(systemUiFlags);
    }
}
