/*
 * Runs the same cache-then-download flow for one phone detail's image URL. A cached PNG path is
 * reused; otherwise Glide downloads the bitmap on this thread and ImageStorage saves it. The
 * resulting path is handed to the host activity's updateDeviceUri, and no handler message is
 * posted.
 */
package xm.com.imagecut;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

import xm.com.imagecut.util.ImageStorage;
import xm.com.imagecut.model.PhoneModel;

class PhoneImageThread extends Thread {
    final ImageHost owner;
    final PhoneModel.PhoneDetail detail;
    PhoneImageThread(ImageHost host, PhoneModel.PhoneDetail detail) {
        this.owner = host;
        this.detail = detail;
    }

    public void run() {
        try {
            String cachedImage = ImageStorage.findCachedImage(2, detail.getImage());
            if (cachedImage == null) {

                Bitmap bitmap = Glide.with(this.owner.activity).load(detail.getImage()).asBitmap().into(-1, -1).get();
                if (bitmap != null)
                    cachedImage = ImageStorage.saveBitmapForUrl(bitmap, detail.getImage());

            }
            // Skipped when the download is interrupted or fails, since those exceptions are only
            // printed.
            owner.activity.updateDeviceUri(cachedImage, detail.getImage());
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        } catch (ExecutionException e2) {
            e2.printStackTrace();
        }
    }
}
