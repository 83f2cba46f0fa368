/*
 * Robolectric tests of framing picked screenshots on MainActivity with the first bundled device.
 * picked writes one solid-colour PNG per colour and returns them to the upload request as the
 * picker's result. The tests check pixels inside and outside the screen, stepping with previous
 * and next, the toasts when nothing is picked, and saving every framed screenshot.
 */
package xm.com.imagecut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.belvivex.daike.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import xm.com.imagecut.util.BitmapIo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameTest {
    static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

    @Before
    public void setUp() throws Exception {
        TestSupport.newInstall();
        TestSupport.startServer();
    }

    /** Screenshots of the given colours handed back to the main screen as the picker does. */
    static MainActivity picked(int... colors) throws Exception {
        MainActivity activity = DeviceCatalogueTest.firstLaunch();
        ArrayList<String> paths = new ArrayList<>();
        for (int color : colors) {
            // Files shot0.png, shot1.png and so on in the cache dir, in colour order.
            paths.add(TestSupport.png(new File(activity.getCacheDir(), "shot" + paths.size() + ".png"), color));
        }
        activity.findViewById(R.id.rl_upload).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // Same key as MultiImageSelectorActivity.EXTRA_RESULT, so the main screen gets what the
        // real picker would send.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
        return activity;
    }

    @Test
    public void pickedScreenshotIsShownInsideTheFrame() throws Exception {
        MainActivity activity = picked(RED);
        Bitmap framed = activity.currentBitmap;
        // Offset (61, 211) plus half the screen size (375, 668) gives the screen centre (436,
        // 879).
        assertEquals(RED, framed.getPixel(61 + 375, 211 + 668));
        // Just inside the screen's top-left corner is screenshot; left of and above the screen is
        // frame.
        assertEquals(RED, framed.getPixel(62, 212));
        assertEquals(DeviceCatalogueTest.GRAY, framed.getPixel(30, 900));
        assertEquals(DeviceCatalogueTest.GRAY, framed.getPixel(436, 150));
        assertEquals(RED, TestSupport.centrePixel(activity.phoneImage));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_next).getVisibility());
    }

    @Test
    public void previousAndNextStepThroughThePickedAndStopAtTheEnds() throws Exception {
        MainActivity activity = picked(RED, GREEN, BLUE);
        View last = activity.findViewById(R.id.iv_last), next = activity.findViewById(R.id.iv_next);
        int[] clicks = {R.id.iv_next, R.id.iv_next, R.id.iv_next, R.id.iv_last, R.id.iv_last, R.id.iv_last};
        // Next stops at the last screenshot and previous at the first: GREEN, BLUE, BLUE, then
        // GREEN, RED, RED.
        int[] shown = {GREEN, BLUE, BLUE, GREEN, RED, RED};
        for (int i = 0; i < clicks.length; i++) {
            (clicks[i] == R.id.iv_next ? next : last).performClick();
            assertEquals(shown[i], TestSupport.centrePixel(activity.phoneImage));
        }
    }

    @Test
    public void nothingPickedToastsOnBrowseAndSave() throws Exception {
        MainActivity activity = DeviceCatalogueTest.firstLaunch();
        activity.nextButton.performClick();
        // The two toasts differ in their dots: 。。。 for next, ... for save; no progress dialog
        // opens.
        assertEquals("请选择图片。。。", ShadowToast.getTextOfLatestToast());
        activity.saveButton.performClick();
        assertEquals("请选择图片...", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.progressDialog.isShowing());
    }

    @Test
    public void saveWritesEveryPickedScreenshotFramedAndClosesTheDialogOnce() throws Exception {
        MainActivity activity = picked(RED, GREEN, BLUE);
        activity.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.saveButton.performClick();
        // Runs only one main-looper task, so the dialog is up while saving is still going on.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(activity.progressDialog.isShowing());
        // A back key press must not dismiss the dialog during saving.
        activity.progressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.progressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.progressDialog.isShowing());
        TestSupport.waitFor(() -> !activity.progressDialog.isShowing());
        TestSupport.settle();

        // The directory saveImgToSDCardNoRecycle writes to.
        File[] saved = new File(BitmapIo.externalPath, Environment.DIRECTORY_PICTURES + "/带壳截屏").listFiles();
        Set<Integer> colors = new HashSet<>();
        for (File file : saved) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            assertEquals(DeviceCatalogueTest.GRAY, bitmap.getPixel(30, 900));
            colors.add(bitmap.getPixel(436, 879));
        }
        // Three files with three distinct centre colours means each screenshot was saved exactly
        // once, each on the gray frame.
        assertEquals(3, saved.length);
        assertEquals(3, colors.size());
        // Exactly one toast in the whole test, the save notice.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("图片已保存...", ShadowToast.getTextOfLatestToast());
    }
}
