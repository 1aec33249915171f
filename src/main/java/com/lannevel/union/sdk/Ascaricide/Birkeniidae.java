package com.lannevel.union.sdk.Ascaricide;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * 激励视频广告的直接加载
 * A direct request has no waterfall behind it, so a failure goes to the listener held by the
 * Preominate record, and a precache load hands its ad to that listener.
 */
public final class Birkeniidae implements Bacteriopurpurin_2 {
    UnionAdSlot slot;
    com.lannevel.union.sdk.Preominate.Preominate preominate;
    String source;

    public Birkeniidae(UnionAdSlot adSlot, com.lannevel.union.sdk.Preominate.Preominate preominate, String source) {
        this.slot = adSlot;
        this.preominate = preominate;
        this.source = source;
    }

    @Override
    public final void Ascaricide() {
    }

    @Override
    public final void Ascaricide(String s) {
    }

    /**
     * A cast that does not match throws ClassCastException to the adapter.
     */
    @Override
    public final void Bacteriopurpurin(Object ad) {
        if (preominate != null && preominate.rewardListener != null) {
            preominate.rewardListener.onLoad((UnionRewardVideoAd) ad);
        }
    }

    @Override
    public final void Bacteriopurpurin(String s) {
    }

    @Override
    public final void Bacteriopurpurin(String key, String isGroup) {
    }

    @Override
    public final void Bacteriopurpurin(List<String> list, UnionRewardVideoAd rewardVideoAd) {
    }

    /**
     * The listener gets the error once, and true tells the adapter it was handled.
     */
    @Override
    public final boolean Bacteriopurpurin(int code, String msg) {
        if (preominate != null && preominate.rewardListener != null) {
            preominate.rewardListener.onError(code, msg);
        }
        return true;
    }

    @Override
    public final boolean Bacteriopurpurin() {
        return true;
    }
}
