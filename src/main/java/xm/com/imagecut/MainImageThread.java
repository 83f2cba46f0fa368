/*
 * Fetches the current device's image off the main thread. It reuses the PNG already cached for the
 * URL, or downloads the image with Glide and caches it. It then passes the path to the activity
 * and posts an ADAPTER_DATA message carrying the list position to the activity's handler.
 */
package xm.com.imagecut;

import android.graphics.Bitmap;
import android.os.Message;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

import xm.com.imagecut.util.ImageStorage;

class MainImageThread extends Thread {
    final MainActivity activity;
    final int position;
    MainImageThread(MainActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void run() {
        try {
            String bitmapPath = ImageStorage.findCachedImage(2, activity.currentDevice.url);
            if (bitmapPath == null) {
                // The Glide get() call blocks until the bitmap is ready, which is why this work
                // runs on its own thread.
                Bitmap bitmap = Glide.with(activity).load(activity.currentDevice.url).asBitmap().into(-1, -1).get();
                if (bitmap != null) {
                    bitmapPath = ImageStorage.saveBitmapForUrl(bitmap, activity.currentDevice.url);
                }
            }
            // bitmapPath can still be null here, or empty after a failed save; on interruption or
            // a download error neither the update nor the message happens.
            activity.updateDeviceUri(bitmapPath, activity.currentDevice.url);
            Message message = new Message();
            message.what = MainActivity.ADAPTER_DATA;
            message.obj = position;
            activity.handler.sendMessage(message);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        } catch (ExecutionException e2) {
            e2.printStackTrace();
        }
    }
}
