/*
 * Loads the adx exchange's own ads (reward video, splash, draw and feed) from its ad server and
 * wraps each JSON ad in the union ad type the host uses. Every load goes through request, which
 * builds a JSON body and calls the server on the slot's thread pool. The outcome is posted back to
 * the main thread as an Answer: onAds gets a non-empty array, and onError gets any other outcome.
 * Each loader then builds the wrappers and their AdInfo from the JSON ads; on error it either
 * moves the waterfall callback on or tells the listener. Views are made in context(), which
 * prefers the current non-ad activity.
 */
package com.lannevel.union.sdk.O00000o0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.union.sdk.Preominate.AdInfo;
import com.lannevel.union.sdk.Preominate.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.Preominate.UnionSplashAdImpl;
import com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The adx exchange's own ("liquid") ads: reward video (ad type "adx" or "ctest"), splash, draw and
 * feed, each loaded by an ad request to the adx ad server. Unlike the network adapters it takes the
 * listener and the waterfall callback directly; the adx ads are tracked by the ad server, not by
 * the union reports.
 */
public final class AdxAdapter {

    /** The ad server's answer, on the main thread. */
    private interface Answer {
        /**
         * Called only with a non-empty array, so index 0 always exists.
         */
        void onAds(JSONArray ads);

        /**
         * code is the server's own code, 60008 when the server said 0 but sent no ads, or -1 when
         * the call or its parsing failed.
         */
        void onError(int code, String msg);
    }

    /**
     * 加载激励视频广告: a liquid splash shown full screen; the ad counts as watched when its
     * countdown runs out, a skip gives no reward.
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final String adType, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback, final boolean precache) {
        // A missing slot is told only to the listener; the waterfall callback is not told.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求adx激励视频广告错误");
            }
            return;
        }
        // A single ad is asked for. adType is sent as ad_type and also serves as the info source
        // and the waterfall source.
        request(adSlot, adType, "reward", 1, new Answer() {
            @Override
            public void onAds(JSONArray ads) {
                final UnionRewardVideoAdImpl rewardAd = new UnionRewardVideoAdImpl();
                // Only the first ad of the answer is used.
                rewardAd.liquidRewardAd = new LiquidSplashAd(context(), ads.optJSONObject(0));
                rewardAd.setAdInfo(info(adSlot, adType, ads.optJSONObject(0)));
                rewardAd.liquidRewardAd.setInteractionListener(new LiquidSplashAd.InteractionListener() {
                    @Override
                    public void onAdClick(View view) {
                        if (rewardAd.getAdInteractionListener() != null)
                            rewardAd.getAdInteractionListener().onAdVideoBarClick();
                    }

                    @Override
                    public void onAdShow(View view) {
                        if (rewardAd.getAdInteractionListener() != null)
                            rewardAd.getAdInteractionListener().onAdShow();
                    }

                    @Override
                    public void onAdSkip() {
                        // A skip removes the view and reports the reward as not granted.
                        close(false);
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (rewardAd.getAdInteractionListener() != null)
                            rewardAd.getAdInteractionListener().onVideoComplete();
                        // Complete is sent before close, so the listener hears complete first and
                        // then the reward result.
                        close(true);
                    }

                    // Detaches the view from the parent that showRewardVideoAd added it to. It
                    // then reports the reward result, shows the show-again dialog and refills.
                    private void close(boolean rewarded) {
                        View view = rewardAd.liquidRewardAd.getView();
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        if (rewardAd.getAdInteractionListener() != null)
                            rewardAd.getAdInteractionListener().onRewardVerify(rewarded, com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.configFlag ? 2 : 1, 0, "");
                        FeedDialogUtils.showAgainDialog(rewardAd.getAdInteractionListener(), rewardAd.getAdInfo());
                        com.lannevel.union.sdk.Slavdom.VideoAdDispatcher.refillAfterClose(rewardAd.getAdInfo());
                    }
                });
                // A precache request hands the ad to its callback, any other to the listener.
                if (callback != null && precache)
                    callback.onAdLoaded(rewardAd);
                else if (listener != null)
                    listener.onLoad(rewardAd);
            }

            @Override
            public void onError(int code, String msg) {
                // With a waterfall, a false from finishWithError moves on to the next entry under
                // this adType. The listener hears the error only when there is no waterfall.
                if (callback != null) {
                    if (!callback.finishWithError(code, msg))
                        callback.loadNext(adType);
                } else if (listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }

    /**
     * Shows a loaded reward video over the activity's content.
     */
    public static void showRewardVideoAd(LiquidSplashAd liquidSplashAd, Activity activity) {
        View view = liquidSplashAd.getView();
        // The view is added only when it has no parent, so a second show does not add it twice;
        // the reward close removes it again.
        if (view.getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 加载开屏广告: the splash wrapper shows the liquid splash in render.
     */
    public static void loadSplashAd(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener listener, final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求adx开屏广告错误");
            }
            return;
        }
        // Splash always sends ad type "adx" and a count of 1. The ad goes only to the listener,
        // never to the callback.
        request(adSlot, "adx", "splash", 1, new Answer() {
            @Override
            public void onAds(JSONArray ads) {
                if (listener != null)
                    listener.onLoad(new UnionSplashAdImpl(new LiquidSplashAd(context(), ads.optJSONObject(0)), info(adSlot, "adx", ads.optJSONObject(0))));
            }

            @Override
            public void onError(int code, String msg) {
                // next returns true when the waterfall took over; only when it returns false does
                // the listener get the error.
                if (!AdapterSupport.next("adx", callback) && listener != null)
                    listener.onError(code, msg);
            }
        });
    }

    /**
     * 加载draw视频广告: the slot's ad count of liquid draw ads.
     */
    public static void loadDrawVideoAd(final UnionAdSlot adSlot, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求adx draw广告错误");
            }
            return;
        }
        // The slot's ad count is sent as at least 1, because request raises anything lower.
        request(adSlot, "adx", "draw", adSlot.getAdCount(), new Answer() {
            @Override
            public void onAds(JSONArray ads) {
                List<UnionDrawVideoAd> list = new ArrayList<>();
                // Every ad in the answer becomes one wrapper, so the list may be shorter or longer
                // than the count asked for.
                for (int i = 0; i < ads.length(); i++) {
                    list.add(new UnionDrawVideoAdImpl(new LiquidDrawVideoAd(context(), ads.optJSONObject(i)), info(adSlot, "adx", ads.optJSONObject(i)), adSlot));
                }
                if (listener != null)
                    listener.onLoad(list);
            }

            @Override
            public void onError(int code, String msg) {
                if (!AdapterSupport.next("adx", callback) && listener != null)
                    listener.onError(code, msg);
            }
        });
    }

    /**
     * 加载信息流广告: the slot's ad count of liquid video ads; each plays once its view is
     * attached.
     */
    public static void loadFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener, final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求adx信息流广告错误");
            }
            return;
        }
        request(adSlot, "adx", "feed", adSlot.getAdCount(), new Answer() {
            @Override
            public void onAds(JSONArray ads) {
                List<UnionFeedAd> list = new ArrayList<>();
                for (int i = 0; i < ads.length(); i++) {
                    final com.lannevel.union.sdk.Preominate.UnionFeedAdImpl feedAd = new com.lannevel.union.sdk.Preominate.UnionFeedAdImpl(adSlot);
                    final LiquidDrawVideoAd ad = new LiquidDrawVideoAd(context(), ads.optJSONObject(i));
                    feedAd.liquidFeedAd = ad;
                    feedAd.setAdInfo(info(adSlot, "adx", ads.optJSONObject(i)));
                    ad.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (feedAd.getInteractionListener() != null)
                                feedAd.getInteractionListener().onAdClick(view);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if (feedAd.getInteractionListener() != null)
                                feedAd.getInteractionListener().onAdShow(view);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                        }
                    });
                    // Rendered at once; the render callbacks above do nothing.
                    ad.render();
                    // Playback waits until the view is attached to a window; detaching the view
                    // does not stop it.
                    ad.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            ad.startVideo();
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                        }
                    });
                    list.add(feedAd);
                }
                if (listener != null)
                    listener.onLoad(list);
            }

            @Override
            public void onError(int code, String msg) {
                if (!AdapterSupport.next("adx", callback) && listener != null)
                    listener.onError(code, msg);
            }
        });
    }

    /**
     * Asks the ad server for count ads of the kind for the slot's unit, off the main thread; the
     * answer comes back on the main thread. No ad, a failed request or an unreadable answer is an
     * error.
     */
    private static void request(final UnionAdSlot adSlot, final String adType, final String kind, final int count, final Answer answer) {
        // Runs on the pool for this slot id, so the network call stays off the main thread.
        ExecutorServiceFactory.getThreadPool(adSlot.getSlotId()).execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String msg = "";
                JSONArray ads = null;
                try {
                    AdTool tool = AdTool.getAdTool();
                    // For example, an ad count of 0 is sent as count 1.
                    JSONObject body = new JSONObject()
                            .put("app_id", tool.getAppId())
                            .put("slot_id", adSlot.getSlotId())
                            .put("unit_id", adSlot.getUnitId())
                            .put("ad_type", adType)
                            .put("kind", kind)
                            .put("count", Math.max(count, 1))
                            .put("rpm", adSlot.getRpm());
                    // Any exception here, including JSON parsing, leaves code at -1 and ads null,
                    // and puts the exception's message in msg.
                    JSONObject result = new JSONObject(tool.request("/ad", body.toString()));
                    code = result.optInt("code", -1);
                    msg = result.optString("msg");
                    ads = result.optJSONArray("ads");
                } catch (Exception e) {
                    msg = String.valueOf(e.getMessage());
                }
                // Copied into finals so the main-thread runnable can read them.
                final int finalCode = code;
                final String finalMsg = msg;
                final JSONArray finalAds = ads;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs code 0 and at least one ad. Code 0 with no ads becomes
                        // 60008; any other code, such as -1 after an exception, is passed on as it
                        // is.
                        if (finalCode == 0 && finalAds != null && finalAds.length() > 0) {
                            answer.onAds(finalAds);
                        } else {
                            answer.onError(finalCode == 0 ? 60008 : finalCode, finalMsg);
                        }
                    }
                });
            }
        });
    }

    /** The info of an adx ad: the slot's fields, and with wf_switch "2" the ad's own price. */
    private static AdInfo info(UnionAdSlot adSlot, String adType, JSONObject ad) {
        // Unlike AdapterSupport.baseInfo, the request id, title and duration come from the JSON
        // ad, and most other slot fields are left out.
        AdInfo info = new AdInfo();
        info.source = adType;
        info.slotId = adSlot.getSlotId();
        info.unitId = adSlot.getUnitId();
        info.requestId = ad.optString("id");
        info.title = ad.optString("title");
        // The answer's duration is multiplied by 1000: 15 becomes 15000, and a missing duration
        // gives 0.
        info.videoDuration = ad.optDouble("duration", 0) * 1000;
        if ("2".equals(adSlot.getWf_switch())) {
            // For example, price 850 gives ecpm 850 and cpm "8.50"; a missing price gives 0 and
            // "0.00".
            info.ecpm = ad.optInt("price");
            info.cpm = String.format("%.2f", info.ecpm / 100f).replace(",", ".");
        } else {
            info.cpm = adSlot.getCpm();
        }
        info.wfSwitch = adSlot.getWf_switch();
        info.wfSort = adSlot.getWf_sort();
        info.validTime = adSlot.getValid_time();
        return info;
    }

    /** The context the ad views are made in: the host's current activity, else the application. */
    private static Context context() {
        // Prefers the current activity that is not an ad's own; with none, the tool's context is
        // used.
        Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
        return activity != null ? activity : AdTool.getAdTool().getContext();
    }
}
