/*
 * Robolectric tests of MainActivity's device list: the bundled devices on a first offline launch,
 * the drawer and back key, choosing a device, adding devices from the server list, and keeping the
 * list when the server answers badly. Each test starts from TestSupport.newInstall with the test
 * server running. Which frame is on screen is judged by the centre pixel of phoneImage, compared
 * with each frame's known colour.
 */
package xm.com.imagecut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.belvivex.daike.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import xm.com.imagecut.model.Device;
import xm.com.imagecut.util.ImageStorage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceCatalogueTest {
    static final String FRAME = "/dome/uploadfiles/large/14793678512306.png";
    /**
     * Opaque ARGB colours at the centre of each frame image; SERVER_BLACK is the solid image
     * served for FRAME.
     */
    static final int GRAY = 0xFF55595F, WHITE = 0xFFC8CCD0, GOLD = 0xFFD4AF37, SERVER_BLACK = 0xFF101010;

    @Before
    public void setUp() throws Exception {
        TestSupport.newInstall();
        TestSupport.startServer();
    }

    /** A first launch without network, once the bundled devices are stored. */
    static MainActivity firstLaunch() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, NetworkUtils.isNetworkAvailable returns false. The saved info is
        // put back once the three bundled devices are loaded, so later activities in the same test
        // reach the server.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.waitFor(() -> activity.devices.size() == 3);
        shadowOf(manager).setActiveNetworkInfo(network);
        return activity;
    }

    @Test
    public void firstLaunchListsTheBundledDevicesWithCachedFrames() throws Exception {
        MainActivity activity = firstLaunch();
        activity.findViewById(R.id.rl_choose_phone).performClick();
        ListAdapter adapter = activity.deviceListView.getAdapter();
        String[] names = {"IPHONE 6S 深空灰", "IPHONE 6S 银色", "IPHONE 6S 金色"};
        int[] colors = {R.drawable.black, R.drawable.wihte, R.drawable.jinse};
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < 3; i++) {
            Device device = (Device) adapter.getItem(i);
            assertEquals(names[i], device.name);
            // Each frame is a file under ImageStorage.rootDir that exists even though no network
            // was available.
            assertTrue(device.uri.startsWith(ImageStorage.rootDir) && new File(device.uri).exists());
            View row = adapter.getView(i, null, activity.deviceListView);
            // Only the first row is marked, matching the first device shown on start.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.select_state).getVisibility());
            ImageView color = (ImageView) row.findViewById(R.id.phone_color);
            // getCreatedFromResId tells which drawable resource made the colour swatch.
            assertEquals(colors[i], shadowOf(color.getDrawable()).getCreatedFromResId());
        }
        assertEquals("IPHONE 6S 深空灰", activity.phoneNameText.getText().toString());
        // Polled because the frame is not in phoneImage at once.
        TestSupport.waitFor(() -> TestSupport.centrePixel(activity.phoneImage) == GRAY);
        assertEquals(activity.currentPosterLayout, activity.bv.getParent());
    }

    @Test
    public void backClosesTheDrawerThenLeavesOnTheSecondPress() throws Exception {
        MainActivity activity = firstLaunch();
        activity.findViewById(R.id.rl_choose_phone).performClick();
        animateDrawer(activity, true);
        // First back closes the open drawer, the second only toasts, and the third finishes the
        // activity.
        activity.onBackPressed();
        animateDrawer(activity, false);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals("再按1次退出程序...", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    static void animateDrawer(MainActivity activity, boolean open) {
        // Steps the clock 16 ms per frame and calls computeScroll by hand to advance the drawer.
        // It gives up after 100 frames (1.6 s), so the assert below reports a drawer that never
        // settles.
        for (int frame = 0; frame < 100 && activity.drawerLayout.isDrawerOpen(Gravity.END) != open; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawerLayout.computeScroll();
        }
        assertEquals(open, activity.drawerLayout.isDrawerOpen(Gravity.END));
    }

    @Test
    public void tapShowsTheDevicesNameAndFrame() throws Exception {
        MainActivity activity = firstLaunch();
        activity.findViewById(R.id.rl_choose_phone).performClick();
        // Position 2 is the third bundled device, the gold one.
        activity.deviceListView.performItemClick(null, 2, 0);
        assertEquals("IPHONE 6S 金色", activity.phoneNameText.getText().toString());
        TestSupport.waitFor(() -> TestSupport.centrePixel(activity.phoneImage) == GOLD);
        activity.deviceListView.performItemClick(null, 0, 0);
        assertEquals("IPHONE 6S 深空灰", activity.phoneNameText.getText().toString());
        TestSupport.waitFor(() -> TestSupport.centrePixel(activity.phoneImage) == GRAY);
    }

    @Test
    public void serverListAddsOnlyTheDevicesTheAppLacks() throws Exception {
        String bundled = ImageStorage.readAssetText(RuntimeEnvironment.getApplication(), "devices.json");
        // Cuts the bundled JSON before its last ']' and appends a fourth device plus ']}', so the
        // server list is the bundled three plus one new entry.
        TestSupport.answer("/dome/appapi/startup/getlist", bundled.substring(0, bundled.lastIndexOf(']'))
                + ",{\"name\":\"IPHONE 7 亮黑色\",\"type\":1,\"image\":\"http://dev.app-host.example" + FRAME + "\","
                + "\"portoffsetx\":61,\"portoffsety\":211,\"portsizex\":750,\"portsizey\":1336}]}");
        // The frame is 872 by 1758: 61 + 750 + 61 and 211 + 1336 + 211, around the port offset and
        // size given in the JSON.
        TestSupport.answer(FRAME, TestSupport.solid(872, 1758, SERVER_BLACK));
        // Stores the bundled three offline first, so the next launch can only add.
        firstLaunch();
        MainActivity later = Robolectric.setupActivity(MainActivity.class);
        TestSupport.waitFor(() -> {
            // Reloaded on each poll until the fourth device and its downloaded frame file both
            // appear.
            later.loadDevicesFromDb();
            return later.devices.size() == 4 && new File(later.devices.get(3).uri).exists();
        });
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        TestSupport.settle();
        again.loadDevicesFromDb();
        // A further launch with the same server list adds nothing, so stored devices are not
        // duplicated.
        assertEquals(4, again.devices.size());

        // a frame that is not cached is downloaded when the device is chosen
        assertTrue(new File(again.devices.get(3).uri).delete());
        again.findViewById(R.id.rl_choose_phone).performClick();
        again.deviceListView.performItemClick(null, 3, 0);
        assertEquals("IPHONE 7 亮黑色", again.phoneNameText.getText().toString());
        TestSupport.waitFor(() -> TestSupport.centrePixel(again.phoneImage) == SERVER_BLACK);
    }

    @Test
    public void anEmptyOrBrokenServerListKeepsTheDevices() throws Exception {
        firstLaunch();
        // An empty body, an empty object and an HTML page each leave the three stored devices in
        // place.
        for (String answer : new String[]{"", "{}", "<html></html>"}) {
            TestSupport.answer("/dome/appapi/startup/getlist", answer);
            MainActivity later = Robolectric.setupActivity(MainActivity.class);
            TestSupport.settle();
            later.loadDevicesFromDb();
            assertEquals(3, later.devices.size());
        }
    }
}
