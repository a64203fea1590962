// Stand-in for the YouTube player view library's player (the served version has another API and
// needs the web): it keeps the video that it was told to play and shows its id in the view.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayer {

    private final TextView screen;
    final List<YouTubePlayerListener> listeners = new ArrayList<>();

    YouTubePlayer(TextView screen) {
        this.screen = screen;
    }

    public boolean addListener(YouTubePlayerListener listener) {
        return listeners.add(listener);
    }

    /**
     * Nothing plays in this stub, which only shows the id and start time, for example "abc at 30.0
     * s".
     */
    public void loadVideo(String videoId, float startSeconds) {
        screen.setText(videoId + " at " + startSeconds + " s");
    }
}
