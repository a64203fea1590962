/*
 * Shows a scrolling list of live YouTube videos for a chosen category, a typed search or saved
 * favorites, and mixes native ads into the list. A drawer's buttons and the search box set
 * currentCategory, clear the videos list and start a VideoFetchTask with a URL from
 * buildSearchUrl. Each task downloads one page of JSON off the main thread and, on the main
 * thread, appends the page and at most one ad to the same list the adapter draws. Scrolling starts
 * the next page while pagingLocked is false. Favorites are instead read from three preference
 * files keyed by video id.
 */
package com.renlano.livetubechannels;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renlano.livetubechannels.adapter.VideoListAdapter;
import com.renlano.livetubechannels.model.VideoItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Kept in a field so the load callbacks can call isLoading on it; it is assigned before
     * loadAds starts.
     */
    private AdLoader adLoader;
    /**
     * Filled by the ad loader's callbacks and read in order through nextAdIndex when a page is
     * appended.
     */
    private ArrayList<UnifiedNativeAd> nativeAds = new ArrayList<>();

    /**
     * Holds VideoItem and UnifiedNativeAd entries side by side, hence Object; the adapter is built
     * on this same list, so each change must be followed by an adapter notify call.
     */
    ArrayList<Object> videos = new ArrayList<Object>();
    private VideoListAdapter adapter;
    /**
     * Written by the last completed fetch and read only by paged URLs; empty means there is no
     * further page.
     */
    private String nextPageToken = "";

    private boolean adAppended;
    /**
     * Starts true so no paged fetch can run before the first page has arrived.
     */
    private boolean pagingLocked = true;
    /**
     * Index of the next ad in nativeAds to insert; it wraps back to 0 once it reaches the end.
     */
    private int nextAdIndex = 0;

    /**
     * Empty until onCreate reads it from resources, which happens before the first URL is built.
     */
    private String API_KEY = "";
    // The YouTube Data API's address; the system property youtube.api.base.url points it elsewhere,
    // such as at the stand-in in stubs/server.
    private static final String API_BASE_URL = System.getProperty("youtube.api.base.url", "https://www.googleapis.com");
    /**
     * Holds the literal "trending", the literal "favorites", a category string from resources, or
     * a typed search query; fetch results are kept only while it still equals the task's captured
     * category.
     */
    private String currentCategory = "";

    private FirebaseAnalytics analytics;

    /**
     * Fetches one page of search results from the URL in strings[0], and onPostExecute appends them
     * to videos while the category they were fetched for is still shown. It also stores the page
     * token for the next request. The result is "true" on success, or the exception text on
     * failure, and onPostExecute tests for exactly "true".
     */
    public class VideoFetchTask extends AsyncTask<String, String, String> {

        /**
         * A field initializer runs when the task is constructed on the main thread, so callers set
         * currentCategory before writing new VideoFetchTask(); a result that arrives after the
         * user switches away is then dropped.
         */
        private final String category = currentCategory;
        /**
         * Collects this page off the main thread so videos is changed only in onPostExecute.
         */
        private final ArrayList<Object> page = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Clearing adAppended lets onPostExecute of this fetch append one native ad.
                // onPostExecute sets it back to true after appending.
                adAppended = false;
                URL url = new URL(strings[0]);
                // Blocks on the network, which is allowed here because doInBackground runs off the
                // main thread.
                InputStream inputStream = url.openStream();

                BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
                String result = readStream(inputStreamReader);

                JSONObject ytResults = new JSONObject(result);

                Log.d("EXCEPETION", ytResults.toString());
                Log.d("EXCEPETION",result.toString());



                // The last page has no nextPageToken: the token becomes empty.
                nextPageToken = ytResults.optString("nextPageToken");

                // Throws JSONException when the response has no items array, which ends the task
                // with a failure string.
                JSONArray items = ytResults.getJSONArray("items");

                // Each item needs id.videoId, snippet.title and snippet.thumbnails.medium.url. If
                // one is missing, the exception makes the task report failure and the page adds
                // nothing.
                for (int i = 0; i < items.length(); i++) {
                    JSONObject ytIdObject = items.getJSONObject(i).getJSONObject("id");
                    JSONObject ytSnippetObject = items.getJSONObject(i).getJSONObject("snippet");
                    JSONObject ytThumbnailsObject = ytSnippetObject.getJSONObject("thumbnails").getJSONObject("medium");


                    String title = ytSnippetObject.getString("title");
                    String videoId = ytIdObject.getString("videoId");
                    String thumbUrl = ytThumbnailsObject.getString("url");


                    VideoItem videoItem = new VideoItem(videoId, thumbUrl, title);
                    // page is appended here, off the main thread. videos and the adapter take it
                    // in onPostExecute.
                    page.add(videoItem);
                }


                // Reached only on success; the stream stays open on the exception paths.
                inputStream.close();
                return "true";
            } catch (IOException e) {
                // Any I/O failure becomes the exception's text, which onPostExecute treats as a
                // failure because it is not "true".
                return e.toString();
            } catch (JSONException e) {
                return e.toString();
            }
        }

        /**
         * Reads one char at a time until read returns -1, so the whole response body ends up in
         * memory as one string.
         */
        private String readStream(Reader reader) throws IOException {
            StringBuilder jsonString = new StringBuilder();
            int intChar;
            while ((intChar = reader.read()) != -1) {
                jsonString.append((char) intChar);
            }
            return jsonString.toString();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, hiding the empty message while a
            // fetch is running.
            findViewById(R.id.no_videos_found_message).setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String s) {
            // A failed fetch or one for a category no longer shown adds nothing and leaves
            // pagingLocked as it was.
            if (s.equals("true") && category.equals(currentCategory)) {
                // Remembered so the adapter is told about just the new rows, including any ad.
                int start = videos.size();
                videos.addAll(page);
                // At most one native ad is appended per loaded page
                if (videos.size() > 0) {
                    // For example, with 3 ads loaded, pages one to three get ads 0, 1 and 2; this
                    // is skipped when nativeAds is empty.
                    if (!MainActivity.this.adAppended && nextAdIndex < nativeAds.size()) {
                        MainActivity.this.videos.add(nativeAds.get(nextAdIndex));
                        nextAdIndex++;
                        MainActivity.this.adAppended = true;
                    }
                }


                // When no ads have loaded, both sides are 0 and the index simply stays 0.
                if (nextAdIndex >= nativeAds.size()) {
                    nextAdIndex = 0;
                }

                // For example, if start is 6 and a 6-video page plus an ad arrives, size becomes
                // 13 and rows 6 to 12 are inserted.
                adapter.notifyItemRangeInserted(start, videos.size() - start);
                // false arms the scroll listener to request the next page, if there is one. The
                // listener sets it true as soon as it starts that request, so only one paged fetch
                // runs at a time. A failed fetch leaves it unchanged.
                pagingLocked = nextPageToken.isEmpty();
            }
            // Also shows the message when a fetch failed or was dropped while the list is empty.
            if (videos.size() <= 0)
                findViewById(R.id.no_videos_found_message).setVisibility(View.VISIBLE);


        }
    }


    private void setupCategoryButtons() {
        // Every button below closes this drawer after acting.
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        findViewById(R.id.bt_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchView) findViewById(R.id.searchView)).clearFocus();
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        findViewById(R.id.drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes clicks on the drawer so they don't reach the views below
            }
        });

        // Each category button follows one pattern: only when the category differs does it call
        // setCategory, which clears the list, and then fetch the first page; the drawer is closed
        // and the choice logged either way. setCategory runs before the task is constructed so the
        // task captures the new category.
        findViewById(R.id.bt_trending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentCategory.equals("trending")) {
                    ((SearchView) findViewById(R.id.searchView)).clearFocus();
                    setCategory("trending");
                    // Trending uses the literal "trending", which buildSearchUrl recognizes to
                    // leave out q.
                    new VideoFetchTask().execute(buildSearchUrl("trending", false));
                }

                drawerLayout.closeDrawer(Gravity.START);
                logCategorySelected("trending");

            }
        });

        findViewById(R.id.bt_favorites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentCategory.equals("favorites")) {
                    // currentCategory is set only after the list is filled, so any fetch still
                    // running is dropped by its category check.
                    loadFavorites();
                    currentCategory = "favorites";
                }

                drawerLayout.closeDrawer(Gravity.START);
                logCategorySelected("favorites");
            }
        });

        findViewById(R.id.bt_kids).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentCategory.equals(getResources().getString(R.string.kids))) {
                    setCategory(getResources().getString(R.string.kids));
                    ((SearchView) findViewById(R.id.searchView)).clearFocus();
                    new VideoFetchTask().execute(buildSearchUrl(getResources().getString(R.string.kids), false));
                }
                drawerLayout.closeDrawer(Gravity.START);
                logCategorySelected("kids");
            }
        });

        findViewById(R.id.bt_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentCategory.equals(getResources().getString(R.string.tv))) {
                    setCategory(getResources().getString(R.string.tv));
                    ((SearchView) findViewById(R.id.searchView)).clearFocus();
                    new VideoFetchTask().execute(buildSearchUrl(getResources().getString(R.string.tv), false));
                }
                drawerLayout.closeDrawer(Gravity.START);
                logCategorySelected("tv");
            }
        });

        findViewById(R.id.bt_games).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentCategory.equals(getResources().getString(R.string.games))) {
                    setCategory(getResources().getString(R.string.games));
                    ((SearchView) findViewById(R.id.searchView)).clearFocus();
                    new VideoFetchTask().execute(buildSearchUrl(getResources().getString(R.string.games), false));
                }
                drawerLayout.closeDrawer(Gravity.START);
                logCategorySelected("games");
            }
        });

        findViewById(R.id.bt_sports).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentCategory.equals(getResources().getString(R.string.sports))) {
                    setCategory(getResources().getString(R.string.sports));
                    ((SearchView) findViewById(R.id.searchView)).clearFocus();
                    new VideoFetchTask().execute(buildSearchUrl(getResources().getString(R.string.sports), false));
                }
                drawerLayout.closeDrawer(Gravity.START);
                logCategorySelected("sports");
            }
        });

        findViewById(R.id.bt_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentCategory.equals(getResources().getString(R.string.music))) {
                    setCategory(getResources().getString(R.string.music));
                    ((SearchView) findViewById(R.id.searchView)).clearFocus();
                    new VideoFetchTask().execute(buildSearchUrl(getResources().getString(R.string.music), false));
                }
                drawerLayout.closeDrawer(Gravity.START);
                logCategorySelected("music");
            }
        });

        findViewById(R.id.bt_anime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentCategory.equals(getResources().getString(R.string.anime))) {
                    setCategory(getResources().getString(R.string.anime));
                    ((SearchView) findViewById(R.id.searchView)).clearFocus();
                    new VideoFetchTask().execute(buildSearchUrl(getResources().getString(R.string.anime), false));
                }
                drawerLayout.closeDrawer(Gravity.START);
                logCategorySelected("anime");
            }
        });

        // Closes the drawer, opens the system share chooser for a fixed text and logs
        // "shared_app".
        findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.START);

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Tube TV app : https://play.google.com/store/apps/details?id=com.renlano.livetubechannels");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                analytics.logEvent("shared_app", null);
            }
        });

        findViewById(R.id.bt_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store app's page for this package, using its market scheme.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop on, so older versions get
                // the other two flags alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                } else {
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                try {
                    startActivity(goToMarket);
                    analytics.logEvent("rated_app", null);
                } catch (ActivityNotFoundException e) {
                    // Falls back to the web page when nothing handles market links; "rated_app" is
                    // logged only when the first startActivity succeeds.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });
    }


    private void setupRecyclerView() {
        // The adapter is given the videos list itself, so changes made here show after a notify
        // call.
        adapter = new VideoListAdapter(videos, getApplicationContext(), this);
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final SearchView searchView = (SearchView) findViewById(R.id.searchView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Clears the search focus on any vertical scroll so the keyboard goes away.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0)
                    searchView.clearFocus(); // hide keyboard when scrolling

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // findLastVisibleItemPosition is at most itemCount - 1, so the test against
                // itemCount + 2 holds on every scroll state change and pagingLocked alone decides
                // whether a fetch starts.
                int visiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int size = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount() + 2;
                // A paged fetch starts only while pagingLocked is false. That flag is set by a
                // completed successful fetch.
                if (!pagingLocked && visiblePosition <= size) {
                    // Locking right after starting ensures further scroll events do not start a
                    // second fetch for the same page.
                    new VideoFetchTask().execute(buildSearchUrl(currentCategory, true));
                    pagingLocked = true;
                }
            }
        });



        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!(searchView.getQuery().toString()).equals("") && !(searchView.getQuery().length() == 0)) {
                    // Set before buildSearchUrl, which returns null while currentCategory is
                    // "favorites"; a search from favorites therefore still gets a URL. A query
                    // equal to "trending" or the TV string takes those branches in buildSearchUrl.
                    currentCategory = query;
                    query = buildSearchUrl(query, false);
                    // The list is cleared before the task starts so its page replaces the old
                    // results.
                    videos.clear();
                    adapter.notifyDataSetChanged();
                    new VideoFetchTask().execute(query);
                }
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search view while it has focus removes the focus and hides the
                // keyboard.
                if (searchView.hasFocus())
                    searchView.clearFocus();
            }
        });


    }

    /**
     * Rebuilds the list from saved favorites synchronously on the main thread, with no network
     * fetch.
     */
    private void loadFavorites() {
        findViewById(R.id.no_videos_found_message).setVisibility(View.GONE);

        videos.clear();
        adapter.notifyDataSetChanged();

        // Three preference files share the video id as key: one holds a flag, one the thumbnail
        // URL, one the title.
        SharedPreferences vidPref = getSharedPreferences("video_ids", Context.MODE_PRIVATE);
        SharedPreferences thumbPref = getSharedPreferences("video_thumbs", Context.MODE_PRIVATE);
        SharedPreferences titlePref = getSharedPreferences("video_titles", Context.MODE_PRIVATE);
        Map<String, ?> videoIds = vidPref.getAll();
        Map<String, ?> videoThumbs = thumbPref.getAll();
        Map<String, ?> videoTitles = titlePref.getAll();

        // An id is added only when its flag's text is "true" and both a thumbnail and a title
        // exist under the same key; for example, id abc with flag true and no title is skipped.
        for (Map.Entry<String, ?> videoIdEntry : videoIds.entrySet()) {
            if (videoIdEntry.getValue().toString().equals("true")) {
                for (Map.Entry<String, ?> videoThumbEntry : videoThumbs.entrySet()) {
                    if (videoThumbEntry.getKey().equals(videoIdEntry.getKey())) {
                        for (Map.Entry<String, ?> videoTitleEntry : videoTitles.entrySet()) {
                            if (videoTitleEntry.getKey().equals(videoIdEntry.getKey()))
                                videos.add(new VideoItem(videoIdEntry.getKey(), videoThumbEntry.getValue().toString(), videoTitleEntry.getValue().toString()));
                        }

                    }
                }
            }
        }
        adapter.notifyItemInserted(0);
        if (videos.size() <= 0)
            findViewById(R.id.no_videos_found_message).setVisibility(View.VISIBLE);
    }

    private void loadNativeAds() {

        // The ad unit id is read from string resources.
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getResources().getString(R.string.native_list_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Each loaded ad joins the list that onPostExecute inserts from, so ads loaded
                // after a page arrive only in later pages.
                nativeAds.add(nativeAd);
                if (!adLoader.isLoading() && nativeAds.size() <= 0) {

                }
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (!adLoader.isLoading() && nativeAds.size() <= 0) {

                }
            }
        });

        adLoader = builder.build();

        // Asks for up to 5 native ads with one request.
        adLoader.loadAds(new AdRequest.Builder()
                .build(), 5);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        analytics = FirebaseAnalytics.getInstance(this);

        loadNativeAds();

        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        setupRecyclerView();
        setupCategoryButtons();
        // Must happen before the first buildSearchUrl call below; the click and scroll listeners
        // set up above run only later.
        API_KEY = getResources().getString(R.string.api_key);

        // The TV list is shown, so its pages follow it, and picking TV from the drawer only closes it.
        currentCategory = getResources().getString(R.string.tv);
        // Both the category and the task are set up before this call, so the first page is kept
        // when it arrives.
        new VideoFetchTask().execute(buildSearchUrl(getResources().getString(R.string.tv), false));
    }

    /**
     * Only clears the list; the caller starts the fetch for the new category.
     */
    private void setCategory(String category) {
        currentCategory = category;
        videos.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a YouTube search URL for one page of 6 live, embeddable videos. For "trending" there
     * is no q. For the TV string, the display country name is added to q. For example, in locale
     * en_US this gives q=<tv text>%20United%20States and regionCode=US. isPaged adds the token from
     * the last response.
     */
    private String buildSearchUrl(String query, boolean isPaged) {
        // Favorites come from local preferences, so no URL is built while they are shown.
        if (currentCategory.equals("favorites")) {
            return null;
        }

        // Category or search query
        if (!query.equals("trending")) {

            // by country

            if (query.equals(getResources().getString(R.string.tv))) {

                // Each branch's paged and unpaged URLs differ only in the trailing pageToken.
                if (isPaged) {
                    return
                            API_BASE_URL + "/youtube/v3/search?" +
                                    "part=snippet&eventType=live&type=video&maxResults=6&q=" + Uri.encode(query + " " + Locale.getDefault().getDisplayCountry()) +
                                    "&order=relevance&videoSyndicated=true&videoEmbeddable=true" +
                                    "&regionCode=" + Locale.getDefault().getCountry() +
                                    "&key=" + API_KEY +
                                    "&pageToken=" + nextPageToken;

                } else {
                    // regionCode is the locale's country code in every branch, so results follow
                    // the device locale.
                    return
                            API_BASE_URL + "/youtube/v3/search?" +
                                    "part=snippet&eventType=live&type=video&maxResults=6&q=" + Uri.encode(query + " " + Locale.getDefault().getDisplayCountry()) +
                                    "&order=relevance&videoSyndicated=true&videoEmbeddable=true" +
                                    "&regionCode=" + Locale.getDefault().getCountry() +
                                    "&key=" + API_KEY;
                }


            } else {
                if (isPaged) {
                    return
                            API_BASE_URL + "/youtube/v3/search?" +
                                    "part=snippet&eventType=live&type=video&maxResults=6&q=" + Uri.encode(query) +
                                    "&order=relevance&videoSyndicated=true&videoEmbeddable=true" +
                                    "&regionCode=" + Locale.getDefault().getCountry() +
                                    "&key=" + API_KEY +
                                    "&pageToken=" + nextPageToken;

                } else {
                    return
                            API_BASE_URL + "/youtube/v3/search?" +
                                    "part=snippet&eventType=live&type=video&maxResults=6&q=" + Uri.encode(query) +
                                    "&order=relevance&videoSyndicated=true&videoEmbeddable=true" +
                                    "&regionCode=" + Locale.getDefault().getCountry() +
                                    "&key=" + API_KEY;
                }
            }
        } else {

            // The trending URL has no q parameter, so results are live videos for the region
            // alone.
            if (isPaged) {
                return
                        API_BASE_URL + "/youtube/v3/search?" +
                                "part=snippet&eventType=live&type=video&maxResults=6" +
                                "&order=relevance&videoSyndicated=true&videoEmbeddable=true" +
                                "&regionCode=" + Locale.getDefault().getCountry() +
                                "&key=" + API_KEY +
                                "&pageToken=" + nextPageToken;

            } else {
                return
                        API_BASE_URL + "/youtube/v3/search?" +
                                "part=snippet&eventType=live&type=video&maxResults=6" +
                                "&order=relevance&videoSyndicated=true&videoEmbeddable=true" +
                                "&regionCode=" + Locale.getDefault().getCountry() +
                                "&key=" + API_KEY;
            }
        }

    }

    /**
     * Callers pass fixed English labels, not the resource strings, so the logged name does not
     * depend on the locale.
     */
    private void logCategorySelected(String name) {
        Bundle params = new Bundle();
        params.putString("category_name", name);
        analytics.logEvent("category_selected", params);
    }
}
