/*
 * Drives the start screen's countdown on the main thread: each message with what 1 lowers the
 * activity's counter, updates its skip label and schedules the next message one second later. When
 * the counter reaches zero, it finishes the activity and opens MainActivity with a slide
 * transition.
 */
package xm.com.imagecut;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belvivex.daike.R;

class CountdownHandler extends Handler {
    final StartActivity activity;
    CountdownHandler(StartActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // The chain of delayed messages continues only while next is true, so clearing it
                // stops the countdown.
                if (activity.next) {
                    activity.countdown--;
                    // 倒计数完成后跳转到MainActivity
                    if (activity.countdown == 0) {
                        activity.finish();
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    activity.timerTextView.setText("跳过" + activity.countdown + "S");
                    // 每隔1000毫秒发送一个Message
                    Message m = activity.handler.obtainMessage(1);
                    activity.handler.sendMessageDelayed(m, 1000);
                }
                break;
        }

    }
}
