/*
 * Robolectric tests of MultiImageSelectorActivity against a fake media store. image writes a
 * solid-colour PNG and adds its row; open clicks upload on the main screen and builds the picker
 * from the started intent. The tests check the order of returned paths, folder filtering, the
 * limit of 9 and the result on back.
 */
package xm.com.imagecut;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;

import com.belvivex.daike.R;
import com.belvivex.multiimageselector.MultiImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {
    /**
     * Static so the provider instance Robolectric creates can read the rows; cleared before each
     * test. Each row follows the picker's columns: path, display name, date added, media type.
     */
    static final List<Object[]> images = new ArrayList<>();

    /** The phone's media store, serving the images of this test, newest first. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor needs each row to hold as many values as the projection, here the
            // picker's four columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] image : images) cursor.addRow(image);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.newInstall();
        TestSupport.startServer();
        images.clear();
        // Authority "media" is the one MediaStore content URIs use, so the picker's query reaches
        // this provider.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    static String image(String folder, int color) throws Exception {
        String path = TestSupport.png(new File(folder, "IMG_" + images.size() + ".png"), color);
        // images.size() is still n here, so name and path agree. Dates count down from 1000,
        // newest first, and 1 equals MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.
        images.add(new Object[]{path, "IMG_" + images.size() + ".png", 1000L - images.size(), 1});
        return path;
    }

    static MultiImageSelectorActivity open(MainActivity main) {
        main.findViewById(R.id.rl_upload).performClick();
        // Peeking leaves the request queued, so a test can still take it with
        // getNextStartedActivity to deliver the result.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MultiImageSelectorActivity.class, request).setup().get();
    }

    @Test
    public void tickedScreenshotsComeBackAndTheFirstIsFramed() throws Exception {
        MainActivity main = DeviceCatalogueTest.firstLaunch();
        String folder = main.getCacheDir() + "/Screenshots";
        String red = image(folder, FrameTest.RED), green = image(folder, FrameTest.GREEN);
        MultiImageSelectorActivity picker = open(main);
        GridView grid = (GridView) picker.findViewById(R.id.grid);
        // Green (position 1) is ticked before red (position 0), so the result is [green, red]:
        // tick order, not grid order.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        picker.findViewById(R.id.commit).performClick();

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(green, red), result.getStringArrayListExtra("select_result"));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, result);
        assertEquals(FrameTest.GREEN, TestSupport.centrePixel(main.phoneImage));
    }

    @Test
    public void pickerRules() throws Exception {
        MainActivity main = DeviceCatalogueTest.firstLaunch();
        for (int i = 0; i < 10; i++) {
            // Images 0 to 5 go to Camera and 6 to 9 to Screenshots; Camera's images are newer, so
            // Camera is found first and takes spinner position 1.
            image(main.getCacheDir() + (i < 6 ? "/Camera" : "/Screenshots"), FrameTest.BLUE);
        }
        MultiImageSelectorActivity picker = open(main);
        GridView grid = (GridView) picker.findViewById(R.id.grid);
        Button commit = (Button) picker.findViewById(R.id.commit);

        // a folder narrows the grid, all images first
        Spinner folders = (Spinner) picker.findViewById(R.id.folder_spinner);
        assertEquals(Arrays.asList("所有图片", "Camera", "Screenshots"), Arrays.asList(
                folders.getItemAtPosition(0), folders.getItemAtPosition(1), folders.getItemAtPosition(2)));
        folders.setSelection(2);
        // The selection callback runs from the main looper, so it must be idled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, grid.getAdapter().getCount());
        folders.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, grid.getAdapter().getCount());

        // the tenth tick is refused; unticking frees a place
        for (int i = 0; i < 10; i++) grid.performItemClick(null, i, i);
        assertEquals("完成(9/9)", commit.getText().toString());
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 0, 0);
        // Unticking image 0 frees a place for image 9, so the list becomes images 1 to 9, still 9
        // of 9.
        grid.performItemClick(null, 9, 9);
        assertEquals("完成(9/9)", commit.getText().toString());
        commit.performClick();
        ArrayList<String> picked = shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result");
        assertEquals(images.get(9)[0], picked.get(8));
        assertEquals(images.get(1)[0], picked.get(0));
    }

    @Test
    public void backReturnsNothing() throws Exception {
        MultiImageSelectorActivity picker = open(DeviceCatalogueTest.firstLaunch());
        // Only commit sets a result, so back leaves the default RESULT_CANCELED.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
