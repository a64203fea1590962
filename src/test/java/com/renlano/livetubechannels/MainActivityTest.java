/*
 * Checks MainActivity against the SearchServer catalog. Each test gets a fresh activity, and
 * because AsyncTask work runs inline, an AppHost.idle() is all it takes to see a fetch's result in
 * activity.videos. That list mixes VideoItem and UnifiedNativeAd entries: each page is six videos
 * followed by one ad. The counts and titles asserted come from catalog.tsv, so editing the catalog
 * changes them. Two tests reach the private buildSearchUrl and API_KEY by reflection, so renaming
 * either breaks them.
 */
package com.renlano.livetubechannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.renlano.livetubechannels.model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Delivers the fetch begun at creation, the TV list of the device's country.
        AppHost.idle();
        list = activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void listsLiveTvOfTheCountryAtStart() throws Exception {
        // Waits until the first card is bound and Picasso has set its thumbnail. The view holder
        // is looked up again in each round because binding may not have happened yet.
        AppHost.settle(400, () -> list.findViewHolderForAdapterPosition(0) != null && ((ImageView)
                list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_thumbnail)).getDrawable() != null);

        // Seven entries: six videos, then the native ad at position 6.
        assertEquals(7, activity.videos.size());
        assertEquals("Metro TV News Live", ((VideoItem) activity.videos.get(0)).getTitle());
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Metro TV News Live", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(((ImageView) card.findViewById(R.id.iv_thumbnail)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.no_videos_found_message).getVisibility());
    }

    @Test
    public void scrollingAppendsTheNextPageAndOneNativeAd() {
        assertEquals("Ad 1 of 5", headline(6));

        scroll();

        // 14 = two pages of 7, and the second page's ad sits at 2 × 7 − 1 = 13.
        assertEquals(14, activity.videos.size());
        assertEquals("Kids TV Corner", titles().get(6));
        assertEquals("Ad 2 of 5", ((UnifiedNativeAd) activity.videos.get(13)).getHeadline());

        // the last page has no nextPageToken: it is listed, and nothing is fetched after it
        scroll();
        // The third scroll loads the two-video last page; this fourth scroll must not add
        // anything. subList(12, …) skips the first two pages' 12 videos.
        scroll();
        assertEquals(List.of("Space TV", "Farm TV"), titles().subList(12, titles().size()));
    }

    @Test
    public void aCategoryChosenWhileAFetchRunsListsOnlyThatCategory() {
        List<Runnable> fetches = new ArrayList<>();
        // Collects the fetches instead of running them, so both clicks' fetches are pending
        // together. The next test's AppHost.start() restores inline running.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        activity.findViewById(R.id.bt_trending).performClick();
        activity.findViewById(R.id.bt_kids).performClick();

        // Runs them in click order, so the stale trending result arrives first and must be dropped
        // in favour of kids' 6 titles.
        fetches.forEach(Runnable::run);
        AppHost.idle();

        assertEquals(6, titles().size());
        assertFalse(titles().contains("Metro TV News Live"));
    }

    @Test
    public void nativeAdsRepeatOnceAllAreUsed() {
        activity.findViewById(R.id.bt_trending).performClick();
        AppHost.idle();
        // Four scrolls plus the first trending page make 5 pages of 7, which is 35 entries. Each
        // page's ad sits at 7n − 1, so page 4's ad is at 27 and page 5's is at 34.
        for (int page = 2; page <= 5; page++) {
            scroll();
        }

        // the TV list at start took ad 1; trending's pages take ads 2 to 5, then ad 1 again
        assertEquals(35, activity.videos.size());
        assertEquals("Ad 5 of 5", ((UnifiedNativeAd) activity.videos.get(27)).getHeadline());
        assertEquals("Ad 1 of 5", ((UnifiedNativeAd) activity.videos.get(34)).getHeadline());
    }

    @Test
    public void searchListsTheResultsAndPagesThroughTheQuery() {
        activity.findViewById(R.id.bt_favorites).performClick();
        SearchView search = activity.findViewById(R.id.searchView);

        // Passing true submits the query, as pressing search on the keyboard would.
        search.setQuery("anime music", true);
        AppHost.idle();
        scroll();

        // Two pages of 6 results: the first page and the one the scroll fetched.
        assertEquals(12, titles().size());
        assertEquals("Anime Music Radio", titles().get(0));
        assertEquals("Anime Drawing Stream", titles().get(11));

        search.setQuery("jazz chess", true);
        // A new query replaces the list rather than appending to it. The server ranks results by
        // the number of words matched, with catalog order among equal counts.
        AppHost.idle();
        assertEquals(List.of("Chess Live", "Jazz Club Live"), titles());
    }

    @Test
    public void blankSearchChangesNothing() {
        // A copy is taken because the activity changes this list in place.
        List<Object> before = new ArrayList<>(activity.videos);

        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("   ", true);
        AppHost.idle();

        // List equality compares element by element, so this also proves the order is unchanged.
        assertEquals(before, activity.videos);
    }

    @Test
    public void drawerCategoryListsItAndTheCurrentOneOnlyClosesTheDrawer() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.bt_menu).performClick();
        // The drawer has to settle before isDrawerOpen reflects the click.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        activity.findViewById(R.id.bt_sports).performClick();
        settle(drawer);

        assertFalse(drawer.isDrawerOpen(Gravity.START));
        for (String title : titles()) {
            assertTrue(title, title.contains("Sports") || title.contains("Marathon") || title.contains("Tennis") || title.contains("Cycling") || title.contains("Football") || title.contains("Basketball"));
        }
        // Kept so assertSame can show that choosing the current category again fetched nothing
        // new.
        Object first = activity.videos.get(0);
        activity.findViewById(R.id.bt_menu).performClick();
        settle(drawer);
        activity.findViewById(R.id.bt_sports).performClick();
        settle(drawer);

        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertSame(first, activity.videos.get(0));
        // Two events prove the category is logged on both clicks, even though the second one did
        // not refetch.
        assertEquals(2, AppHost.events().stream().filter("category_selected category_name=sports"::equals).count());
    }

    @Test
    public void favoritesListsTheVideosMarkedTrueAndTellsWhenNone() {
        activity.findViewById(R.id.bt_favorites).performClick();
        // No favorites are stored yet, so the message shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_videos_found_message).getVisibility());

        // The three files are keyed by video id, and only ids marked true count; "old" has a title
        // and thumbnail but is still left out.
        activity.getSharedPreferences("video_ids", Context.MODE_PRIVATE).edit().putBoolean("fav", true).putBoolean("old", false).apply();
        activity.getSharedPreferences("video_thumbs", Context.MODE_PRIVATE).edit().putString("fav", "t1").putString("old", "t2").apply();
        activity.getSharedPreferences("video_titles", Context.MODE_PRIVATE).edit().putString("fav", "Kept").putString("old", "Gone").apply();
        // Leaves favorites and comes back, so the list is built again from the preferences just
        // written.
        activity.findViewById(R.id.bt_trending).performClick();
        activity.findViewById(R.id.bt_favorites).performClick();

        assertEquals(List.of("Kept"), titles());
        assertEquals(View.GONE, activity.findViewById(R.id.no_videos_found_message).getVisibility());
    }

    @Test
    public void shareSendsTheAppLink() {
        activity.findViewById(R.id.bt_share).performClick();

        // The send intent is started directly; if it were wrapped in a chooser, the action would
        // be ACTION_CHOOSER.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.renlano.livetubechannels"));
        assertTrue(AppHost.events().contains("shared_app"));
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        activity.findViewById(R.id.bt_rate).performClick();
        // Robolectric does not check by default whether an intent resolves, so the store intent
        // starts successfully.
        assertEquals(Uri.parse("market://details?id=com.renlano.livetubechannels"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(AppHost.events().contains("rated_app"));

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.renlano.livetubechannels");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web address gets an activity. With checkActivities(true), starting the store
        // intent now throws, and the app falls back to the browser.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.bt_rate).performClick();

        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
        // Still one event after both clicks, so the fallback path logs none.
        assertEquals(1, AppHost.events().stream().filter("rated_app"::equals).count());
    }

    @Test
    public void searchAddressesCarryTheCategoryCountryAndPageToken() throws Exception {
        // The boolean asks for the page token from the previous response to be added.
        Method build = MainActivity.class.getDeclaredMethod("buildSearchUrl", String.class, boolean.class);
        build.setAccessible(true);

        String trending = (String) build.invoke(activity, "trending", false);
        String tv = (String) build.invoke(activity, "TV", false);
        String paged = (String) build.invoke(activity, "Kids", true);

        assertTrue(trending, trending.startsWith(System.getProperty("youtube.api.base.url") + "/youtube/v3/search?part=snippet&eventType=live"));
        // Trending searches by live event type alone, with no query text.
        assertFalse(trending, trending.contains("q="));
        String search = (String) build.invoke(activity, "news & weather #1", false);
        // Percent-encoded: space becomes %20, & becomes %26 and # becomes %23, so the characters
        // cannot split the query.
        assertTrue(search, search.contains("&q=news%20%26%20weather%20%231&"));
        // "TV" gets the country name and region added; Robolectric's default locale is en-US.
        assertTrue(tv, tv.contains("&q=TV%20United%20States&") && tv.contains("&regionCode=US&key=YOUR_YOUTUBE_DATA_API_KEY"));
        // page6 is the token the server returned for the first page: it began at 0 and held 6
        // results, ending at 6, which was short of the total.
        assertTrue(paged, paged.contains("&q=Kids&") && paged.endsWith("&pageToken=page6"));
    }

    @Test
    public void refusedKeyShowsTheMessage() throws Exception {
        Field key = MainActivity.class.getDeclaredField("API_KEY");
        key.setAccessible(true);
        // With an empty key the server answers 403, which the app must turn into an empty list and
        // the message.
        key.set(activity, "");

        activity.findViewById(R.id.bt_kids).performClick();
        AppHost.idle();

        assertTrue(activity.videos.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_videos_found_message).getVisibility());
    }

    /** A short scroll: the list settles, then stops. */
    private void scroll() {
        // A 1-pixel smooth scroll followed by a stop takes the list's scroll state through its
        // changes; idle then delivers any page this fetched.
        list.smoothScrollBy(0, 1);
        list.stopScroll();
        AppHost.idle();
    }

    /** DrawerLayout moves only when drawn. */
    private static void settle(DrawerLayout drawer) {
        // Drawing is what moves the DrawerLayout, and nothing draws here. So this lets a second of
        // animation time pass and calls computeScroll by hand.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        AppHost.idle();
    }

    private String headline(int position) {
        list.scrollToPosition(position);
        // The 100 ms of looper time lets the layout after scrollToPosition bind the card.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ad_headline)).getText().toString();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Object item : activity.videos) {
            // Ads are skipped, so indexes here count videos only.
            if (item instanceof VideoItem) {
                titles.add(((VideoItem) item).getTitle());
            }
        }
        return titles;
    }
}
