/*
 * Restarts the video when playback finishes. HandwrittenActivity's video view gets the stored URL
 * again, takes focus and starts, so the clip loops for as long as this completion listener stays
 * set.
 */
package app.ui.control;

import android.media.MediaPlayer;
import android.net.Uri;

import com.dornelor.calculator.activity.HandwrittenActivity;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final HandwrittenActivity activity;
    public final String videoUrl;

    public VideoCompletionListener(HandwrittenActivity activity, String videoUrl) {
        this.activity = activity;
        this.videoUrl = videoUrl;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        HandwrittenActivity.getVideoView(activity).setVideoURI(Uri.parse(videoUrl));
        HandwrittenActivity.getVideoView(activity).requestFocus();
        HandwrittenActivity.getVideoView(activity).start();
    }
}
