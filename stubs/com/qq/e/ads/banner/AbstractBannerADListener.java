package com.qq.e.ads.banner;

/**
 * Stand-in for the ad SDK's banner listener.
 */
public abstract class AbstractBannerADListener {
    public abstract void onNoAD(int code);

    public abstract void onADReceiv();
}
