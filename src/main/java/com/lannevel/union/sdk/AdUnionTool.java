/*
 * Holds the union SDK's single instance. init copies the host's per-network app ids, keeps the
 * application context and the install listener, and publishes the instance. It then starts
 * activity tracking, the adx core and the gdt adapter, in that order. Other code reaches the
 * instance through getAdTool and looks up a network's id with getAppId, which turns a missing id
 * into an empty string. preloadByManual is a plain flag that the host sets.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.InstallCallbackListener;
import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The union SDK's entry point. The host calls {@link #init} once with its context, the app id it
 * has with each network (keyed by source: "adx", "gdt", "tt"...), the ad server's address and its
 * install listener, then loads ads through {@link #getAdManager()}.
 */
public final class AdUnionTool {
    /**
     * volatile, so a thread calling getAdTool sees the fully built instance once init has stored
     * it; each later init replaces it.
     */
    private static volatile AdUnionTool adUnionTool;

    private final Context context;
    private final Map<String, String> appIds;
    private final InstallCallbackListener installListener;
    /**
     * false until setPreloadByManual(true) is called.
     */
    private boolean preloadByManual;
    public final AdSlotManager adSlotManager = new AdSlotManager();

    /** Hands each waterfall the manager builds back to it; the settings' order is kept. */
    public static final class AdSlotManager {
        public List<AdSetting.Data.As.Wf.So> handleWfSoList(long slotId, List<AdSetting.Data.As.Wf.So> wfSoList) {
            return wfSoList;
        }
    }

    private AdUnionTool(Context context, Map<String, String> appIds, InstallCallbackListener installListener) {
        this.context = context;
        this.appIds = appIds;
        this.installListener = installListener;
    }

    /**
     * Starts the adx core (its settings arrive from serverAddress; settingsListener, which may be
     * null, hears when), the gdt SDK with the "gdt" app id, and the activity tracking.
     */
    public static AdUnionTool init(Context context, Map<String, String> appIds, String serverAddress,
                                   InstallCallbackListener installListener, AdTool.SettingsListener settingsListener) {
        Context app = context.getApplicationContext();
        // The map is copied, so later changes made by the host do not change the ids; a null map
        // throws here.
        AdUnionTool tool = new AdUnionTool(app, new HashMap<>(appIds), installListener);
        // The instance is published before the adx and gdt start-up calls, so code they run can
        // already reach it through getAdTool.
        adUnionTool = tool;
        // Activity tracking starts only when the application context is an Application.
        if (app instanceof Application) {
            com.lannevel.union.sdk.utils.UnionActivityUtils.getInstance().init((Application) app);
        }
        AdTool.init(app, tool.getAppId("adx"), serverAddress, settingsListener);
        com.lannevel.union.sdk.O00000o0.GdtAdapter.init(app, tool.getAppId("gdt"));
        return tool;
    }

    /** Null before {@link #init}. */
    public static AdUnionTool getAdTool() {
        return adUnionTool;
    }

    public UnionAdManager getAdManager() {
        return com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.getInstance();
    }

    /** The host's app id with the network, "" when it gave none. */
    public String getAppId(String source) {
        String id = appIds.get(source);
        // A source with no key, such as "ks" when the host gave none, returns "" instead of null.
        return id == null ? "" : id;
    }

    public Context getContext() {
        return context;
    }

    public InstallCallbackListener getInstallListener() {
        return installListener;
    }

    /** Whether the host preloads the reward videos itself rather than on each price query. */
    public boolean isPreloadByManual() {
        return preloadByManual;
    }

    public void setPreloadByManual(boolean preloadByManual) {
        this.preloadByManual = preloadByManual;
    }
}
