/*
 * Checks that SplashScreen opens MainActivity only once its interstitial is finished with: after
 * closing once shown, or after failing to load with no network. The first test builds the activity
 * only up to resume, without AppHost.idle, so it can check that nothing is started before the
 * looper runs the ad's callbacks.
 */
package com.renlano.livetubechannels;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void opensMainActivityOnceTheInterstitialHasClosed() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().start().resume().get();
        // peek leaves the intent in place, though here none is expected yet.
        assertNull("waits for the ad", shadowOf(splash).peekNextStartedActivity());

        AppHost.idle();

        assertTrue(splash.isFinishing());
        AppHost.follow(splash, MainActivity.class);
    }

    @Test
    public void opensMainActivityWhenTheInterstitialFailsToLoadOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the active network, the case in which the test expects the interstitial to fail
        // to load.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        AppHost.idle();

        assertTrue(splash.isFinishing());
        // Throws unless the next started activity is MainActivity, then builds it.
        AppHost.follow(splash, MainActivity.class);
    }
}
