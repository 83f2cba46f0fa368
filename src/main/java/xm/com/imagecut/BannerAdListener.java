package xm.com.imagecut;

import android.util.Log;

import com.qq.e.ads.banner.AbstractBannerADListener;

/**
 * Listens to the banner ad in MainActivity. It logs results and, when no ad is delivered, asks the
 * same banner to load again.
 */
class BannerAdListener extends AbstractBannerADListener {
    final MainActivity activity;

    BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls loadAD on activity.bv again right away, so each no-ad result starts another request
     * with no delay.
     */
    @Override
    public void onNoAD(int errorCode) {
        Log.i("AD_DEMO", "BannerNoAD，eCode=" + errorCode);
        activity.bv.loadAD();
    }

    @Override
    public void onADReceiv() {
        Log.i("AD_DEMO", "ONBannerReceive");

    }
}
