/*
 * Prepares the shared environment that every test and LaunchApp needs before building an activity.
 * start() launches one SearchServer per JVM and publishes its address in the youtube.api.base.url
 * property. It then registers Picasso's provider and makes AsyncTask work run on the calling
 * thread. A fetch's network call therefore ends inside the click or creation that began it, while
 * its result still waits as a main-looper message that idle() delivers. settle() exists for
 * Picasso, whose real threads need actual time as well as looper time.
 */
package com.renlano.livetubechannels;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import youtube.SearchServer;

/**
 * What Android and the network give the app here: the YouTube Data API stand-in that the
 * youtube.api.base.url setting points at, the manifest's provider (Robolectric creates none at
 * start), and fetches that have ended once the main looper idles.
 */
final class AppHost {

    /**
     * Static, so later start() calls reuse the running server and the address already stored in
     * the system property.
     */
    private static SearchServer server;

    static void start() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, and the catalog path is read relative to
            // the working directory.
            server = new SearchServer(0, "stubs/server/catalog.tsv");
            server.start();
            System.setProperty("youtube.api.base.url", server.baseUrl());
        }
        // Sits outside the once-only block because Robolectric gives each test a new application,
        // which has no provider until this registers one.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.renlano.livetubechannels.com.squareup.picasso");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void settle() throws InterruptedException {
        // With no early stop this makes 40 rounds, about 1 s of real sleep and 2 s of looper time.
        settle(40, () -> false);
    }

    /** Lets Picasso's threads fetch the thumbnails and post them, which it does after a delay. */
    static void settle(int rounds, BooleanSupplier done) throws InterruptedException {
        // Each round sleeps real time so Picasso's threads can work, then moves the paused
        // looper's clock 50 ms so their delayed posts run. For example, settle(400, done) waits at
        // most 400 × 25 ms = 10 s.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Starts the activity that {@code from} asked for, as Android would, and idles. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // This consumes the intent, so a second follow needs a second start request.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        // setup() drives the new activity through create, start and resume.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The analytics events logged so far, each with its parameters. */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        // ShadowLog keeps only the current test's log, in the order it was written.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }
}
