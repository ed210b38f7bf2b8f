/*
 * Static bridge to AndroidSdk: track and logEvent both forward the event name unchanged to
 * AndroidSdk.track, and createNativeView hands the tag and layout id to AndroidSdk.getNativeAdView
 * and returns that view as is.
 */
package app.analytics;

import android.content.Context;
import android.view.View;

import com.android.client.AndroidSdk;

/**
 * Hands the app's events and native-ad requests to the ad and analytics SDK.
 */
public class EventTracker {

    public static void track(String event, Context context) {
        AndroidSdk.track(event);
    }

    public static void logEvent(String event, Context context) {
        AndroidSdk.track(event);
    }

    /**
     * Returns the SDK's native ad view for the tag, laid out with the given layout, or null when
     * the SDK has no ad to show.
     */
    public static View createNativeView(String tag, int layoutId) {
        return AndroidSdk.getNativeAdView(tag, layoutId);
    }
}
