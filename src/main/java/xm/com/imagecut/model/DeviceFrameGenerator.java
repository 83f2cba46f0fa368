/*
 * Draws a screenshot into the screen rectangle of a device's frame image and saves framed bitmaps
 * as PNG files under Pictures/带壳截屏 in BitmapIo.externalPath, reporting through Callback.
 * generateFrame decodes both images, calls startingImage, draws, frees the screenshot and hands
 * the frame bitmap to the caller. saveImgToSDCard then writes that bitmap and frees it. Failures
 * go to failedImage and end the call early.
 */
package xm.com.imagecut.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import xm.com.imagecut.util.BitmapIo;
import xm.com.imagecut.util.BitmapUtils;

/**
 * 把截图画进机型外壳的屏幕位置，并保存到SD卡
 */
public class DeviceFrameGenerator {
    public interface Callback {
        void startingImage(Bitmap img);

        void failedImage(String imgPath, String reason, String description);

        void doneImage(Uri newImagePath);
    }

    private final Callback callback;
    private final Device device;

    public DeviceFrameGenerator(Context context, Callback callback, Device device, boolean withShadow,
                                boolean withGlare, boolean blurBackground, boolean cropped, int backgroundColor,
                                int shadowRadius, int padding, int position) {
        this.callback = callback;
        this.device = device;
    }

    public Bitmap generateFrame(String path) {
        Bitmap screenshot = BitmapFactory.decodeFile(path);
        if (screenshot == null) {
            callback.failedImage(path, "截图无法读取", path);
            return null;
        }
        // Must be mutable, since a Canvas can only draw into a mutable bitmap.
        Bitmap frame = BitmapUtils.decodeMutableFile(device.uri);
        if (frame == null) {
            BitmapUtils.recycleBitmap(screenshot);
            callback.failedImage(path, "机型图片无法读取", device.uri);
            return null;
        }
        callback.startingImage(screenshot);
        // Right and bottom are offset plus size: offset (61, 211) with size (750, 1336) gives
        // Rect(61, 211, 811, 1547).
        Rect port = new Rect(device.portOffset.x, device.portOffset.y,
                device.portOffset.x + device.portSize.x, device.portOffset.y + device.portSize.y);
        // A null source rect stretches the whole screenshot to the port whatever its aspect ratio;
        // the filter flag smooths the scaling.
        new Canvas(frame).drawBitmap(screenshot, null, port, new Paint(Paint.FILTER_BITMAP_FLAG));
        BitmapUtils.recycleBitmap(screenshot);
        return frame;
    }

    public void saveImgToSDCard(Bitmap bitmap, int id) {
        saveImgToSDCardNoRecycle(bitmap, id);
        // The bitmap is recycled even when saving failed, so the caller must not use it
        // afterwards; saveImgToSDCardNoRecycle keeps it.
        BitmapUtils.recycleBitmap(bitmap);
    }

    public void saveImgToSDCardNoRecycle(Bitmap bitmap, int id) {
        File dir = new File(BitmapIo.externalPath, Environment.DIRECTORY_PICTURES + "/带壳截屏");
        String filename = new File(dir, BitmapIo.timestampName() + "_" + id + ".png").getPath();
        try {
            BitmapUtils.ensureDirectory(dir);
        } catch (IOException e) {
            callback.failedImage(filename, "目录无法创建", e.getMessage());
            return;
        }
        String path = BitmapIo.saveBitmap(bitmap, filename, 100, Bitmap.CompressFormat.PNG);
        if (path.isEmpty()) {
            callback.failedImage(filename, "图片保存失败", filename);
        } else if (id == 0) {
            callback.doneImage(Uri.fromFile(new File(path)));
        }
    }
}
