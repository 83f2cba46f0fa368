/*
 * Runs on the main thread, because MainActivity creates it in onCreate. It applies the results
 * that worker threads and callbacks post: it opens and closes the save dialog, reloads the device
 * list, and refreshes the drawer adapter and phone image.
 */
package xm.com.imagecut;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import xm.com.imagecut.util.NetworkUtils;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case MainActivity.SHOW_PROGRESSDIA:

                activity.progressDialog.show();
                break;


            case MainActivity.CLOSE_PROGRESSDIA:
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "图片已保存...", Toast.LENGTH_SHORT).show();
                break;
            // msg.obj must be an Integer position in devices. The list is reloaded first so the
            // device picks up its freshly stored uri before Glide loads it.
            case MainActivity.ADAPTER_DATA:
                activity.loadDevicesFromDb();
                activity.currentDevice = activity.devices.get((int) msg.obj);
                Glide.with(activity).load(activity.currentDevice.uri).into(activity.phoneImage);
                break;

            // Sent once the bundled devices are stored. The server is asked only now, so ImageHost
            // compares its list against a table that already includes the bundled devices.
            case MainActivity.UPDATE_DATA:
                activity.loadDevicesFromDb();

                if (
                        NetworkUtils.isNetworkAvailable(activity)) {
                    activity.fetchDeviceList();

                }

                activity.adapter.setSelectedPosition(activity.selectedPosition);
                activity.adapter.notifyDataSetChanged();
                break;


        }
        super.handleMessage(msg);
    }
}
