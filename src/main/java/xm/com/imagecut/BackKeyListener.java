package xm.com.imagecut;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for the save progress dialog. It swallows the back key so the dialog cannot be
 * dismissed while images are still being written.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    BackKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true for KEYCODE_BACK consumes both its down and up events. Any other key returns
     * false and keeps its normal dialog handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }
}
