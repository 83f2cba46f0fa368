/*
 * Handles the server response holding the device list. It parses the JSON into PhoneModel and
 * stores only entries beyond what MainActivity already holds in its devices list. Each new entry
 * is written to the database with an empty uri, and a PhoneImageThread is started for it. Failures
 * only log, and parse errors return quietly.
 */
package xm.com.imagecut;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import xm.com.imagecut.model.Device;
import xm.com.imagecut.model.PhoneModel;

class ImageHost extends StringCallback {
    final MainActivity activity;

    ImageHost(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands the body straight to parseDeviceList; the request id is passed along but not used
     * there.
     */
    @Override
    public void onResponse(String response, int id) {

        parseDeviceList(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.i("ttttttt", String.valueOf(e.getMessage()));
    }

    /**
     * Malformed JSON, a null model or null data leaves the database untouched. New entries are
     * found by count, not by identity. For example, with 12 server entries and 9 local devices,
     * the first 9 are removed and the last 3 are saved. This assumes the server keeps the older
     * entries first. activity.devices is not refreshed here, so the list shows the new rows only
     * after the next loadDevicesFromDb.
     */
    public void parseDeviceList(String response, int id) {
        PhoneModel phoneModel;
        try {
            phoneModel = new Gson().fromJson(response, PhoneModel.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        if (phoneModel == null || phoneModel.getData() == null) {
            return;
        }
        List<PhoneModel.PhoneDetail> phoneDetailList = phoneModel.getData();
        int newDeviceCount = phoneDetailList.size() - activity.devices.size();
        if (newDeviceCount > 0) {
            for (int i = 0; i < activity.devices.size(); i++) {
                phoneDetailList.remove(0);
            }

            for (PhoneModel.PhoneDetail detail : phoneDetailList) {
                Device device = new Device();
                device.setColor(detail.getType());
                device.setUrl(detail.getImage());
                // An empty uri marks a device whose image is not yet stored locally; onItemClick
                // tests for this.
                device.setUri("");
                device.setPortOffset(detail.getPortoffsetx(), detail.getPortoffsety());
                device.setPortSize(detail.getPortsizex(), detail.getPortsizey());
                device.setName(detail.getName());
                activity.saveDevice(device);
                new PhoneImageThread(this, detail).start();

            }
        }

    }

}
