/*
 * Creates a GifView for one icon and gives it equal padding on all four sides from the icon's
 * config.
 */
package com.support.delicious;

import android.content.Context;

import com.android.view.GifView;

import org.json.JSONObject;

/**
 * Builds the animated icon of one app for the gift rows.
 */
public class GifIconFactory {

    /**
     * The icon's "padding" in the config is a fraction of the icon frame's width.
     */
    public static GifView createIcon(Context context, JSONObject iconConfig, int width) {
        GifView icon = new GifView(context);
        // A missing padding falls back to 0. With 0.1 and width 80 the padding is 8 px, and the
        // cast drops any fraction.
        int padding = (int) (iconConfig.optDouble("padding", 0) * width);
        icon.setPadding(padding, padding, padding, padding);
        return icon;
    }
}
