/*
 * Follows the chain of started activities instead of naming them: each activity's started intent
 * becomes the next one to run. The chain stops when an activity starts nothing within its time.
 * Each window is drawn into a bitmap every step, so the saved picture is the last frame before the
 * hand-off.
 */
package com.galvevio.happybirthdayframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galvevio.happybirthdayframes.activities.Share_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app with Robolectric as its host, as a phone would: the manifest's launcher activity,
 * then each activity that one starts, each printed and saved as target/CLASS.png. With
 * -Dimage=FILE it then opens the share screen for that image, as the app's editor does.
 * Run: mvn -q test -Dtest=StartApp [-Dimage=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and then no activity runs.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            // Each activity gets up to 8 s to start the next one.
            intent = run(intent, 8000);
        }
        String image = System.getProperty("image");
        if (image != null) {
            // The share screen starts nothing, so it simply runs its full 2 s before its picture
            // is saved.
            run(new Intent(context, Share_Activity.class).putExtra("final_image_path", image), 2000);
        }
    }

    // runs the activity, letting real time and the main looper go on together and drawing its
    // window each 50 ms, until it starts another or the time is up; returns what it started
    private static Intent run(Intent intent, long millis) throws Exception {
        // asSubclass throws ClassCastException if the component named in the intent is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println(type.getName());
        View window = activity.getWindow().getDecorView();
        // Created after setup() has laid out the window. Bitmap.createBitmap throws
        // IllegalArgumentException for a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Intent started = null;
        // Stops at the first 50 ms step in which an activity was started, or when millis runs out.
        for (long waited = 0; waited < millis && started == null; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(new Canvas(bitmap));
            started = shadowOf(activity).getNextStartedActivity();
        }
        // FileOutputStream fails if target/ does not exist. Maven creates that folder during a
        // build.
        try (FileOutputStream out = new FileOutputStream("target/" + type.getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return started;
    }
}
