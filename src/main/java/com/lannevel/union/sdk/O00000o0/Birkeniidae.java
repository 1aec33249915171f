package com.lannevel.union.sdk.O00000o0;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.Deplumes.Bacteriopurpurin_2;
import com.lannevel.union.sdk.Preominate.Tukuler;
import com.lannevel.union.sdk.Slavdom.Hypogenic;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.Map;

import op.RewardVideoAd;

/**
 * "op" SDK: reward video and its bidding notices. Only reward videos are loaded from op, so the
 * notices for other kinds find no op ad and send nothing.
 */
public final class Birkeniidae {

    /**
     * Each close measures its duration from the latest show.
     */
    private static long lastShowTime = 0;

    /**
     * Bidding loss notice to the op reward video opAd; winAd won.
     */
    public static void Ascaricide(long slotId, Object winAd, Object opAd) {
        try {
            if (!(opAd instanceof Tukuler) || ((Tukuler) opAd).opRewardAd == null) {
                return;
            }
            int winPrice = price(slotId, winAd);
            if (winAd instanceof UnionRewardVideoAd) {
                // 有回传数据时使用回传的价格
                BiddingReportData reportData = com.lannevel.union.sdk.Slavdom.Evitate_2.Ascaricide("op", (UnionRewardVideoAd) winAd, (UnionRewardVideoAd) opAd);
                if (!TextUtils.isEmpty(reportData.getSource())) {
                    winPrice = (int) (reportData.getReportCpm() * 100);
                    ((Tukuler) opAd).getAdInfo().Unsaddle = reportData.getReportCpm() + "";
                    ((Tukuler) opAd).getAdInfo().Placidly = reportData.getSource();
                }
            }
            ((Tukuler) opAd).opRewardAd.sendLossNotice(winPrice, 1);
            Bacteriopurpurin_2.Bacteriopurpurin("op", slotId, winAd instanceof UnionRewardVideoAd ? ((UnionRewardVideoAd) winAd).getAdInfo() : null, opAd, "third_bidding_loss");
        } catch (Exception e) {
            Bacteriopurpurin_2.Bacteriopurpurin("op", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Bidding win notice to the op reward video opAd; lossAd is the best loser.
     */
    public static void Bacteriopurpurin(long slotId, Object opAd, Object lossAd) {
        try {
            if (!(opAd instanceof Tukuler) || ((Tukuler) opAd).opRewardAd == null || ((Tukuler) opAd).getAdInfo() == null) {
                return;
            }
            int lossPrice = price(slotId, lossAd);
            if (lossAd instanceof UnionRewardVideoAd) {
                BiddingReportData reportData = com.lannevel.union.sdk.Slavdom.Evitate_2.Bacteriopurpurin("op", (UnionRewardVideoAd) opAd, (UnionRewardVideoAd) lossAd);
                if (!TextUtils.isEmpty(reportData.getSource())) {
                    lossPrice = (int) (reportData.getReportCpm() * 100);
                    ((UnionRewardVideoAd) lossAd).getAdInfo().Unsaddle = reportData.getReportCpm() + "";
                    ((UnionRewardVideoAd) lossAd).getAdInfo().Placidly = reportData.getSource();
                }
            }
            ((Tukuler) opAd).opRewardAd.sendWinNotice(lossPrice);
            Bacteriopurpurin_2.Bacteriopurpurin("op", slotId, ((Tukuler) opAd).getAdInfo(), lossAd, "third_bidding_win");
        } catch (Exception e) {
            Bacteriopurpurin_2.Bacteriopurpurin("op", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * 加载激励视频广告。
     */
    public static void Bacteriopurpurin(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.Preominate listener) {
        if (!AdapterSupport.rewardRequest("op", adSlot, listener, "请求op激励视频广告错误")) {
            return;
        }
        final Tukuler rewardAd = new Tukuler();
        // The ad object is stored before loadAd(), because the load callback reads it back.
        rewardAd.opRewardAd = new RewardVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), new RewardVideoAd.Listener() {
            @Override
            public void onAdReady() {
                com.lannevel.union.sdk.Preominate.Bacteriopurpurin_2 info = new com.lannevel.union.sdk.Preominate.Bacteriopurpurin_2();
                info.Ascaricide = "op";
                info.Bacteriopurpurin = adSlot.getSlotId();
                info.Slavdom_3 = adSlot.getUnitId();
                info.Adherences = rewardAd.opRewardAd.getRequestId();
                info.Date = listener.posId;
                // With wf_switch "2" the price is the ad's own; otherwise the slot's.
                if ("2".equals(adSlot.getWf_switch())) {
                    info.Topsmelts = rewardAd.opRewardAd.getECPM();
                    info.Ballogan = String.valueOf(info.Topsmelts);
                    info.Norlander = String.format("%.2f", info.Topsmelts / 100f).replace(",", ".");
                } else {
                    info.Norlander = adSlot.getCpm();
                }
                info.Deplumes = adSlot.getAppInfo();
                info.Birkeniidae = adSlot.getWebInfo();
                info.Tesseratomy = adSlot.getAd_online_staus();
                info.Manks = adSlot.getWf_switch();
                info.Escapeway = adSlot.getWf_sort();
                info.Persuadingly = adSlot.getValid_time();
                info.Benzinduline = System.currentTimeMillis() - adSlot.getStartFetchTime();
                info.Gomerel = adSlot.getReq_count();
                info.Choko = adSlot.getRty_cn();
                info.Sigmoidoscopy = adSlot.isIs_force();
                rewardAd.setAdInfo(info);
                Bacteriopurpurin_2.Bacteriopurpurin(info);
                info.Benzinduline = 0;
                if (!listener.isRewardVideo)
                    Bacteriopurpurin_2.Ascaricide(info);
                // A precache request hands the ad to its callback, any other to the listener.
                if (listener.adInfo != null && listener.isRewardVideo)
                    listener.adInfo.Bacteriopurpurin(rewardAd);
                else if (listener.rewardListener != null)
                    listener.rewardListener.onLoad(rewardAd);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                if (!listener.isRewardVideo) {
                    Bacteriopurpurin_2.Bacteriopurpurin(adSlot, "op", 60007, code + ":" + msg);
                }
                Bacteriopurpurin_2.Ascaricide(adSlot, "op", code, msg);
                if (listener.adInfo != null) {
                    if (!listener.adInfo.Bacteriopurpurin(code, msg))
                        listener.adInfo.Bacteriopurpurin("op");
                } else if (listener.rewardListener != null) {
                    listener.rewardListener.onError(code, msg);
                }
            }

            @Override
            public void onAdShow() {
                lastShowTime = System.currentTimeMillis();
                if (rewardAd.getAdInteractionListener() != null)
                    rewardAd.getAdInteractionListener().onAdShow();
                if (rewardAd.getAdInfo() != null) {
                    rewardAd.getAdInfo().Padmelon = rewardAd.getCacheTime();
                }
                Bacteriopurpurin_2.Preominate(rewardAd.getAdInfo());
            }

            @Override
            public void onAdClick() {
                if (rewardAd.getAdInteractionListener() != null)
                    rewardAd.getAdInteractionListener().onAdVideoBarClick();
                Bacteriopurpurin_2.Slavdom(rewardAd.getAdInfo());
            }

            @Override
            public void onReward() {
                if (rewardAd.getAdInteractionListener() != null)
                    rewardAd.getAdInteractionListener().onRewardVerify(true, com.lannevel.union.sdk.Slavdom.Date.configFlag ? 2 : 1, 0, "");
                com.lannevel.union.sdk.Slavdom.Date.showingFlag = true;
                Map<String, String> map = Bacteriopurpurin_2.Unbankably(rewardAd.getAdInfo());
                map.put("trans_id", rewardAd.opRewardAd.getRequestId() + "");
                ReportHandler.onEvent("ad_reward", map);
            }

            @Override
            public void onVideoPlayComplete() {
                if (rewardAd.getAdInteractionListener() != null)
                    rewardAd.getAdInteractionListener().onVideoComplete();
                Bacteriopurpurin_2.Date(rewardAd.getAdInfo());
            }

            @Override
            public void onAdClose() {
                FeedDialogUtils.showAgainDialog(rewardAd.getAdInteractionListener(), rewardAd.getAdInfo());
                Bacteriopurpurin_2.Deplumes(rewardAd.getAdInfo());
                Bacteriopurpurin_2.Bacteriopurpurin(rewardAd.getAdInfo(), System.currentTimeMillis() - lastShowTime);
                Hypogenic.Bacteriopurpurin(rewardAd.getAdInfo());
            }
        });
        rewardAd.opRewardAd.loadAd();
    }

    /**
     * The other reward video's price in fen; 价格为"1"时按最低cpm计算. Without it, the slot's
     * average price.
     */
    private static int price(long slotId, Object other) {
        if (!(other instanceof UnionRewardVideoAd) || ((UnionRewardVideoAd) other).getAdInfo() == null) {
            return (int) (AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100);
        }
        com.lannevel.union.sdk.Preominate.Bacteriopurpurin_2 info = ((UnionRewardVideoAd) other).getAdInfo();
        String cpm = "1".equals(info.Norlander) ? String.valueOf(AdTool.getAdTool().getAdxManager().getLowestCpm(info.Bacteriopurpurin)) : info.Norlander;
        return (int) (Double.parseDouble(cpm) * 100);
    }
}
