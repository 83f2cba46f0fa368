package xm.com.imagecut;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * README's start, kept out of the plain test run: Robolectric plays Android. It launches StartActivity, runs
 * the clock until the countdown starts MainActivity, builds that as Android would, and writes a PNG of each
 * screen to target/ (splash, main screen, main screen with the device drawer open).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        StartActivity splash = Robolectric.setupActivity(StartActivity.class);
        run(3000);
        shoot(splash, "target/screen-splash.png");
        Intent next;
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        run(5000);
        shoot(main, "target/screen-main.png");
        main.findViewById(com.belvivex.daike.R.id.rl_choose_phone).performClick();
        DeviceCatalogueTest.animateDrawer(main, true);
        shoot(main, "target/screen-devices.png");
    }

    /** Lets the app's threads, the server's answers and Glide run, the clock standing. */
    static void run(long millis) throws Exception {
        for (long waited = 0; waited < millis; waited += 500) {
            TestSupport.settle();
        }
    }

    static void shoot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
