/*
 * Robolectric tests of the start screen: its once-a-second countdown label, the automatic or
 * skipped move to MainActivity, and the poster that the app fetches from the local test server.
 * Before each test, setUp clears all prepared answers, so any path a test does not answer gets a
 * 404. Time passes only when the tests idle the main looper.
 */
package xm.com.imagecut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvivex.daike.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * This is the request path the poster call reaches through the proxy, so answers registered
     * under it are what the app receives.
     */
    static final String POSTERS = "/dome/appapi/startup/get";

    @Before
    public void setUp() throws Exception {
        // Clearing the answers here stops posters from an earlier test leaking into this one.
        TestSupport.startServer();
    }

    @Test
    public void countdownOpensMainWithSlideAtZero() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        TextView skip = (TextView) activity.findViewById(R.id.tv_time);
        // One simulated second after setup, the label already reads 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过5S", skip.getText().toString());
        // Four more seconds (second 2 to 5) bring the label to 1 with nothing launched yet. The
        // sixth second launches MainActivity.
        for (int second = 2; second <= 5; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("跳过1S", skip.getText().toString());
        // getNextStartedActivity removes the intent it returns, so null here shows that no launch
        // has happened before the countdown ends.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.slide_in_right, shadow.getPendingTransitionEnterAnimationResourceId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipOpensMainAtOnceAndStopsTheCountdown() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.findViewById(R.id.tv_time).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Seven seconds is more than the six the countdown needs. A null afterwards shows that
        // skipping stopped the countdown instead of leaving it to launch a second time.
        for (int second = 1; second <= 7; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverPosterShowsAndOpensItsPage() throws Exception {
        TestSupport.answer(POSTERS, "{\"error_code\":0,\"data\":[{\"name\":\"新机型\",\"url\":\"http://dev.app-host.example/page.html\","
                + "\"image\":\"http://dev.app-host.example/poster.png\"}]}");
        // Through the proxy, the image URL's path /poster.png is the key the server looks up, so
        // this bitmap becomes the poster.
        TestSupport.answer("/poster.png", TestSupport.solid(20, 30, 0xFF1E88E5));
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        View poster = activity.findViewById(R.id.iv_poster);
        // The poster arrives on network threads, so the test polls until the view turns visible.
        TestSupport.waitFor(() -> poster.getVisibility() == View.VISIBLE);
        poster.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("新机型", intent.getStringExtra("name"));
        // Starting WebActivity from the captured intent checks that both the url and the name
        // extras are used.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("http://dev.app-host.example/page.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("新机型", web.getTitle().toString());
    }

    @Test
    public void posterErrorsKeepTheDefaultPoster() throws Exception {
        // The cases are a nonzero error_code, an empty data list, an empty body and a body that is
        // not JSON.
        String[] answers = {"{\"error_code\":1,\"data\":[{\"name\":\"a\",\"url\":\"u\",\"image\":\"i\"}]}",
                "{\"error_code\":0,\"data\":[]}", "", "<html></html>"};
        for (String answer : answers) {
            TestSupport.answer(POSTERS, answer);
            StartActivity activity = Robolectric.setupActivity(StartActivity.class);
            // Success here means nothing changes, so there is no condition to wait on; settle just
            // gives the request time to finish.
            TestSupport.settle();
            assertEquals(View.GONE, activity.findViewById(R.id.iv_poster).getVisibility());
            activity.findViewById(R.id.iv_poster).performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
