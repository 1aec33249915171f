package com.lannevel.union.sdk.Ascaricide;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * draw视频广告的瀑布流加载
 */
public final class Cystine implements Bacteriopurpurin_2 {
    UnionAdSlot slot;
    UnionDrawVideoAd.UnionDrawVideoAdListener listener;
    List<AdSetting.Data.As.Wf.So> adList;
    Handler handler;
    boolean flag;

    public Cystine(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adList, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        this.slot = adSlot;
        this.listener = listener;
        this.adList = adList;
        flag = true;
        handler = new Handler(Looper.getMainLooper());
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

    /**
     * Takes the next entry, copies it into the slot and removes it, then loads it on the main
     * looper by the routes Date uses for draw: ks, gdt, adx, and tt for any other source.
     */
    @Override
    public final void Bacteriopurpurin(String s) {
        if (slot == null || listener == null) {
            return;
        }
        if (adList == null || adList.size() == 0) {
            return;
        }
        // 取出瀑布流中的第一个配置，加载后移除
        final String id = adList.get(0).getId();
        final String unitId = adList.get(0).getSi();
        slot.setWf_sort("" + adList.get(0).getPos());
        slot.setWf_switch("1");
        slot.setValid_time(adList.get(0).getVt());
        slot.setCpm(adList.get(0).getCpm());
        adList.remove(0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                slot.setUnitId(unitId);
                if ("ks".equalsIgnoreCase(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    com.lannevel.union.sdk.O00000o0.Evitate_2.Bacteriopurpurin(slot, Cystine.this, listener, "", flag);
                } else if ("gdt".equalsIgnoreCase(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    com.lannevel.union.sdk.O00000o0.Slavdom.Bacteriopurpurin(slot, Cystine.this, listener, "", flag);
                } else if ("adx".equalsIgnoreCase(id)) {
                    com.lannevel.union.sdk.O00000o0.Preominate.Bacteriopurpurin(slot, listener, Cystine.this);
                } else {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    com.lannevel.union.sdk.O00000o0.Cystine.Bacteriopurpurin(slot, Cystine.this, listener, "", flag);
                }
            }
        });
    }

    @Override
    public final void Bacteriopurpurin(String key, String isGroup) {
    }

    @Override
    public final void Bacteriopurpurin(List<String> list, UnionRewardVideoAd rewardVideoAd) {
    }

    /**
     * False while entries remain; otherwise the listener gets the error and true is returned.
     */
    @Override
    public final boolean Bacteriopurpurin(int code, String msg) {
        if (!Bacteriopurpurin()) {
            return false;
        }
        if (listener != null) {
            listener.onError(code, msg);
        }
        return true;
    }

    /**
     * True when the waterfall is finished: slot or listener is missing, or no entries are left.
     */
    @Override
    public final boolean Bacteriopurpurin() {
        if (slot == null || listener == null) {
            return true;
        }
        return adList == null || adList.size() == 0;
    }
}
