/*
 * Full-screen activity that loops one app's video and overlays a close control, a download button
 * and a row of other apps' icons. launch passes the app id, config path, referral and tag as
 * extras, and onCreate finishes at once when the app id is unknown. Picking an icon fades the
 * video's background toward black, stops playback and updates the button for the new app. 200 ms
 * later it loads the new video and fades back once the video is prepared. updateButton places the
 * button at the app's relative vertical position, uses a cached image when one exists, and shows
 * the button at once or after the app's delay.
 */
package com.support.delicious;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.android.view.GifView;
import com.support.google.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class VideoActivity extends Activity {

    /**
     * Shared by all instances; holds the close image and button images keyed by name, including
     * null for an image whose decoding failed.
     */
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    VideoView videoView;
    /**
     * Fades between a nearly transparent black and opaque black; it is the video's background
     * while videos are switched.
     */
    TransitionDrawable transitionDrawable;
    public String referral;
    public String tag;
    /**
     * The button's original background, kept so updateButton can restore it when an app has no
     * usable image.
     */
    private Drawable defaultBackground;

    public static void launch(Context context, String tag, int appId, String info, String referral) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("appid", appId);
        intent.putExtra("config", info);
        intent.putExtra("referral", referral);
        intent.putExtra("tag", tag);
        // NEW_TASK lets a context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The fade transition applies only when the caller is an activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final int appId = getIntent().getIntExtra("appid", 0);

        referral = getIntent().getStringExtra("referral");
        tag = getIntent().getStringExtra("tag");

        // An unknown id, including the default 0 when the extra is missing, finishes the activity
        // before any view is built.
        final AppConfig.AppInfo info = AppConfig.getInstance().apps.get(appId);
        if (null == info) {
            SdkLog.log("appid " + appId + " is empty");
            finish();
            return;
        }

        FrameLayout layout = new FrameLayout(this);
        setContentView(layout);

        final VideoView video = new VideoView(this);
        final Button button = new Button(this);
        Drawable[] list = new Drawable[]{new ColorDrawable(0x10000000), new ColorDrawable(0xff000000)};

        transitionDrawable = new TransitionDrawable(list);
        layout.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        layout.setBackgroundColor(0xff000000);
        // Returning true marks the error as handled, so the completion listener is not called
        // after an error.
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                new AlertDialog.Builder(VideoActivity.this)
                        .setMessage(android.R.string.VideoView_error_text_unknown)
                        .setPositiveButton(android.R.string.VideoView_error_button, null)
                        .setCancelable(true)
                        .show();
                return true;
            }
        });
        // Restarting on completion makes the video loop.
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });
        videoView = video;
        // Video URIs come from the cache key "video" plus the app's video key; the switch in
        // onIconSelect uses the same form.
        video.setVideoURI(Uri.parse(SdkCache.cache().makeUri("video" + info.videoKey, false)));

        ImageView close = new ImageView(this);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Bitmap closeBitmap;
        if (bitmapCache.containsKey("delicious_close.png")) {
            closeBitmap = bitmapCache.get("delicious_close.png");
        } else {
            try (InputStream in = SdkCache.cache().openAsset("delicious_close.png")) {
                closeBitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // A failed read caches null, so the close control shows no image but still
                // finishes the activity on tap.
                closeBitmap = null;
            }
            bitmapCache.put("delicious_close.png", closeBitmap);
        }
        close.setImageBitmap(closeBitmap);
        // A 40 px padding in a 160 x 160 view leaves the middle 80 x 80 for the image while the
        // whole square stays tappable.
        final int padding = 40;
        close.setPadding(padding, padding, padding, padding);
        layout.addView(close, new FrameLayout.LayoutParams(padding * 4, padding * 4, Gravity.RIGHT | Gravity.TOP));

        layout.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        // Captured before updateButton can replace the background with an app image.
        defaultBackground = button.getBackground();


        // Pops the button in from 80% size; updateButton posts it when the app sets a delay.
        final Runnable showAction = new Runnable() {
            @Override
            public void run() {
                button.setScaleX(0.8f);
                button.setScaleY(0.8f);
                button.setVisibility(View.VISIBLE);
                button.animate().scaleX(1).scaleY(1).start();
            }
        };

        // The button has not been measured yet, so this first top margin uses a measured height of
        // 0.
        updateButton(info, button, showAction);

        String configPath = getIntent().getStringExtra("config");
        String config = SdkCache.cache().readText(configPath, true, false);

        try {
            JSONObject jsonRoot = new JSONObject(config);
            JSONObject interstitial = jsonRoot.getJSONObject("interstitial");

            String bannerFrame = interstitial.getString("bannerFrame");
            // Frame values are given in an sw x sh design space, and each axis is scaled
            // separately. Example: with sw 720 and a 1080 px wide screen, an x of 100 becomes 150.
            float scaleX = (float) SdkEnv.env().screenWidth / (float) interstitial.getInt("sw");
            float scaleY = (float) SdkEnv.env().screenHeight / (float) interstitial.getInt("sh");

            // bannerFrame holds "x,y,w,h"; spaces are removed before it is split.
            String[] frames = bannerFrame.replace(" ", "").split(",");
            int x = (int) (Integer.parseInt(frames[0]) * scaleX);
            int y = (int) (Integer.parseInt(frames[1]) * scaleY);
            int w = (int) (Integer.parseInt(frames[2]) * scaleX);
            int h = (int) (Integer.parseInt(frames[3]) * scaleY);

            View iconRow = GiftBanner.createIconRow(this, appId, interstitial.getJSONObject("banner"), h, new GiftBanner.IconSelectListener() {
                @Override
                public void onIconSelect(GifView gift, final AppConfig.AppInfo info) {
                    // Setting the transition and resetting it makes each switch start from nearly
                    // transparent and reach black in 200 ms.
                    video.setBackgroundDrawable(transitionDrawable);
                    video.stopPlayback();
                    transitionDrawable.resetTransition();
                    transitionDrawable.startTransition(200);
                    updateButton(info, button, showAction);
                    // The 200 ms delay matches the fade to black before the new video is loaded.
                    SdkEnv.postDelay(new Runnable() {
                        @Override
                        public void run() {
                            video.setVideoURI(Uri.parse(SdkCache.cache().makeUri("video" + info.videoKey, false)));
                            video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    // Seeking to 1 ms, reversing the fade over 400 ms and then
                                    // clearing the background after those 400 ms reveals the new
                                    // video.
                                    mediaPlayer.seekTo(1);
                                    transitionDrawable.reverseTransition(400);
                                    SdkEnv.postDelay(new Runnable() {
                                        @Override
                                        public void run() {
                                            video.setBackgroundDrawable(null);
                                        }
                                    }, 400);
                                    video.start();
                                }
                            });
                        }
                    }, 200);
                }
            });

            FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(w, h);
            frameParam.topMargin = y;
            frameParam.leftMargin = x;

            // addContentView places the row over the existing frame without replacing it.
            addContentView(iconRow, frameParam);

            SdkEnv.sendEvent(1, "delicious", tag, 2);

            ImageView adBanner = new ImageView(this);
            // A failure here lands in the same catch after the icon row has already been added.
            try (InputStream in = SdkCache.cache().openAsset("delicious-ad.png")) {
                adBanner.setImageBitmap(BitmapFactory.decodeStream(in));
            }
            addContentView(adBanner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));

        } catch (Exception e) {
            // A config or asset failure leaves the video, close control and button in place but
            // skips whatever follows the failing step.
            e.printStackTrace();
        }
    }

    /**
     * buttonY is the fraction of screen height at which the button's center sits; the measured
     * height gives an approximate center until an image size replaces it.
     */
    public void updateButton(final AppConfig.AppInfo info, final Button button, final Runnable show) {
        FrameLayout.LayoutParams buttonParam = (FrameLayout.LayoutParams) button.getLayoutParams();
        // Example: buttonY 0.8 on a 1920 px tall screen with a measured height of 100 gives a top
        // margin of 1536 - 50 = 1486.
        buttonParam.topMargin = (int) (info.buttonY * SdkEnv.env().screenHeight) - button.getMeasuredHeight() / 2;

        if (!info.buttonImage.isEmpty()) {
            Bitmap bitmap;
            if (bitmapCache.containsKey(info.buttonImage)) {
                bitmap = bitmapCache.get(info.buttonImage);
            } else if (SdkCache.cache().has("down" + info.buttonImage, false)) {
                try (InputStream in = SdkCache.cache().openCache("down" + info.buttonImage, false)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    bitmap = null;
                }
                bitmapCache.put(info.buttonImage, bitmap);
            } else {
                bitmap = null;
            }
            if (null != bitmap) {
                button.setBackgroundDrawable(new BitmapDrawable(bitmap));
                // Button images are sized for a 720 px wide screen. Example: at 1080 px, scale is
                // 1.5 and a 200 x 80 image becomes 300 x 120.
                float scale = SdkEnv.env().screenWidth / 720f;
                buttonParam.width = (int) (bitmap.getWidth() * scale);
                buttonParam.height = (int) (bitmap.getHeight() * scale);
                // The top margin is recomputed from the scaled height so the image is centered on
                // buttonY.
                buttonParam.topMargin = (int) (info.buttonY * SdkEnv.env().screenHeight) - buttonParam.height / 2;

                // Clearing the text leaves only the image visible.
                button.setText("");
            } else {
                button.setBackgroundDrawable(defaultBackground);
                button.setText("Download");
            }
        } else {
            button.setBackgroundDrawable(defaultBackground);
            button.setText("Download");
        }

        button.setLayoutParams(buttonParam);

        // A show still pending from an earlier call is removed first, so it cannot reveal the
        // button before the current app's delay ends.
        SdkEnv.remove(show);
        // A delay of 0 shows the button at once; any other value hides it and posts showAction
        // after that delay.
        if (info.buttonDelay == 0) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.INVISIBLE);
            SdkEnv.postDelay(show, info.buttonDelay);
        }

        // The listener is replaced on each call, so a click opens the store page of the app passed
        // last; the button shrinks to 80% and is restored 100 ms later as press feedback.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button.setScaleX(0.8f);
                button.setScaleY(0.8f);
                SdkEnv.openPlayStore(info.packageName, referral);
                SdkEnv.sendEvent(2, "delicious", tag, 2);
                SdkEnv.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        button.setScaleX(1);
                        button.setScaleY(1);
                    }
                }, 100);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // videoView is null when onCreate finished early for an unknown app.
        if (null != videoView) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != videoView) {
            // onCreate only sets the video URI, so this also starts the first video on the first
            // resume, as well as resuming after a pause.
            if (!videoView.isPlaying()) {
                videoView.start();
            }
        }
    }


}
