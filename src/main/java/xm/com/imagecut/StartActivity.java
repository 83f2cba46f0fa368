/*
 * The fullscreen splash screen. It starts a 6-step countdown whose first tick is posted after 1000
 * ms, and fetches promotion posters when a network is available. Tapping the timer goes on to
 * MainActivity, and tapping the poster opens WebActivity with the first poster's name and URL.
 * next is cleared on each path where the user leaves this screen.
 */
package xm.com.imagecut;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvivex.daike.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import xm.com.imagecut.model.PosterModel;
import xm.com.imagecut.util.NetworkUtils;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Seconds shown on the timer, starting at 6; CountdownHandler works from it.
     */
    int countdown = 6;
    Handler handler;
    TextView timerTextView;
    ImageView defaultPoster, currentPoster;
    boolean next = true;
    List<PosterModel.Poster> posters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        timerTextView = (TextView) findViewById(R.id.tv_time);
        defaultPoster = (ImageView) findViewById(R.id.iv_defult_poster);
        currentPoster = (ImageView) findViewById(R.id.iv_poster);
        timerTextView.setOnClickListener(this);
        currentPoster.setOnClickListener(this);
        loadPosterIfConnected();
        handler = new CountdownHandler(this);
        Message message = handler.obtainMessage(1);
        // Message what is 1 and delayed 1000 ms, so the first tick lands one second after start.
        handler.sendMessageDelayed(message, 1000);

    }


    private void loadPosterIfConnected() {
        if (NetworkUtils.isNetworkAvailable(this)) {
             fetchPosters();
        }
    }

    private void fetchPosters() {
        OkHttpUtils
                .post()
                .url("http://dev.app-host.example/dome/appapi/startup/get")
                .build()
                .execute(new PosterCallback(this));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_time) {
            next = false;
            finish();
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        // Poster taps do nothing offline or before PosterCallback has filled posters; only the
        // first poster is used.
        if (v.getId() == R.id.iv_poster) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                if (posters == null || posters.size() <= 0)
                    return;
                next = false;
                finish();
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("name", posters.get(0).getName());
                intent.putExtra("url", posters.get(0).getUrl());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        }
    }

    /**
     * Shows the first poster over the default one; it stays hidden while the list is empty.
     */
    void showPoster() {
        if (posters != null && posters.size() > 0) {
            currentPoster.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(posters.get(0).getImage())
                    .into(currentPoster);

        }
    }

    /**
     * Clears next as well, so leaving with back is treated like the other user exits.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        next = false;
    }
}
