// Stand-in for the YouTube player view library's player listener: the event that the app uses.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

public interface YouTubePlayerListener {
    void onReady();
}
