/*
 * Receives the poster response as a string and parses it with Gson into a PosterModel. It appends
 * the entries to the start screen's posters and then asks the screen to show them.
 */
package xm.com.imagecut;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import xm.com.imagecut.model.PosterModel;

class PosterCallback extends StringCallback {
    final StartActivity activity;

    PosterCallback(StartActivity activity) {
        this.activity = activity;
    }

    public void onResponse(String response, int id) {
        parseResponse(response, id);
    }

    public void onError(Call call, Exception e, int id) {
    }

    public void parseResponse(String response, int id) {
        PosterModel posterModel;
        try {
            posterModel = new Gson().fromJson(response, PosterModel.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON ends here, without calling showPoster.
            return;
        }
        if (posterModel != null && posterModel.error_code == 0 && posterModel.data != null && posterModel.data.size() > 0) {
            activity.posters.addAll(posterModel.data);
        }
        // Runs even when nothing was added, for example on a nonzero error_code or an empty data
        // list; onError never reaches it.
        activity.showPoster();
    }
}
