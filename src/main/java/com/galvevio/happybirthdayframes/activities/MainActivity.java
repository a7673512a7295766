/*
 * Sets up the app's main screen and fills two static lists that other screens read after this
 * activity is gone. First it rebuilds AppList.shareApps from the installed apps that accept an
 * image ACTION_SEND. Then, only when a network is connected, it fetches the recommended-apps JSON
 * feed on a background thread and replaces recommendedApps with the parsed entries. The feed list
 * is replaced as a whole and never filled in place.
 */
package com.galvevio.happybirthdayframes.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.galvevio.happybirthdayframes.R;
import com.galvevio.happybirthdayframes.classes.AppInfo;
import com.galvevio.happybirthdayframes.classes.AppList;
import com.galvevio.happybirthdayframes.classes.ConnectionDetector;
import com.galvevio.happybirthdayframes.classes.RecommendedApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Opened by the splash screen. Fills the share targets and, when connected, loads the recommended
 * apps from the feed.
 */
public class MainActivity extends AppCompatActivity {

    public static ArrayList<RecommendedApp> recommendedApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before the network check, so the share list is built whether the device is online
        // or offline.
        loadShareApps();

        // When offline the feed is never requested, and recommendedApps keeps what it already
        // held, which is an empty list when the process starts.
        if (new ConnectionDetector(MainActivity.this).isConnectingToInternet()) {
            final String feedUrl = getResources().getString(R.string.recommended_apps_url);
            // Android throws NetworkOnMainThreadException for network I/O on the main thread, so
            // the fetch runs on a plain background thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadRecommendedApps(feedUrl);
                }
            }).start();
        }
    }

    // one entry per installed app that takes an image, then the generic chooser last
    private void loadShareApps() {
        PackageManager packageManager = getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND).setType("image/*");
        ArrayList<String> packages = new ArrayList<>();
        // Cleared first so that creating this activity again rebuilds the list instead of
        // appending a second copy of every entry.
        AppList.shareApps.clear();
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(sendIntent, 0)) {
            String packName = resolveInfo.activityInfo.packageName;
            // queryIntentActivities can return several activities from one package. Only the first
            // is kept, so a chat app with two image-send activities gives one entry.
            if (!packages.contains(packName)) {
                packages.add(packName);
                AppList.shareApps.add(new AppInfo(resolveInfo.loadLabel(packageManager).toString(),
                        resolveInfo.loadIcon(packageManager), packName));
            }
        }
        // The null package marks this entry as the generic chooser. Sharing through it names no
        // target app.
        AppList.shareApps.add(new AppInfo("More", ContextCompat.getDrawable(this, R.drawable.more_apps), null));
    }

    // the feed is a JSON list of objects with app_name and app_icon; a failed load keeps the list
    private static void loadRecommendedApps(String feedUrl) {
        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response body as one token. An empty body makes next() throw, and the catch below
            // handles it.
            Scanner scanner = new Scanner(new URL(feedUrl).openStream(), "UTF-8").useDelimiter("\\A");
            JSONArray feed = new JSONArray(scanner.next());
            scanner.close();
            ArrayList<RecommendedApp> apps = new ArrayList<>();
            for (int i = 0; i < feed.length(); i++) {
                JSONObject app = feed.getJSONObject(i);
                apps.add(new RecommendedApp(app.getString("app_name"), app.getString("app_icon")));
            }
            // Assigned only after every entry has parsed. A missing app_name or app_icon key, or
            // bad JSON partway through, throws before this line and leaves the previous list
            // untouched.
            recommendedApps = apps;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
