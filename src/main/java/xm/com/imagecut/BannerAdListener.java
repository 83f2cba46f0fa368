package xm.com.imagecut;

import android.util.Log;

import com.qq.e.ads.banner.AbstractBannerADListener;

class BannerAdListener extends AbstractBannerADListener {
    final MainActivity activity;

    BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoAD(int arg0) {
        Log.i("AD_DEMO", "BannerNoAD，eCode=" + arg0);
        activity.bv.loadAD();
    }

    @Override
    public void onADReceiv() {
        Log.i("AD_DEMO", "ONBannerReceive");

    }
}
