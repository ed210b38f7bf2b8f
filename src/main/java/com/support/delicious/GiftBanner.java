/*
 * Builds horizontally scrolling rows of animated app icons over a background image, and shows one
 * such row as a banner laid over the current activity's window. createIconRow scales the
 * configured paddings and icon frame sizes to the requested height and slides the row in. It also
 * wires each icon so that only one is selected at a time and reports the choice to a listener.
 * showBanner reads a JSON config, removes any banner already tagged "giftbanner", places the new
 * row at the given position and size, and opens the chosen app's store page after a short delay.
 * Decoded background bitmaps are cached by file name in a static map shared across calls.
 */
package com.support.delicious;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.view.GifView;
import com.support.google.AppConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GiftBanner {

    /**
     * Keyed by asset file name; this class never removes entries, so they last as long as the
     * class is loaded.
     */
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    public static interface IconSelectListener {
        public void onIconSelect(GifView gift, AppConfig.AppInfo info);
    }

    /**
     * Throws if a required config key is missing or the background asset cannot be opened; icons
     * follow the order of the ids returned by getAppIds(4).
     */
    public static View createIconRow(final Context context, final int appId, final JSONObject config, float maxHeight, final IconSelectListener listener) throws Exception {
        ArrayList<Integer> keys = AppConfig.getInstance().getAppIds(4);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        String bgFile = config.getString("bg");

        Bitmap bitmap;

        // A background is decoded once per file name and reused on later calls.
        if (bitmapCache.containsKey(bgFile)) {
            bitmap = bitmapCache.get(bgFile);
        } else {
            try (InputStream in = SdkCache.cache().openAsset(bgFile)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            bitmapCache.put(bgFile, bitmap);
        }
        scrollView.setBackgroundDrawable(new BitmapDrawable(bitmap));

        // Config values are in background-image pixels, and scale maps them to the row height.
        // Example: maxHeight 150 over a 300 px tall background gives 0.5, so a paddingUp of 40
        // becomes 20.
        float scale = maxHeight / bitmap.getHeight();

        int paddingUp = (int) (config.getInt("paddingUp") * scale);
        int paddingLeft = (int) (config.getInt("paddingLeft") * scale);
        int paddingRight = (int) (config.getInt("paddingRight") * scale);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setPadding(paddingLeft, paddingUp, paddingRight, 0);
        layout.setClipToPadding(false);
        // The row starts 1000 px to the left and slides into place over one second; the overshoot
        // interpolator carries it slightly past its place before it settles.
        layout.setTranslationX(-1000);
        layout.animate().setDuration(1000).translationX(0).setInterpolator(new OvershootInterpolator()).start();

        JSONObject iconConfig = config.getJSONObject("icon");


        int iconWidth = (int) (config.getInt("iconFrameWidth") * scale);
        int iconHeight = (int) (config.getInt("iconFrameHeight") * scale);
        int gap = (int) (config.getInt("iconSpace") * scale);

        // Only a value of exactly 1 turns on animation when an icon is selected; a missing key
        // counts as off.
        final boolean selectAnim = config.optInt("iconSelectAnimation", 0) == 1;

        for (Integer key : keys) {
            final AppConfig.AppInfo info = AppConfig.getInstance().apps.get(key);
            final GifView icon = GifIconFactory.createIcon(context, iconConfig, iconWidth);

            // Each icon's GIF stream is read from the cache under "gifticon" plus the app's icon
            // key.
            icon.setGifInputStream(SdkCache.cache().openCache("gifticon" + info.iconKey, false));
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row remembers the selected icon in its tag.
                    Object selected = ((View) view.getParent()).getTag();
                    // The previous selection is cleared and its animation stopped before the
                    // clicked icon is marked, so at most one icon per row is selected.
                    if (null != selected) {
                        if (selected instanceof GifView) {
                            ((View) selected).setSelected(false);
                            ((GifView) selected).stopAnimation();
                        }
                    }
                    view.setSelected(true);
                    ((View) view.getParent()).setTag(view);
                    if (selectAnim) {
                        icon.startAnimation();
                    }
                    if (null != listener) {
                        listener.onIconSelect(icon, info);
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
            // Every icon, the last one included, gets the scaled gap as its right margin.
            layoutParams.rightMargin = gap;
            layout.addView(icon, layoutParams);
        }

        return scrollView;
    }

    /**
     * True when getAppCount(4) reports at least one app.
     */
    public boolean hasGifts() {
        return AppConfig.getInstance().getAppCount(4) > 0;
    }

    /**
     * x, y, w and h are pixel margins and size within the window's root frame, and h is also the
     * row's maximum height; info is a path whose text is parsed as JSON holding a "banner" object.
     */
    public void showBanner(final String tag, int x, int y, int w, int h, String info) {

        Activity activity = SdkEnv.getActivity();
        if (null == activity) {
            return;
        }

        // The decor view's root is used as a FrameLayout so the banner can be placed by margins on
        // top of all content.
        FrameLayout layout = (FrameLayout) activity.getWindow().getDecorView().getRootView();

        // Removing the previous banner first keeps at most one on screen.
        View last = layout.findViewWithTag("giftbanner");
        if (null != last) {
            layout.removeView(last);
        }

        View iconRow;

        try {
            String config = SdkCache.cache().readText(info, true, false);
            JSONObject jsonRoot = new JSONObject(config);
            JSONObject banner = jsonRoot.getJSONObject("banner");

            iconRow = createIconRow(activity, -1, banner, h, new IconSelectListener() {
                @Override
                public void onIconSelect(final GifView gift, final AppConfig.AppInfo info) {
                    // The 200 ms delay lets the selection show before the icon is reset and the
                    // store page opens.
                    SdkEnv.postDelay(new Runnable() {
                        @Override
                        public void run() {
                            gift.stopAnimation();
                            gift.setSelected(false);
                            SdkEnv.openPlayStore(info.packageName, "delicious-banner");
                            SdkEnv.sendEvent(2, "delicious", tag, 3);
                        }
                    }, 200);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // A read or parse failure leaves no banner at all, because the old one has already
            // been removed.
            return;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        // The tag lets showBanner and hideBanner find this view again.
        iconRow.setTag("giftbanner");
        layout.addView(iconRow, layoutParams);

        SdkEnv.sendEvent(1, "delicious", tag, 3);
    }

    public void hideBanner() {
        Activity activity = SdkEnv.getActivity();
        if (null == activity) {
            return;
        }

        FrameLayout layout = (FrameLayout) activity.getWindow().getDecorView().getRootView();
        // Finds the banner by the same tag that showBanner sets.
        View last = layout.findViewWithTag("giftbanner");

        layout.removeView(last);
    }


}
