/*
 * Gives each gdt reward SDK listener its own reward ad wrapper, created together with it, so the
 * loader and the SDK callbacks work on the same object.
 */
package com.lannevel.union.sdk.Preominate;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;

/**
 * Base of the gdt reward loader's SDK listener: it carries the reward ad being loaded, which the
 * loader fills with the SDK's ad object before loading.
 */
public abstract class GdtRewardListener implements RewardVideoADListener {
    public final UnionRewardVideoAdImpl rewardAd = new UnionRewardVideoAdImpl();
    /** Set once the first click's download handling has run. */
    public boolean clickReported;
}
