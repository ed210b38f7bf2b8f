/*
 * Example run of cross-promotion under Robolectric that prints what it sees instead of asserting.
 * sdkPart fills AppConfig with two apps and writes the config, icons, a button image and clips
 * into SdkCache under names built from each app's key. bannerThenVideo then shows and hides a
 * GiftBanner over the calculator screen and launches VideoActivity for app 1. It prints the banner
 * row, the player's URI and the button's state before and after its 3000 ms delay.
 */
package com.dornelor.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;

import com.android.common.SdkCache;
import com.dornelor.calculator.activity.MainActivity;
import com.support.delicious.GiftBanner;
import com.support.delicious.VideoActivity;
import com.support.google.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ad SDK's part of cross-promotion: two apps in AppConfig, a config and their icons, button
 * image and clips (test resources) in the SDK's file cache; the background, close and ad images
 * are the app's own assets. Then the banner on the calculator, and the video screen of one app.
 * It prints what they show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CrossPromotionExample {
    /**
     * Single quotes keep the JSON readable here. sdkPart swaps them for double quotes before
     * writing, so no value may contain an apostrophe.
     */
    static final String BANNER = "{'bg':'gift_bg.png','paddingUp':10,'paddingLeft':20,'paddingRight':20,"
            + "'icon':{'padding':0.1},'iconFrameWidth':80,'iconFrameHeight':80,'iconSpace':10,'iconSelectAnimation':1}";
    /**
     * The interstitial entry embeds the same banner object next to its own size and frame fields.
     */
    static final String CONFIG = "{'banner':" + BANNER
            + ",'interstitial':{'sw':720,'sh':1280,'bannerFrame':'0, 1000, 720, 200','banner':" + BANNER + "}}";

    /** What the SDK does before it calls the module: fills AppConfig and its file cache. */
    static void sdkPart(String config) throws Exception {
        // AppConfig is a shared instance, so apps left over from an earlier run are removed first.
        AppConfig.getInstance().apps.clear();
        // App 1 has a button image and a 3000 ms delay, while app 2 has neither, so only app 1
        // exercises the delayed button.
        addApp(1, "com.example.alpha", "a", "download.png", 0.75f, 3000);
        addApp(2, "com.example.beta", "b", "", 0.5f, 0);
        write("promo.json", new java.io.ByteArrayInputStream(config.replace('\'', '"').getBytes(StandardCharsets.UTF_8)));
        // Cache names join a prefix with the app's key: "gifticon" + "a", "video" + "a", and
        // "down" + the button image's name.
        write("gifticona", resource("icon_a.gif"));
        write("gifticonb", resource("icon_b.gif"));
        write("downdownload.png", resource("download.png"));
        write("videoa", resource("clip.mp4"));
        write("videob", resource("clip.mp4"));
    }

    static void addApp(int id, String packageName, String key, String buttonImage, float buttonY, long buttonDelay) {
        AppConfig.AppInfo info = new AppConfig.AppInfo();
        info.packageName = packageName;
        info.iconKey = key;
        // iconKey and videoKey share one key, so one suffix names both the icon file and the clip
        // file.
        info.videoKey = key;
        info.buttonImage = buttonImage;
        info.buttonY = buttonY;
        info.buttonDelay = buttonDelay;
        AppConfig.getInstance().apps.put(id, info);
    }

    /** The SDK's downloads come from the test class path (src/test/resources). */
    static InputStream resource(String name) {
        // The leading slash makes the name absolute on the class path. A missing resource returns
        // null, and write then fails on it.
        return CrossPromotionExample.class.getResourceAsStream("/" + name);
    }

    static void write(String name, InputStream in) throws Exception {
        // makeUri gives the cache entry's file URI. The try block closes both streams when it
        // ends, even if the copy fails.
        try (InputStream from = in; OutputStream to = new FileOutputStream(new File(URI.create(SdkCache.cache().makeUri(name, false))))) {
            from.transferTo(to);
        }
    }

    static Activity launchVideo(Activity caller, int appId) {
        VideoActivity.launch(caller, "example", appId, "promo.json", "cross-promotion");
        // Robolectric records the intent that launch asks for instead of starting it, so the test
        // builds VideoActivity from that intent with the extras launch set.
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(VideoActivity.class, started).setup().get();
    }

    @Test
    public void bannerThenVideo() throws Exception {
        sdkPart(CONFIG);
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        GiftBanner gifts = new GiftBanner();
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();

        System.out.println("hasGifts: " + gifts.hasGifts());
        gifts.showBanner("example", 0, 200, 1080, 150, "promo.json");
        // The banner is added to the decor view under the tag "giftbanner", and its first child is
        // the row that holds one view per icon.
        ViewGroup row = (ViewGroup) ((ViewGroup) decor.findViewWithTag("giftbanner")).getChildAt(0);
        View icon = row.getChildAt(0);
        System.out.println("banner: row tagged giftbanner with " + row.getChildCount() + " icons of "
                + icon.getLayoutParams().width + "x" + icon.getLayoutParams().height + " px");
        gifts.hideBanner();
        // This prints null once hideBanner has removed the tagged view.
        System.out.println("after hideBanner: " + decor.findViewWithTag("giftbanner"));

        Activity video = launchVideo(screen, 1);
        ViewGroup content = video.findViewById(android.R.id.content);
        // Child 0 of the video screen's layout is the player and child 2 is the button. These
        // indexes follow the layout VideoActivity builds.
        VideoView player = (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        Button button = (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(2);
        System.out.println("video: " + shadowOf(player).getVideoURIString() + ", playing " + player.isPlaying());
        System.out.println("button at start: " + (button.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        // Advances the main looper's clock by app 1's buttonDelay, 3000 ms, so work posted with
        // that delay runs before the second print.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        System.out.println("button after 3000 ms: " + (button.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", image " + button.getLayoutParams().width + "x" + button.getLayoutParams().height
                + " px, top " + ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).topMargin + " px");
    }
}
