/*
 * Opens the app with a splash screen that hands off to MainActivity. Online, it starts loading an
 * interstitial ad and polls it every 500 ms on a Timer. If the ad loads it is shown, and closing
 * it opens MainActivity. If it hasn't loaded by the fifteenth check, MainActivity opens without
 * it. Offline, MainActivity opens after a fixed 2 s delay. onCreate also stores a static context
 * that dpToPx needs.
 */
package com.galvevio.happybirthdayframes.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galvevio.happybirthdayframes.R;
import com.galvevio.happybirthdayframes.classes.ConnectionDetector;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends AppCompatActivity {

    /**
     * Created with the activity on the main thread, so the delayed launch and the timer's checks
     * all run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Incremented on the timer thread and read in the posted check on the main thread.
     */
    int   tickCount=0;
    /**
     * Set in onCreate. dpToPx depends on it, so that method works only after this activity has
     * been created.
     */
    static Context appContext;
    /**
     * Stays unset offline and is cleared once the ad is closed.
     */
    public static InterstitialAd interstitialAd;
    private Timer timer;
    private TimerTask timerTask;
    private ConnectionDetector connectionDetector;
    private boolean isConnected;


    // load the interstitial ad

    private void loadInterstitialAd() {
        try {

            // Create ad request

            AdRequest adRequest = new AdRequest.Builder().build();

            // start loading ad

            interstitialAd.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToMainActivity() {
        Intent intent = new Intent(SplashScreen.this,MainActivity.class);
        startActivity(intent);
        // finish() removes the splash, so back from MainActivity does not return here.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        connectionDetector = new ConnectionDetector(SplashScreen.this);
        isConnected = connectionDetector.isConnectingToInternet();
        appContext = this;

        try {

            if (isConnected) {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_entry));
            loadInterstitialAd();
            startTimer();

            // The timer's first check is posted to the main handler and runs only after onCreate
            // returns, so this listener is attached before any show().
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    interstitialAd = null;
                    goToMainActivity();}

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });


            }
            else {
            // Offline there is no ad to wait for, so the splash waits a fixed 2000 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMainActivity();
                }
            }, 2000);
            }
        }catch (Exception e){}

    }

    @Override
    protected void onDestroy() {
        // A destroyed splash (rotated or closed) stops polling and opens nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // back press is ignored on the splash screen
    }

     // converting dp to px
    public static int dpToPx(int dp) {
        // Uses the logical density, e.g. 2 on an xhdpi screen, so 5 dp becomes 10 px.
        final float scale = appContext.getResources().getDisplayMetrics().density;
        // Rounds half up, so 5 dp at density 1.5 gives 7.5, which becomes 8.
        return Math.round(dp * scale);
    }

    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {

                tickCount++;
                // post the check to the main thread
                handler.post(new Runnable() {
                    public void run() {

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();

                            // Stopping the timer keeps later ticks from showing the ad again or
                            // opening MainActivity, which the listener will do on close.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                        }

                        else {

                            // Ticks run at 0, 500, ... ms, so the fifteenth, at 7000 ms, brings
                            // tickCount to 15 and opens MainActivity without the ad.
                            if (tickCount > 14){
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                    timerTask.cancel();
                                }

                                goToMainActivity();
                            }

                        }
                    }
                });
            }
        };
    }

    // this is for timer to run after every half second &  to check wheither load success for max of 7 seconds
    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        // First run is immediate, then every 500 ms until cancelled.
        timer.schedule(timerTask, 0, 500);
    }
}
