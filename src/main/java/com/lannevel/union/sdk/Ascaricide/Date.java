package com.lannevel.union.sdk.Ascaricide;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * 插屏广告的直接加载
 * A direct request has no waterfall behind it: the chain is always finished, so a failure goes to
 * the listener.
 */
public final class Date implements Bacteriopurpurin_2 {
    UnionAdSlot slot;
    UnionInteractionAd.UnionInteractionAdListener listener;

    public Date(UnionAdSlot adSlot, UnionInteractionAd.UnionInteractionAdListener listener) {
        this.slot = adSlot;
        this.listener = listener;
    }

    @Override
    public final void Ascaricide() {
    }

    @Override
    public final void Ascaricide(String s) {
    }

    @Override
    public final void Bacteriopurpurin(Object ad) {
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
        if (listener != null) {
            listener.onError(code, msg);
        }
        return true;
    }

    @Override
    public final boolean Bacteriopurpurin() {
        return true;
    }
}
