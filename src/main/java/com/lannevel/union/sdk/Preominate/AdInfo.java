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
    public long Bacteriopurpurin;
    /** Source (network) tag: "gdt", "tt", "ks", "ssp", "noah", "smb", "op", "adx". */
    public String Ascaricide;
    /** Unit id. */
    public String Slavdom_3;
    /** Price in yuan as text; "1" stands for the slot's lowest price. */
    public String Norlander;
    /** The network's own eCPM, in fen. */
    public int Topsmelts;
    /** The network's eCPM level. */
    public String Ballogan;
    /** The advertiser name or trade number the request was made with. */
    public String Date;
    /** The slot's app info, reported as is. */
    public String Deplumes;
    /** The slot's web info, reported as is. */
    public String Birkeniidae;
    /** The slot's online status. */
    public String Tesseratomy;
    /** Waterfall switch: "1" waterfall, "2" bidding, "3" dso. */
    public String Manks;
    /** Waterfall sort. */
    public String Escapeway;
    /** How long the ad stays valid, in ms; 0 or less means the default. */
    public long Persuadingly;
    /** How long the load took, in ms; reported once with the fill, then 0. */
    public long Benzinduline;
    /** The slot's parallel request count. */
    public int Gomerel;
    /** The slot's retry count. */
    public int Choko;
    /** The slot's forced flag. */
    public boolean Sigmoidoscopy;
    /** Seconds the ad was cached before it was shown. */
    public String Padmelon;
    /** Package name of the advertised app. */
    public String Cystine;
    /** App name of the advertised app. */
    public String Photoreceptive;
    /** App icon URL. */
    public String Geraera;
    /** Whether the ad downloads an app. */
    public boolean Overplace;
    /** Ad info type; 3 removes the click and countdown tips on reward. */
    public int Preominate;
    /** The slot's template. */
    public int Succussive;
    /** The slot's express view width. */
    public float Undog;
    /** The slot's express view height. */
    public float Insignia;
    /** The slot's screen type. */
    public int Sandspit;
    /** "1" for a full-screen video. */
    public String Toastmastery;
    /** The price reported back to the network after a lost bid. */
    public String Unsaddle;
    /** The source reported back to the network after a lost bid. */
    public String Placidly;
    /** The network's request id, by which a repeated creative is found. */
    public String Adherences;
    /** Title. */
    public String Flophouse;
    /** Video length in ms, also the reward countdown. */
    public double Unbankably;
    /** Pro type. */
    public int Proposals;
    /** Bid rank state. */
    public int Rivalling;
    /** The "act" value of the ad. */
    public String Significature;
    /** Served in place of the slot's own ad from another slot. */
    public boolean Anteposthumous;
    /** Served from the bidding slot. */
    public boolean Inviolately;
    /** A full-screen ad served in place of a cheaper reward ad. */
    public boolean Cheepier;
    /** Lost a bidding round. */
    public boolean Unbrazenly;
    /** Loaded by a bidding preload. */
    public boolean Apathistical;
    /** The slot the ad was served for. */
    public long Subjugular;
    /** Price difference to the replaced reward ad. */
    public double Yomim;
    /** Pool sizes at serving time: highest slot, bidding or other slot, own slot, full-screen. */
    public int Acroteria;
    public int Apholate;
    public int Bahadur;
    public int Rapeseeds;
    /** The slot's watch-again setting. */
    public int Tongueless;

    /** A gdt reward video. */
    public static AdInfo Bacteriopurpurin(long slotId, String unitId, RewardVideoAD ad) {
        return gdt(slotId, unitId, ad == null ? null : ad.getExtraInfo());
    }

    /** A gdt template view: a feed ad, or a full-screen video when fullScreen. */
    public static AdInfo Bacteriopurpurin(long slotId, String unitId, NativeExpressADView ad, boolean fullScreen) {
        AdInfo info = gdt(slotId, unitId, ad == null ? null : ad.getExtraInfo());
        if (fullScreen) {
            info.Toastmastery = "1";
        }
        return info;
    }

    /** The same info, brought up to date from the rendered template view. */
    public static AdInfo Bacteriopurpurin(AdInfo info, NativeExpressADView ad) {
        if (info == null) {
            info = new AdInfo();
            info.Ascaricide = "gdt";
        }
        if (ad != null) {
            info.Adherences = requestId(ad.getExtraInfo());
        }
        return info;
    }

    /** A gdt draw video. */
    public static AdInfo Ascaricide(long slotId, String unitId, NativeUnifiedADData ad) {
        return gdt(slotId, unitId, ad);
    }

    /** A gdt self-rendered feed ad. */
    public static AdInfo Bacteriopurpurin(long slotId, String unitId, NativeUnifiedADData ad) {
        return gdt(slotId, unitId, ad);
    }

    /** A gdt banner. */
    public static AdInfo Bacteriopurpurin(long slotId, String unitId, UnifiedBannerView ad) {
        return gdt(slotId, unitId, (Map<String, Object>) null);
    }

    /** A gdt interstitial, or a full-screen video when fullScreen. */
    public static AdInfo Bacteriopurpurin(long slotId, String unitId, UnifiedInterstitialAD ad, boolean fullScreen) {
        AdInfo info = gdt(slotId, unitId, ad == null ? null : ad.getExtraInfo());
        if (fullScreen) {
            info.Toastmastery = "1";
        }
        return info;
    }

    /** A gdt splash. */
    public static AdInfo Bacteriopurpurin(long slotId, String unitId, SplashAD ad) {
        return gdt(slotId, unitId, ad == null ? null : ad.getExtraInfo());
    }

    private static AdInfo gdt(long slotId, String unitId, NativeUnifiedADData ad) {
        AdInfo info = gdt(slotId, unitId, ad == null ? null : ad.getExtraInfo());
        if (ad != null) {
            info.Flophouse = ad.getTitle();
            info.Overplace = ad.isAppAd();
            if (ad.getAppMiitInfo() != null) {
                info.Photoreceptive = ad.getAppMiitInfo().getAppName();
            }
        }
        return info;
    }

    private static AdInfo gdt(long slotId, String unitId, Map<String, Object> extraInfo) {
        AdInfo info = new AdInfo();
        info.Ascaricide = "gdt";
        info.Bacteriopurpurin = slotId;
        info.Slavdom_3 = unitId;
        info.Adherences = requestId(extraInfo);
        return info;
    }

    private static String requestId(Map<String, Object> extraInfo) {
        Object id = extraInfo == null ? null : extraInfo.get("request_id");
        return id == null ? null : String.valueOf(id);
    }
}
