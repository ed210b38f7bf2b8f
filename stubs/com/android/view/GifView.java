// Stand-in for the ad SDK's GIF view (SDK not served here): decodes the GIF given to
// setGifInputStream with the gifdecoder library, shows its first frame scaled into the content
// box, and plays the frames between startAnimation() and stopAnimation().
package com.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.android.common.SdkLog;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {
    private static final int MIN_DELAY_MS = 20;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private GifDecoder decoder;
    private Bitmap frame;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running || decoder == null) {
                return;
            }
            decoder.advance();
            Bitmap next = decoder.getNextFrame();
            if (next != null) {
                frame = next;
            }
            invalidate();
            scheduleNextFrame();
        }
    };

    public GifView(Context context) {
        super(context);
    }

    /** Decodes the whole stream (and closes it); a null or unreadable stream leaves the view empty. */
    public void setGifInputStream(InputStream in) {
        stopAnimation();
        decoder = null;
        frame = null;
        if (in != null) {
            try (in) {
                StandardGifDecoder gif = new StandardGifDecoder(new ArrayBitmapProvider());
                int status = gif.read(in.readAllBytes());
                if (status != GifDecoder.STATUS_FORMAT_ERROR && status != GifDecoder.STATUS_OPEN_ERROR
                        && gif.getFrameCount() > 0) {
                    gif.advance();
                    frame = gif.getNextFrame();
                    if (frame != null) {
                        decoder = gif;
                    }
                } else {
                    SdkLog.log("GifView: not a GIF, status " + status);
                }
            } catch (IOException e) {
                SdkLog.log("GifView: " + e.getMessage());
            }
        }
        requestLayout();
        invalidate();
    }

    public void startAnimation() {
        if (running || decoder == null || decoder.getFrameCount() < 2) {
            return;
        }
        running = true;
        scheduleNextFrame();
    }

    public void stopAnimation() {
        running = false;
        removeCallbacks(nextFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getPaddingLeft() + getPaddingRight() + (frame == null ? 0 : frame.getWidth());
        int h = getPaddingTop() + getPaddingBottom() + (frame == null ? 0 : frame.getHeight());
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int boxW = getWidth() - getPaddingRight() - left;
        int boxH = getHeight() - getPaddingBottom() - top;
        if (boxW <= 0 || boxH <= 0) {
            return;
        }
        // Fit the frame inside the content box, keeping its aspect ratio, centred.
        float scale = Math.min((float) boxW / frame.getWidth(), (float) boxH / frame.getHeight());
        int w = Math.round(frame.getWidth() * scale);
        int h = Math.round(frame.getHeight() * scale);
        int x = left + (boxW - w) / 2;
        int y = top + (boxH - h) / 2;
        src.set(0, 0, frame.getWidth(), frame.getHeight());
        dst.set(x, y, x + w, y + h);
        canvas.drawBitmap(frame, src, dst, paint);
    }

    private void scheduleNextFrame() {
        postDelayed(nextFrame, Math.max(MIN_DELAY_MS, decoder.getNextDelay()));
    }

    /** Hands the decoder new bitmaps and arrays; released ones are left to the garbage collector. */
    private static class ArrayBitmapProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.ARGB_8888);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
