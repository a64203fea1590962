// Stand-in for the YouTube player view library's view (the served version has another API and
// needs the web). initialize hands a player to the init listener and then tells the player's
// listeners that it is ready, on the main thread; a click toggles fullscreen, as the player's own
// fullscreen button does; release ends the player.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private final TextView screen;
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private boolean fullScreen;
    private YouTubePlayer player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new TextView(context);
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        screen.setMinHeight((int) (200 * context.getResources().getDisplayMetrics().density));
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen = !fullScreen;
                for (YouTubePlayerFullScreenListener listener : fullScreenListeners) {
                    if (fullScreen) {
                        listener.onYouTubePlayerEnterFullScreen();
                    } else {
                        listener.onYouTubePlayerExitFullScreen();
                    }
                }
            }
        });
    }

    /**
     * handleNetworkEvents is ignored in this stub, while in the library it makes the player wait
     * for a connection and initialize once the device is online.
     */
    public void initialize(final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        player = new YouTubePlayer(screen);
        final YouTubePlayer initialized = player;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (player != initialized) {
                    return;
                }
                initListener.onInitSuccess(initialized);
                for (YouTubePlayerListener listener : initialized.listeners) {
                    listener.onReady();
                }
            }
        });
    }

    public boolean addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.add(listener);
    }

    /**
     * This stub has no lifecycle callbacks, so registering this view as an observer never calls
     * release, unlike the library, which releases the player when the lifecycle is destroyed.
     */
    public void release() {
        player = null;
        screen.setText("");
    }
}
