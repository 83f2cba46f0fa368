/*
 * Seeds the device table from the bundled devices.json on a background thread. For each entry it
 * reuses a cached image for the entry's URL when there is one, or saves the bundled PNG under that
 * URL. It then inserts the device and posts UPDATE_DATA, so the main thread reloads the list and
 * may fetch more devices from the server.
 */
package xm.com.imagecut;

import android.graphics.Bitmap;

import com.google.gson.Gson;

import java.util.List;

import xm.com.imagecut.model.Device;
import xm.com.imagecut.model.PhoneModel;
import xm.com.imagecut.util.BitmapIo;
import xm.com.imagecut.util.ImageStorage;

class LoadDevicesTask implements Runnable {
    final MainActivity activity;

    LoadDevicesTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // A missing or unreadable asset makes fromJson or getData yield null, and the next lines
        // would then fail; nothing here guards against that.
        String devicesJson = ImageStorage.readAssetText(activity, "devices.json");
        PhoneModel phoneModel = new Gson().fromJson(devicesJson, PhoneModel.class);
        List<PhoneModel.PhoneDetail> phoneDetailList = phoneModel.getData();
        // The first entry is skipped. On the first run this task follows insertDefaultDevice,
        // which has already added one device by hand.
        phoneDetailList.remove(0);
        for (PhoneModel.PhoneDetail detail : phoneDetailList) {
            Device device = new Device();
            device.setColor(detail.getType());
            device.setUrl(detail.getImage());

            // Checks the local image cache keyed by the entry's image URL, so a rerun does not
            // write the bundled PNG again.
            String uri = ImageStorage.findCachedImage(2, detail.getImage());
            if (uri == null) {
                // The bundled asset is named after the entry's nickname plus ".png". If the asset
                // is missing, uri stays null and that device's image is loaded later, on
                // selection.
                Bitmap bitmap = BitmapIo.loadAssetBitmap(activity, detail.getNickname() + ".png");
                if (bitmap != null) {
                    uri = ImageStorage.saveBitmapForUrl(bitmap, detail.getImage());
                }
            }

            device.setUri(uri);
            device.setPortOffset(detail.getPortoffsetx(), detail.getPortoffsety());
            device.setPortSize(detail.getPortsizex(), detail.getPortsizey());
            device.setName(detail.getName());
            // Runs on this worker thread, so database writes happen here while the UI keeps going.
            activity.saveDevice(device);
        }
        // Only the message crosses to the main thread. The list reload and adapter refresh happen
        // in MainHandler, where touching views is allowed.
        activity.handler.sendEmptyMessage(MainActivity.UPDATE_DATA);
    }
}
