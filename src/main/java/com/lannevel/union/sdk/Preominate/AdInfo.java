/*
 * Holds everything known about one loaded ad as plain public fields, which the network adapters
 * fill and the reporting and bidding code read. The static factories cover the gdt ad types, and
 * each one funnels into the private Map-based builder. That builder sets the source tag, slot and
 * unit, and takes the request id from the SDK's extra-info map. The NativeUnifiedADData path adds
 * title, app flag and app name on top, and the template and interstitial paths can mark the ad as
 * full-screen. updatedFromGdt later refreshes only the request id of an info that already exists.
 */
package com.lannevel.union.sdk.Preominate;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.Map;

/**
 * What is known of one loaded ad: where it came from, its price and waterfall place, and the facts
 * the reports and the bidding read. The network adapters fill it through the static factories,
 * then copy the slot's fields in.
 */
public class AdInfo {
    /** Slot id. */
    public long slotId;
    /** Source (network) tag: "gdt", "tt", "ks", "ssp", "noah", "smb", "op", "adx". */
    public String source;
    /** Unit id. */
    public String unitId;
    /** Price in yuan as text; "1" stands for the slot's lowest price. */
    public String cpm;
    /** The network's own eCPM, in fen. */
    public int ecpm;
    /** The network's eCPM level. */
    public String ecpmLevel;
    /** The advertiser name or trade number the request was made with. */
    public String tradeNo;
    /** The slot's app info, reported as is. */
    public String appInfo;
    /** The slot's web info, reported as is. */
    public String webInfo;
    /** The slot's online status. */
    public String onlineStatus;
    /** Waterfall switch: "1" waterfall, "2" bidding, "3" dso. */
    public String wfSwitch;
    /** Waterfall sort. */
    public String wfSort;
    /** How long the ad stays valid, in ms; 0 or less means the default. */
    public long validTime;
    /** How long the load took, in ms; reported once with the fill, then 0. */
    public long fetchTime;
    /** The slot's parallel request count. */
    public int reqCount;
    /** The slot's retry count. */
    public int retryCount;
    /** The slot's forced flag. */
    public boolean isForce;
    /** Seconds the ad was cached before it was shown. */
    public String cacheTime;
    /** Package name of the advertised app. */
    public String packageName;
    /** App name of the advertised app. */
    public String appName;
    /** App icon URL. */
    public String iconUrl;
    /** Whether the ad downloads an app. */
    public boolean isAppAd;
    /** Ad info type; 3 removes the click and countdown tips on reward. */
    public int infoType;
    /** The slot's template. */
    public int template;
    /** The slot's express view width. */
    public float expressViewWidth;
    /** The slot's express view height. */
    public float expressViewHeight;
    /** The slot's screen type. */
    public int screenType;
    /** "1" for a full-screen video. */
    public String fullScreen;
    /** The price reported back to the network after a lost bid. */
    public String reportCpm;
    /** The source reported back to the network after a lost bid. */
    public String reportSource;
    /** The network's request id, by which a repeated creative is found. */
    public String requestId;
    /** Title. */
    public String title;
    /** Video length in ms, also the reward countdown. */
    public double videoDuration;
    /** Pro type. */
    public int proType;
    /** Bid rank state. */
    public int rankState;
    /** The "act" value of the ad. */
    public String act;
    /** Served in place of the slot's own ad from another slot. */
    public boolean fromOtherSlot;
    /** Served from the bidding slot. */
    public boolean fromBiddingSlot;
    /** A full-screen ad served in place of a cheaper reward ad. */
    public boolean fullOverReward;
    /** Lost a bidding round. */
    public boolean bidLost;
    /** Loaded by a bidding preload. */
    public boolean bidPreload;
    /** The slot the ad was served for. */
    public long servedSlotId;
    /** Price difference to the replaced reward ad. */
    public double priceDiff;
    /** Pool sizes at serving time: highest slot, bidding or other slot, own slot, full-screen. */
    public int highestCount;
    public int otherCount;
    public int ownCount;
    public int fullCount;
    /** The slot's watch-again setting. */
    public int watchAgain;

    /** A gdt reward video. */
    public static AdInfo ofGdt(long slotId, String unitId, RewardVideoAD ad) {
        // A null ad does not throw: the info is still built, with a null requestId. Every field
        // not set by the builder stays at its Java default until the adapter copies the slot's
        // values in.
        return gdt(slotId, unitId, ad == null ? null : ad.getExtraInfo());
    }

    /** A gdt template view: a feed ad, or a full-screen video when fullScreen. */
    public static AdInfo ofGdt(long slotId, String unitId, NativeExpressADView ad, boolean fullScreen) {
        // The flag is only ever set to "1". When fullScreen is false the field stays null, not
        // "0", so readers must compare against "1" rather than test for null.
        AdInfo info = gdt(slotId, unitId, ad == null ? null : ad.getExtraInfo());
        if (fullScreen) {
            info.fullScreen = "1";
        }
        return info;
    }

    /** The same info, brought up to date from the rendered template view. */
    public static AdInfo updatedFromGdt(AdInfo info, NativeExpressADView ad) {
        // With no info to update, a new one is built with only the source set. Its slotId is then
        // 0 and its unitId null, but the caller always gets a usable object back.
        if (info == null) {
            info = new AdInfo();
            info.source = "gdt";
        }
        // A null view leaves the existing requestId untouched. A non-null view whose extra info
        // has no "request_id" entry overwrites it with null.
        if (ad != null) {
            info.requestId = requestId(ad.getExtraInfo());
        }
        return info;
    }

    /** A gdt draw video. */
    public static AdInfo ofGdtDraw(long slotId, String unitId, NativeUnifiedADData ad) {
        // Draw videos and self-rendered feed ads go through the same builder. Nothing set here
        // tells them apart, so any difference has to come from the caller's slot.
        return gdt(slotId, unitId, ad);
    }

    /** A gdt self-rendered feed ad. */
    public static AdInfo ofGdt(long slotId, String unitId, NativeUnifiedADData ad) {
        return gdt(slotId, unitId, ad);
    }

    /** A gdt banner. */
    public static AdInfo ofGdt(long slotId, String unitId, UnifiedBannerView ad) {
        // The banner view is never read. The cast makes the call pick the Map overload with a null
        // map, so a gdt banner's requestId is always null.
        return gdt(slotId, unitId, (Map<String, Object>) null);
    }

    /** A gdt interstitial, or a full-screen video when fullScreen. */
    public static AdInfo ofGdt(long slotId, String unitId, UnifiedInterstitialAD ad, boolean fullScreen) {
        AdInfo info = gdt(slotId, unitId, ad == null ? null : ad.getExtraInfo());
        if (fullScreen) {
            info.fullScreen = "1";
        }
        return info;
    }

    /** A gdt splash. */
    public static AdInfo ofGdt(long slotId, String unitId, SplashAD ad) {
        return gdt(slotId, unitId, ad == null ? null : ad.getExtraInfo());
    }

    private static AdInfo gdt(long slotId, String unitId, NativeUnifiedADData ad) {
        // The base fields come first from the map overload, and then title, app flag and app name
        // are laid over them from the ad object. A null ad gives only the base fields.
        AdInfo info = gdt(slotId, unitId, ad == null ? null : ad.getExtraInfo());
        if (ad != null) {
            info.title = ad.getTitle();
            info.isAppAd = ad.isAppAd();
            // appName is filled only when getAppMiitInfo() returns an object; otherwise it keeps
            // its null default.
            if (ad.getAppMiitInfo() != null) {
                info.appName = ad.getAppMiitInfo().getAppName();
            }
        }
        return info;
    }

    /**
     * The common base for every gdt factory. It sets source, slot, unit and request id, and leaves
     * cpm, prices and all slot settings at their defaults.
     */
    private static AdInfo gdt(long slotId, String unitId, Map<String, Object> extraInfo) {
        AdInfo info = new AdInfo();
        info.source = "gdt";
        info.slotId = slotId;
        info.unitId = unitId;
        info.requestId = requestId(extraInfo);
        return info;
    }

    private static String requestId(Map<String, Object> extraInfo) {
        // Any non-null value is turned into text with String.valueOf, so a numeric id 123 becomes
        // "123". A null map, a missing key or a null value all give null.
        Object id = extraInfo == null ? null : extraInfo.get("request_id");
        return id == null ? null : String.valueOf(id);
    }
}
