/*
 * Starts the app the way the launcher would, waits for the first-launch save and a fresh places
 * fetch, prints the visible texts, and saves a PNG of the screen.
 */
package cz.mimelix.android.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.mimelix.android.core.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Launches the app from its launcher intent, waits for the first-launch save and the places fetch,
 * then prints the main screen's texts and writes target/screenshots/launch.png. Run by LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchRun {

    @Test
    public void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The launch intent comes from the package manager, so whichever activity the manifest
        // marks as launcher is started; setup drives it to the resumed, visible state.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

        AppPreferences preferences = new AppPreferences(activity);
        // The etag of the bundled places is kept so the loop can tell when a fetched set has
        // replaced it.
        String bundledEtag = preferences.getPlacesEtag();
        long deadline = System.currentTimeMillis() + 20000;
        // The loop waits until the first run is recorded and the etag changes, or until 20 seconds
        // pass; it does not fail on timeout.
        while ((preferences.isFirstRun() || preferences.getPlacesEtag().equals(bundledEtag)) && System.currentTimeMillis() < deadline) {
            // Idling runs work posted to the main thread, and the short sleep lets background
            // threads make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more second of looper time lets refreshes posted after the fetch run before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/launch.png");
        // The directory is created if needed, so the write does not fail on a fresh checkout.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * An invisible view is skipped together with all its children, and empty texts are not
     * printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
