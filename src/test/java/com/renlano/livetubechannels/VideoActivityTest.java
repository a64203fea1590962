/*
 * Checks VideoActivity, which is opened with the videoId, thumbNail and title extras through
 * open(), which builds it and idles. The player view's first child is a TextView whose text shows
 * what it plays. Favorites live in the video_ids, video_thumbs and video_titles preferences, keyed
 * by video id. Those belong to the application, so a VideoActivity or MainActivity built later in
 * the same test sees them. The back tests separate two cases: one where an interstitial has loaded
 * and must close before the activity finishes, and one with no network where it finishes at once.
 */
package com.renlano.livetubechannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlano.livetubechannels.model.VideoItem;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void aCardOpensItsVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle();
        RecyclerView list = main.findViewById(R.id.recycler_view);

        // Position 1 is the second video of the TV list fetched at creation.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        VideoActivity video = AppHost.follow(main, VideoActivity.class);
        assertEquals("tvnews00013", video.getIntent().getStringExtra("videoId"));
        assertEquals("Traffic TV", video.getIntent().getStringExtra("title"));
        // The thumbnail URL is the SearchServer's /thumbnails/<id>.png address.
        assertTrue(video.getIntent().getStringExtra("thumbNail").endsWith("/thumbnails/tvnews00013.png"));
    }

    @Test
    public void playsTheVideoFromTheStartAndTurnsForFullscreen() {
        VideoActivity video = open("vid", "thumb", "Title").get();
        YouTubePlayerView player = video.findViewById(R.id.youtube_player_view);
        // Reads as "<id> at <seconds> s"; 0.0 shows the video starts from its beginning.
        assertEquals("vid at 0.0 s", ((TextView) player.getChildAt(0)).getText().toString());

        // Each click toggles fullscreen. On the way in it turns to landscape and hides the status
        // bar; on the way back it returns to portrait but keeps navigation hidden.
        player.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                video.getWindow().getDecorView().getSystemUiVisibility());

        player.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, video.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void favoriteButtonStoresTheFavoriteAndShowsIt() {
        VideoActivity video = open("vid", "thumb", "Title").get();
        ImageButton favorite = video.findViewById(R.id.bt_favorite);

        favorite.performClick();
        assertTrue(prefs("video_ids").getBoolean("vid", false));
        assertEquals("thumb", prefs("video_thumbs").getString("vid", null));
        assertEquals("Title", prefs("video_titles").getString("vid", null));
        // The shadow records which resource the drawable came from, which is how the filled and
        // unfilled icons are told apart.
        assertEquals(R.drawable.ic_favorite, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        // A new activity for the same id reads the stored preference and starts with the filled
        // icon.
        ImageButton reopened = open("vid", "thumb", "Title").get().findViewById(R.id.bt_favorite);
        assertEquals(R.drawable.ic_favorite, shadowOf(reopened.getDrawable()).getCreatedFromResId());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_favorites).performClick();
        // Asserted with no idle, so the favorites list is filled within the click itself.
        assertEquals("Title", ((VideoItem) main.videos.get(0)).getTitle());

        favorite.performClick();
        // A default of true means this passes only if the id is now stored as false or removed.
        assertFalse(prefs("video_ids").getBoolean("vid", true));
        assertEquals(R.drawable.ic_favorite_unfilled, shadowOf(favorite.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backShowsTheLoadedAdAndFinishesInPortraitOnItsClose() {
        VideoActivity video = open("vid", "thumb", "Title").get();
        YouTubePlayerView player = video.findViewById(R.id.youtube_player_view);
        // Enters fullscreen so the test can see that finishing restores portrait.
        player.performClick();

        video.findViewById(R.id.bt_back).performClick();

        // Empty text means the player was released, which happens when the ad opens.
        assertEquals("released by the ad's opening", "", ((TextView) player.getChildAt(0)).getText().toString());
        assertTrue(video.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
    }

    @Test
    public void backKeyWithNoAdFinishesInPortraitAtOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network no ad loads, so back has nothing to wait for.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VideoActivity video = open("vid", "thumb", "Title").get();
        video.findViewById(R.id.youtube_player_view).performClick();

        video.onBackPressed();

        assertTrue(video.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
    }

    @Test
    public void aPauseFinishes() {
        ActivityController<VideoActivity> controller = open("vid", "thumb", "Title");

        // Pausing alone is enough to finish it.
        controller.pause();

        assertTrue(controller.get().isFinishing());
    }

    private static ActivityController<VideoActivity> open(String videoId, String thumbNail, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("videoId", videoId).putExtra("thumbNail", thumbNail).putExtra("title", title);
        // setup() runs create, start, postCreate and resume; the idle then delivers work they
        // posted.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        AppHost.idle();
        return controller;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
