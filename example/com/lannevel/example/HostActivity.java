/*
 * Runs the union SDK end to end inside one activity. onCreate reads the bundled settings resource,
 * starts LocalServer with its text and passes the server's address to AdUnionTool.init. The init
 * callback takes the ad manager and starts the splash request. Every end of the splash (skip, time
 * over, error, timeout) chains into the reward video request, and a reward close or error finishes
 * the activity. The manager field is set only inside that init callback, so loadSplash and
 * loadReward must not run before it.
 */
package com.lannevel.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdManager;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.LocalServer;

/**
 * A host app's activity: starts the ad server stand-in with example/settings.json, initialises
 * the union SDK against it, shows a splash ad in its container, then a reward video, printing
 * each callback. It finishes after the reward video closes.
 */
public class HostActivity extends Activity {
    /**
     * Started in onCreate and stopped in onDestroy.
     */
    private LocalServer server;
    /**
     * Root view of the activity and the parent the splash ad renders into.
     */
    private FrameLayout container;
    private UnionAdManager manager;

    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        // A missing resource makes getResourceAsStream return null, so in.readAllBytes throws
        // NullPointerException. That is wrapped like any other failure into IllegalStateException
        // and aborts onCreate.
        try (InputStream in = getClass().getResourceAsStream("/example/settings.json")) {
            server = LocalServer.start(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        print("ad server stand-in at " + server.getAddress());
        // The map pairs each platform key with an app id. The first lambda only prints install
        // prompt events; the second runs once the settings have loaded.
        AdUnionTool.init(this, Map.of("adx", "example_app", "gdt", "example_gdt_app"), server.getAddress(),
                (event, platform, info) -> print("install prompt " + event + " " + platform + " " + info),
                loaded -> {
                    print("settings loaded: " + loaded);
                    // Both ad loads use this field, and it is assigned only here, so they can run
                    // only after settings have loaded.
                    manager = AdUnionTool.getAdTool().getAdManager();
                    loadSplash();
                });
    }

    private void loadSplash() {
        // Slot 101 with a timeout argument of 3000. Each terminal path below calls loadReward, so
        // the flow moves on to the reward ad whether the splash ends, fails or times out.
        manager.loadSplashAd(new UnionAdSlot.Builder().setSlotId(101).build(), new UnionSplashAd.UnionSplashAdListener() {
            public void onLoad(UnionSplashAd ad) {
                print("splash onLoad: " + ad.source() + " cpm " + ad.getCpm());
                ad.setInteractionListener(new UnionSplashAd.InteractionListener() {
                    public void onAdClick(View view) { print("splash onAdClick"); }
                    public void onAdShow(View view) { print("splash onAdShow"); }
                    public void onAdSkip() { print("splash onAdSkip"); loadReward(); }
                    public void onAdTimeOver() { print("splash onAdTimeOver"); loadReward(); }
                });
                // Prints render's return value and the container's child count, which show whether
                // the ad view was attached.
                print("splash render: " + ad.render(container) + ", container holds " + container.getChildCount() + " view");
            }

            public void onError(int code, String message) { print("splash onError " + code + " " + message); loadReward(); }
            public void onTimeout() { print("splash onTimeout"); loadReward(); }
            // Returning false declines zoom-out, so onZoomOut here only prints.
            public boolean isSupportZoomOut() { return false; }
            public void onZoomOut() { print("splash onZoomOut"); }
        }, 3000);
    }

    private void loadReward() {
        // Slot 102. Both a close and a load error call finish, which is what ends the polling loop
        // in HostActivityRun.
        manager.loadRewardVideoAd(new UnionAdSlot.Builder().setSlotId(102).build(), new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            public void onLoad(UnionRewardVideoAd ad) {
                print("reward onLoad: " + ad.source() + " cpm " + ad.getCpm());
                ad.setRewardAdInteractionListener(new UnionRewardVideoAd.RewardAdInteractionListener() {
                    public void onAdShow() { print("reward onAdShow"); }
                    public void onAdVideoBarClick() { print("reward onAdVideoBarClick"); }
                    public void onVideoComplete() { print("reward onVideoComplete"); }
                    public void onRewardVerify(boolean verify, int type, int amount, String name) {
                        print("reward onRewardVerify " + verify);
                    }
                    public void onAdClose() { print("reward onAdClose"); finish(); }
                });
                // Shown as soon as it loads, with this activity as the host.
                ad.showRewardVideoAd(HostActivity.this);
            }

            public void onError(int code, String message) { print("reward onError " + code + " " + message); finish(); }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the server that onCreate started, before the activity itself is torn down.
        server.stop();
        super.onDestroy();
    }
}
