/*
 * Plays one YouTube video whose ID, thumbnail and title arrive as intent extras, and lets the user
 * toggle it as a favorite. An interstitial ad starts loading on creation. Both exits, the
 * on-screen back button and system back, show that ad if it has loaded and finish when it closes;
 * otherwise they force portrait and finish at once. Favorites live in three private preference
 * files keyed by video ID, and the player swaps orientation and system bars as it enters and
 * leaves fullscreen.
 */
package com.renlano.livetubechannels;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

public class VideoActivity extends AppCompatActivity {

    /**
     * The empty defaults are overwritten in onCreate by getStringExtra, which yields null for any
     * extra the caller left out.
     */
    String videoId = "", thumbNail = "", title = "";
    private InterstitialAd interstitialAd;
    private YouTubePlayerView playerView;

    @Override
    public void onBackPressed() {

        // With a loaded ad, finishing is put off until onAdClosed; if loading failed or is still
        // pending, the screen closes right away.
        if (interstitialAd.isLoaded())
            interstitialAd.show();
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // Loading starts when the screen opens, so the ad has the whole viewing time to become
        // ready before an exit checks isLoaded.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_back_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
                // Releasing the player when the ad covers the screen stops the video behind it.
                playerView.release();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());

        Intent intent = getIntent();
        videoId = intent.getStringExtra("videoId");
        thumbNail = intent.getStringExtra("thumbNail");
        title = intent.getStringExtra("title");


        ImageButton favorite = (ImageButton) findViewById(R.id.bt_favorite);


        // Show the filled icon if this video is already a favorite
        if (getSharedPreferences("video_ids", MODE_PRIVATE).getBoolean(videoId, false)) {
            favorite.setImageResource(R.drawable.ic_favorite);
        }
        playerView = findViewById(R.id.youtube_player_view);
        getLifecycle().addObserver(playerView);
        playerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(final YouTubePlayer youTubePlayer) {
                // The video is loaded only after the player reports ready; the 0 is the start time
                // in seconds, so playback begins at the start.
                youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        youTubePlayer.loadVideo(videoId, 0);
                    }
                });
            }
        }, true);
        playerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);


            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Setting the flags replaces the earlier set, so dropping FULLSCREEN brings the
                // status bar back while navigation stays hidden.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        });

        ImageButton back = (ImageButton) findViewById(R.id.bt_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit rule as onBackPressed: show the loaded ad and let onAdClosed finish,
                // or go portrait and finish now.
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
                else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    finish();
                }
            }
        });

        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from preferences on every tap, not cached. A first tap on a
                // new video finds no key and reads false, so it saves the flag, thumbnail and
                // title; the next tap reads true and clears the flag.
                if (!getSharedPreferences("video_ids", MODE_PRIVATE).getBoolean(videoId, false)) {
                    SharedPreferences.Editor ids = getSharedPreferences("video_ids", MODE_PRIVATE).edit();
                    SharedPreferences.Editor thumbs = getSharedPreferences("video_thumbs", MODE_PRIVATE).edit();
                    SharedPreferences.Editor titles = getSharedPreferences("video_titles", MODE_PRIVATE).edit();
                    ids.putBoolean(videoId, true);
                    thumbs.putString(videoId, thumbNail);
                    titles.putString(videoId, title);

                    // Each editor writes to its own file, so each needs its own apply, which saves
                    // in the background without blocking the click.
                    ids.apply();
                    thumbs.apply();
                    titles.apply();
                    favorite.setImageResource(R.drawable.ic_favorite);
                } else {
                    SharedPreferences.Editor preferences = getSharedPreferences("video_ids", MODE_PRIVATE).edit();
                    // Only the flag is turned off; the thumbnail and title entries remain, so the
                    // flag alone tells whether the video is still a favorite.
                    preferences.putBoolean(videoId, false);
                    preferences.apply();
                    favorite.setImageResource(R.drawable.ic_favorite_unfilled);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the listener keeps onAdClosed from calling finish later; the activity then
        // finishes itself, so any pause ends this screen rather than leaving it to resume.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
