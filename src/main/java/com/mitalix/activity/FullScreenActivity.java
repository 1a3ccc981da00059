/*
 * The player view is registered as a lifecycle observer, so it follows this activity's lifecycle.
 * A listener cues the video once the player reports ready; cueVideo loads it at 0 seconds without
 * starting playback. The view switches to full screen at once, before the player is ready.
 */
package com.mitalix.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.mitalix.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Plays the YouTube video whose id comes in the "VIDEO_URL" extra, full screen.
 */
public class FullScreenActivity extends AppCompatActivity {

    private YouTubePlayerView mYouTubePlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        String videoId = getIntent().getStringExtra("VIDEO_URL");
        mYouTubePlayerView = findViewById(R.id.youtube_player_view);
        getLifecycle().addObserver(mYouTubePlayerView);
        mYouTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // Without the extra, the ready player is left with no video.
                if (videoId != null) {
                    youTubePlayer.cueVideo(videoId, 0f);
                }
            }
        });
        mYouTubePlayerView.enterFullScreen();
    }
}
