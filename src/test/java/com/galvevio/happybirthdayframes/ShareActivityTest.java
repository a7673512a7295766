/*
 * Robolectric tests of the share screen that follow the app's real path. Each test starts the
 * splash and waits for it to open MainActivity, which fills the static share list, and then opens
 * Share_Activity with an image path. Before each test, one chat app that accepts image sends is
 * registered and an icon file is copied into a temporary folder as the saved image. Tests cover
 * the toolbar, the share entries and the intents they send, the delete dialog, and the banner and
 * recommended apps when the feed is served, unreachable or offline.
 */
package com.galvevio.happybirthdayframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevio.happybirthdayframes.activities.Albums_Activity;
import com.galvevio.happybirthdayframes.activities.MainActivity;
import com.galvevio.happybirthdayframes.activities.Share_Activity;
import com.galvevio.happybirthdayframes.activities.SplashScreen;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private File image;

    @Before
    public void installChatAppAndSaveImage() throws Exception {
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Send");
        // addActivityIfNotPresent returns the registered activity's info. Its label is what
        // loadLabel gives MainActivity, so the first share entry shows this text.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat).nonLocalizedLabel = "WHATSAPP";
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, filter);
        image = new File(folder.getRoot(), "frame.png");
        // A relative path, so the tests must run from the project directory where stubs/feed
        // exists. Files.copy fails if the target file already exists, which the fresh temporary
        // folder prevents.
        Files.copy(Paths.get("stubs/feed/icon.png"), image.toPath());
        // Static state outlives a single test, so any feed result from an earlier test is cleared
        // here.
        MainActivity.recommendedApps = new ArrayList<>();
    }

    // as the app runs: the splash opens MainActivity, which fills the share list, then the editor
    // opens the share screen
    private Share_Activity openShare(String path) throws InterruptedException {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // MainActivity is built from the intent the splash actually started. This runs
        // loadShareApps before the share screen reads AppList.
        Robolectric.buildActivity(MainActivity.class, SplashScreenTest.waitForStart(splash, 3000)).setup();
        Intent intent = new Intent(app, Share_Activity.class).putExtra("final_image_path", path);
        return Robolectric.buildActivity(Share_Activity.class, intent).setup().get();
    }

    private static View shareEntry(Share_Activity share, int position) {
        GridView grid = share.findViewById(R.id.share_grid);
        // Asks the adapter for the row view directly, without laying out the grid, so an entry at
        // any position can be checked.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static Intent tapIcon(Share_Activity share, View entry) {
        entry.findViewById(R.id.shareicon).performClick();
        // The share screen wraps its send intent in an ACTION_CHOOSER. The intent the test checks
        // is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsTheSavedImageUnderTheShareToolbar() throws Exception {
        Share_Activity share = openShare(image.getPath());
        Toolbar toolbar = share.findViewById(R.id.toolbar_share);
        assertEquals("Share", toolbar.getTitle().toString());
        assertNotNull(((ImageView) share.findViewById(R.id.saved_image)).getDrawable());
        int height = share.getResources().getDisplayMetrics().heightPixels;
        // The image area is expected to take half the display height, rounded down by integer
        // division. For example, 1280 px gives 640.
        assertEquals(height / 2, share.findViewById(R.id.share_bg_layout).getHeight());
        // The navigation (up) button is the toolbar's ImageButton child, so clicking it should
        // finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue("the up arrow closes the screen", share.isFinishing());
    }

    @Test
    public void opensWithoutAnImageBehindThePath() throws Exception {
        // The path points to a file that was never created, yet the screen must still open, with
        // an empty image view.
        Share_Activity share = openShare(new File(folder.getRoot(), "missing.png").getPath());
        assertNull(((ImageView) share.findViewById(R.id.saved_image)).getDrawable());
    }

    @Test
    public void sharesToOneInstalledAppWithItsColour() throws Exception {
        Share_Activity share = openShare(image.getPath());
        View entry = shareEntry(share, 0);
        TextView name = entry.findViewById(R.id.appnametv);
        assertEquals("WHATSAPP", name.getText().toString());
        // Entries for installed apps are labelled in this green, and the final chooser entry in
        // grey.
        assertEquals(Color.parseColor("#20b384"), name.getCurrentTextColor());
        Intent send = tapIcon(share, entry);
        assertEquals("com.example.chat", send.getPackage());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse("file://" + image.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The share text ends with id= and this app's package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
    }

    @Test
    public void lastEntrySharesToAnyAppInGrey() throws Exception {
        // This builds MainActivity once before openShare builds it again. Because loadShareApps
        // clears the list first, the grid still has 2 entries, the chat app and the chooser, not
        // 4.
        Robolectric.buildActivity(MainActivity.class).setup();
        Share_Activity share = openShare(image.getPath());
        GridView grid = share.findViewById(R.id.share_grid);
        assertEquals(2, grid.getAdapter().getCount());
        View entry = shareEntry(share, 1);
        assertEquals(Color.parseColor("#a9a8a8"), ((TextView) entry.findViewById(R.id.appnametv)).getCurrentTextColor());
        Intent send = tapIcon(share, entry);
        // A null package leaves the choice of target to the system chooser across all apps.
        assertNull(send.getPackage());
        assertEquals(Uri.parse("file://" + image.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private AlertDialog askToDelete(Share_Activity share) {
        // Registers the path as saved, so the tests can check whether deleting removes it again.
        Albums_Activity.update(image.getPath(), false);
        shadowOf(share).clickMenuItem(R.id.btn_delete);
        // getLatestDialog returns the dialog most recently shown, which here is the one the delete
        // menu item opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want Delete?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void deleteYesRemovesTheImageAndCloses() throws Exception {
        Share_Activity share = openShare(image.getPath());
        askToDelete(share).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted to the main looper before the file, broadcast and list
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(image.exists());
        // Taking index 0 assumes the media-scan broadcast is the first broadcast sent in this
        // test.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(image), scan.getData());
        assertFalse(Albums_Activity.savedImages.contains(image.getPath()));
        assertTrue(share.isFinishing());
    }

    @Test
    public void deleteNoKeepsTheImage() throws Exception {
        Share_Activity share = openShare(image.getPath());
        AlertDialog dialog = askToDelete(share);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(image.exists());
        assertTrue(Albums_Activity.savedImages.contains(image.getPath()));
        assertFalse(share.isFinishing());
    }

    @Test
    public void onlineShowsTheBannerAndTheFeedsApps() throws Exception {
        // The feed URL names a local port. A JDK HttpServer bound there answers MainActivity's
        // real fetch without internet access.
        URL feed = new URL(app.getString(R.string.recommended_apps_url));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", feed.getPort()), 0);
        server.createContext("/", exchange -> {
            // Serves the file under stubs/feed that matches the request path, so both the feed and
            // the icon URLs it lists resolve. readAllBytes throws if no such file exists.
            byte[] body = Files.readAllBytes(Paths.get("stubs/feed", exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Share_Activity share = openShare(image.getPath());
            assertEquals(View.VISIBLE, share.findViewById(R.id.banner_lay_shareLayout).getVisibility());
            assertTrue(((ViewGroup) share.findViewById(R.id.bannerShare)).getChildAt(0) instanceof AdView);
            // dpToPx converts 5 dp using the current display density, the same conversion the
            // screen is expected to use for this spacing.
            assertEquals(SplashScreen.dpToPx(5), share.findViewById(R.id.share_space).getLayoutParams().height);
            assertEquals("Recommended Apps[AD]:-", ((TextView) share.findViewById(R.id.moreappstext)).getText().toString());
            RecyclerView grid = share.findViewById(R.id.appgrid);
            assertEquals(View.VISIBLE, grid.getVisibility());
            // The feed loads on MainActivity's background thread, so this polls up to 100 × 50 ms
            // = 5 s for the adapter to receive items.
            for (int i = 0; i < 100 && grid.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(50);
            }
            // The served feed file lists three apps.
            assertEquals(3, grid.getAdapter().getItemCount());
            // The holder is created and bound by hand, so row 0 can be checked without
            // RecyclerView layout.
            RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(holder, 0);
            assertEquals("Photo Collage", ((TextView) holder.itemView.findViewById(R.id.tv_cache_name)).getText().toString());
            assertNotNull(((ImageView) holder.itemView.findViewById(R.id.iv_cache_icon)).getDrawable());
        } finally {
            // stop(0) runs even when an assertion fails, which frees the port for the next test.
            server.stop(0);
        }
    }

    @Test
    public void unreachableFeedLeavesTheRecommendedAppsEmpty() throws Exception {
        // Nothing listens on the feed port in this test, so the fetch throws and is caught, and
        // the list stays empty.
        Share_Activity share = openShare(image.getPath());
        // Gives the background fetch time to fail before the list is checked.
        Thread.sleep(500);
        assertTrue(MainActivity.recommendedApps.isEmpty());
        assertFalse(share.isFinishing());
    }

    @Test
    public void offlineHidesTheBannerAndRecommendedApps() throws Exception {
        // Called before openShare so that both the splash and MainActivity see no active network.
        SplashScreenTest.goOffline();
        Share_Activity share = openShare(image.getPath());
        assertEquals(View.GONE, share.findViewById(R.id.banner_lay_shareLayout).getVisibility());
        assertEquals("", ((TextView) share.findViewById(R.id.moreappstext)).getText().toString());
        assertEquals(View.GONE, share.findViewById(R.id.appgrid).getVisibility());
    }
}
