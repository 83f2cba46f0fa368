/*
 * A local HttpServer on a free port serves byte bodies from a shared path-to-body map. The JVM
 * proxy properties send the app's HTTP through it. waitFor and settle alternate between idling the
 * main looper and really sleeping, so background threads get time to finish and post their results
 * back. The remaining helpers build solid bitmaps or PNG files and read the centre pixel an
 * ImageView shows.
 */
package xm.com.imagecut;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import xm.com.imagecut.util.PrefsManager;

/** The app's server host reached through the JVM proxy setting, and waiting on the app's threads. */
class TestSupport {
    /**
     * Keyed by path alone, so method and host are ignored. The map is concurrent because server
     * threads read it while the test thread writes to it.
     */
    static final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Answers each path in answers, 404 otherwise; the app's host is sent here by http.proxyHost. */
    static void startServer() throws IOException {
        answers.clear();
        // The server is created once and kept for the whole JVM. Port 0 lets the system pick a
        // free port.
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = answers.get(exchange.getRequestURI().getPath());
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (body != null) out.write(body);
                }
            });
            server.start();
        }
        // The properties are set again on every call. Only HTTP clients that consult the default
        // ProxySelector use them.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    static void answer(String path, String json) {
        answers.put(path, json.getBytes(StandardCharsets.UTF_8));
    }

    static void answer(String path, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        answers.put(path, out.toByteArray());
    }

    /** The app keeps its preferences in a singleton: each test is a new install. */
    static void newInstall() throws Exception {
        // Sets PrefsManager's private static field named instance to null by reflection, dropping
        // the object it held.
        Field instance = PrefsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s. Each round idles the main looper before checking, so callbacks
        // posted by worker threads have run. On timeout, assertTrue fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Lets the app's threads and the server's answers run for half a second. */
    static void settle() throws Exception {
        // Fifty rounds of a 10 ms sleep make up the half second, with the looper idled in every
        // round.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The colour at the centre of what an ImageView shows, 0 while it shows nothing. */
    static int centrePixel(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Layer 1 of a TransitionDrawable is the incoming image, so a fade still in progress does
        // not change the result.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // This also returns 0 when the drawable reports no intrinsic size, since getIntrinsicWidth
        // gives -1 in that case.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) return 0;
        // The drawable is drawn onto a transparent bitmap of its own size. For a 20×30 drawable,
        // the pixel read is (10, 15).
        Bitmap bitmap = solid(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), 0);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static String png(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is always 75×134 pixels, whatever the caller needs.
            solid(75, 134, color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
