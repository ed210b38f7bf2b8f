/*
 * Robolectric tests that drive the SDK's gift banner and promo video screen on top of the
 * calculator's MainActivity. setUp loads the promotion config through sdkPart before the activity
 * is built, and tearDown empties AppConfig's app list, because that singleton outlives each test
 * and hasGifts reads it. Helpers find the banner among the window decor's direct children by its
 * "giftbanner" tag, walk index paths inside the video activity, read the package of the last store
 * page started, and advance the paused main looper so delayed UI steps run.
 */
package com.dornelor.calculator;

import static com.dornelor.calculator.CrossPromotionExample.CONFIG;
import static com.dornelor.calculator.CrossPromotionExample.launchVideo;
import static com.dornelor.calculator.CrossPromotionExample.sdkPart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.android.common.SdkCache;
import com.dornelor.calculator.activity.MainActivity;
import com.support.delicious.GiftBanner;
import com.support.google.AppConfig;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Cross-promotion as the ad SDK calls it, on the calculator screen (1080 x 1920 px). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CrossPromotionTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own GiftBanner; only static
     * state such as AppConfig carries over.
     */
    private final GiftBanner gifts = new GiftBanner();
    private ViewGroup decor;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built so the config is already loaded when MainActivity
        // starts; unknownAppFinishesAndBadConfigAddsNoRow calls sdkPart again mid-test to replace
        // it.
        sdkPart(CONFIG);
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner is added as a direct child of the decor view, so banners() and
        // findViewWithTag search from here.
        decor = (ViewGroup) screen.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        // AppConfig is a singleton, so without this the apps loaded for one test would still be
        // there in the next.
        AppConfig.getInstance().apps.clear();
    }

    /**
     * Counts only direct decor children tagged "giftbanner", so a second showBanner that added
     * another view would make this 2.
     */
    private int banners() {
        int n = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            n += "giftbanner".equals(decor.getChildAt(i).getTag()) ? 1 : 0;
        }
        return n;
    }

    private static ViewGroup row(View scroll) {
        // The banner view and the video's icon frame both hold their icons in their first child; a
        // view that is not a ViewGroup throws ClassCastException here.
        return (ViewGroup) ((ViewGroup) scroll).getChildAt(0);
    }

    /**
     * Indexes start from the content root, so child(video, 0, 2) is the third child of its first
     * child, and an empty path returns the content view itself.
     */
    private static View child(Activity video, int... path) {
        View view = video.findViewById(android.R.id.content);
        for (int i : path) {
            view = ((ViewGroup) view).getChildAt(i);
        }
        return view;
    }

    static String storePackage() {
        // getNextStartedActivity removes the intent it returns, so each call reads the next
        // launch; with none started it returns null and this throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getQueryParameter("id");
    }

    private static void idle(long ms) {
        // Moves the paused looper clock forward by ms and runs every task due in that span, e.g.
        // the 3000 ms button reveal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void theAppShipsTheModuleImagesAndNoTestData() throws Exception {
        List<String> assets = Arrays.asList(RuntimeEnvironment.getApplication().getAssets().list(""));
        assertTrue(assets.containsAll(List.of("delicious_close.png", "delicious-ad.png", "gift_bg.png")));
        // Names the tests use for their own icons and clip must not end up in the packaged assets.
        for (String testData : new String[]{"icon_a.gif", "icon_b.gif", "download.png", "clip.mp4"}) {
            assertFalse(testData, assets.contains(testData));
        }
    }

    @Test
    public void hasGiftsWhileTheSdkHasApps() {
        assertTrue(gifts.hasGifts());
        // Clearing only the app list is enough to turn hasGifts false.
        AppConfig.getInstance().apps.clear();
        assertFalse(gifts.hasGifts());
    }

    @Test
    public void showBannerAddsOneRowWhoseIconOpensItsStorePage() {
        gifts.showBanner("t", 0, 200, 1080, 150, "promo.json");
        // A second call with the same arguments must not add a second row, as the count of 1
        // checks.
        gifts.showBanner("t", 0, 200, 1080, 150, "promo.json");
        assertEquals(1, banners());
        ViewGroup row = row(decor.findViewWithTag("giftbanner"));
        assertEquals(2, row.getChildCount());

        View icon = row.getChildAt(1);
        // The click marks the icon selected at once; the store page opens only after the 200 ms
        // idle, and the selection is then cleared.
        icon.performClick();
        assertTrue(icon.isSelected());
        idle(200);
        assertEquals("com.example.beta", storePackage());
        assertFalse(icon.isSelected());
    }

    @Test
    public void hideBannerRemovesTheRow() {
        gifts.showBanner("t", 0, 200, 1080, 150, "promo.json");
        gifts.hideBanner();
        assertEquals(0, banners());
    }

    @Test
    public void launchPlaysTheVideoWithButtonIconRowAndClose() {
        Activity video = launchVideo(screen, 1);
        // Content child 0 is the player layer (0 video, 1 close image, 2 button); child 1 is the
        // icon frame.
        VideoView player = (VideoView) child(video, 0, 0);
        Button button = (Button) child(video, 0, 2);
        assertEquals(SdkCache.cache().makeUri("videoa", false), shadowOf(player).getVideoURIString());
        assertTrue(player.isPlaying());
        // The button starts hidden and appears after 3000 ms of playback.
        assertEquals(View.INVISIBLE, button.getVisibility());
        idle(3000);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals("com.example.alpha", storePackage());

        // Tapping the second icon in the frame's row switches the clip to "videob" after 200 ms,
        // and the button then shows "Download" at once.
        row(child(video, 1)).getChildAt(1).performClick();
        idle(200);
        assertEquals(SdkCache.cache().makeUri("videob", false), shadowOf(player).getVideoURIString());
        assertEquals("Download", button.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals("com.example.beta", storePackage());

        Bitmap close = ((BitmapDrawable) ((ImageView) child(video, 0, 1)).getDrawable()).getBitmap();
        // The close image is checked by its decoded bitmap size, 8 x 8.
        assertEquals("8x8", close.getWidth() + "x" + close.getHeight());
        child(video, 0, 1).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void unknownAppFinishesAndBadConfigAddsNoRow() throws Exception {
        // Index 99 matches no app, so the video activity finishes as soon as it is launched.
        assertTrue(launchVideo(screen, 99).isFinishing());

        // The truncated JSON replaces the config for the rest of this test.
        sdkPart("{\"banner\": [");
        gifts.showBanner("t", 0, 200, 1080, 150, "promo.json");
        assertEquals(0, banners());
        Activity video = launchVideo(screen, 2);
        assertFalse(video.isFinishing());
        // With the broken config the content holds only the player layer and no icon frame, yet
        // app 2 still plays "videob".
        assertEquals(1, ((ViewGroup) child(video)).getChildCount());
        assertEquals(SdkCache.cache().makeUri("videob", false), shadowOf((VideoView) child(video, 0, 0)).getVideoURIString());
    }

    @Test
    public void configSizesScaleToTheBannerHeightAndTheScreen() {
        // Banner: background 100 px high shown 150 px high, so config sizes x 1.5; icon padding
        // is 0.1 of the frame width.
        gifts.showBanner("t", 0, 200, 1080, 150, "promo.json");
        View banner = decor.findViewWithTag("giftbanner");
        // topMargin and height are the y = 200 and height = 150 passed to showBanner, unscaled.
        assertEquals(200, ((MarginLayoutParams) banner.getLayoutParams()).topMargin);
        assertEquals(150, banner.getLayoutParams().height);
        ViewGroup row = row(banner);
        // With the 1.5 factor, padding 30 and 15 correspond to config values 20 and 10; icon 120 x
        // 120 and margin 15 to 80 and 10.
        assertEquals(30, row.getPaddingLeft());
        assertEquals(15, row.getPaddingTop());
        MarginLayoutParams icon = (MarginLayoutParams) row.getChildAt(0).getLayoutParams();
        assertEquals(120, icon.width);
        assertEquals(120, icon.height);
        assertEquals(15, icon.rightMargin);
        // 12 = 0.1 x the 120 px icon frame width.
        assertEquals(12, row.getChildAt(0).getPaddingLeft());

        // Video: bannerFrame "0, 1000, 720, 200" on a 720 x 1280 design is 1.5 x on screen; the
        // row's icons then scale by 300 / 100. The 100 x 40 button image is sized for a 720 px
        // wide screen and centred at buttonY 0.75.
        Activity video = launchVideo(screen, 1);
        MarginLayoutParams frame = (MarginLayoutParams) child(video, 1).getLayoutParams();
        // 1000 x 1.5 = 1500, 720 x 1.5 = 1080, 200 x 1.5 = 300.
        assertEquals(1500, frame.topMargin);
        assertEquals(1080, frame.width);
        assertEquals(300, frame.height);
        // 300 / 100 = 3, so an icon width of 80 in config becomes 240.
        assertEquals(240, row(child(video, 1)).getChildAt(0).getLayoutParams().width);
        MarginLayoutParams button = (MarginLayoutParams) child(video, 0, 2).getLayoutParams();
        // 100 x 40 times 1080 / 720 gives 150 x 60; the centre at 0.75 x 1920 = 1440, minus half
        // of 60, puts the top at 1410.
        assertEquals(150, button.width);
        assertEquals(60, button.height);
        assertEquals(1410, button.topMargin);
    }
}
