/*
 * Tests the splash screen's three routes to MainActivity. Online, the interstitial loads and
 * closes at once. Online with an ad that never loads, the splash gives up after fifteen checks.
 * Offline, it waits a fixed two seconds that Back does not cut short. The helpers waitForStart and
 * goOffline are shared with ShareActivityTest, and the last test checks dpToPx.
 */
package com.galvevio.happybirthdayframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.galvevio.happybirthdayframes.activities.MainActivity;
import com.galvevio.happybirthdayframes.activities.SplashScreen;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    // The splash polls its ad on a real timer: let real time and the main looper run together.
    static Intent waitForStart(SplashScreen splash, long millis) throws InterruptedException {
        // Each 50 ms step sleeps in real time and then advances the paused main looper by the same
        // amount, so timers on either clock fire. For example, millis 3000 allows 60 steps.
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started = shadowOf(splash).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        // Returns null when nothing started in time, so a caller that reads getComponent fails
        // with a NullPointerException.
        return null;
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // ConnectionDetector reads a null active network as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void onlineShowsTheAdThenOpensMainActivity() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent started = waitForStart(splash, 3000);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertNull("the ad was shown and closed", SplashScreen.interstitialAd);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineGivesUpOnTheFifteenthCheckWithoutAnAd() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        // In the InterstitialAd under stubs, isLoaded stays false until the task posted by loadAd
        // runs.
        SplashScreen.interstitialAd = new InterstitialAd(splash);
        long start = System.currentTimeMillis();
        Intent started = waitForStart(splash, 9000);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // A lower bound on real elapsed time, with some slack below the full total because the
        // loop advances in 50 ms steps.
        assertTrue("waited for 15 checks", System.currentTimeMillis() - start >= 6900);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineOpensMainActivityAfterTwoSecondsAndIgnoresBack() {
        goOffline();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Pressed before the delay ends. The asserts below expect the activity neither to finish
        // nor to start anything early.
        splash.onBackPressed();
        // At 1900 ms nothing has started, and after another 100 ms, 2000 ms in total, MainActivity
        // has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void dpToPxScalesByTheLogicalDensity() {
        goOffline();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        // With density 2, 5 dp × 2 gives 10 px. Scaling by xdpi / 160 would give 5 × 480 / 160 =
        // 15, so xdpi must not be used.
        splash.getResources().getDisplayMetrics().density = 2;
        splash.getResources().getDisplayMetrics().xdpi = 480;
        assertEquals(10, SplashScreen.dpToPx(5));
    }
}
