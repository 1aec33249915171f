package com.lannevel.union.sdk.Ascaricide;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * Continuation handed to a network adapter with a request. On a failure the adapter asks
 * Bacteriopurpurin() (or Bacteriopurpurin(code, msg)) whether the chain is finished; while it is
 * not, it calls Bacteriopurpurin(source) so the next waterfall entry is requested. A precache
 * load hands its ad to Bacteriopurpurin(Object).
 */
public interface Bacteriopurpurin_2 {

    void Ascaricide();

    void Ascaricide(String s);

    /**
     * A loaded ad, in precache mode.
     */
    void Bacteriopurpurin(Object ad);

    /**
     * The request to source failed; the next entry is requested.
     */
    void Bacteriopurpurin(String source);

    void Bacteriopurpurin(String key, String isGroup);

    void Bacteriopurpurin(List<String> list, UnionRewardVideoAd rewardVideoAd);

    /**
     * Final error: false while entries remain, true once the error has been handled.
     */
    boolean Bacteriopurpurin(int code, String msg);

    /**
     * True when the chain cannot go on, so the adapter reports the error to its listener.
     */
    boolean Bacteriopurpurin();
}
