/*
 * Each test starts UnionTestHost with the union settings and builds a VideoLoadState with one
 * listener. It then builds a barrier waterfall over the slot's entries from AdxManager.getWfSoList
 * and links the state back to the waterfall. loadNext("") starts the run. The listener records the
 * delivered unit id, or "error", and the test expects exactly one delivered unit.
 */
package com.lannevel.union.sdk.Ascaricide;

import static org.junit.Assert.assertEquals;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.Preominate.VideoLoadState;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionTestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The waterfall drivers' rounds: a failure takes the next entry, a load is delivered. */
@RunWith(RobolectricTestRunner.class)
public class LoadRoundTest {
    private UnionTestHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aRewardWaterfallWithoutABarrierTakesTheNextEntryOnAFailureAndDeliversItsAd() throws Exception {
        host = UnionTestHost.start("/union/settings.json");
        // A concurrent list, because the test thread polls it while load results are recorded.
        List<String> loaded = new CopyOnWriteArrayList<>();
        // true selects the reward path; the reward listener sits in the second slot and the rest
        // are null.
        VideoLoadState state = VideoLoadState.create(true, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            public void onLoad(UnionRewardVideoAd ad) { loaded.add(ad.getAdInfo().unitId); }
            public void onError(int code, String message) { loaded.add("error"); }
        }, null, null, null);
        RewardBarrierWaterfall waterfall = new RewardBarrierWaterfall(UnionTestHost.slot(3002), state,
                new ArrayList<>(AdTool.getAdTool().getAdxManager().getWfSoList(3002)), null, null);
        // The state needs the waterfall as its callback, which can only be set once both exist.
        state.waterfallCallback = waterfall;
        waterfall.loadNext("");
        UnionTestHost.waitFor(() -> !loaded.isEmpty());
        // A single unit id and no "error" entry means the run ended in one delivery.
        assertEquals(List.of("gdt_reward_2000"), loaded);
    }

    @Test
    public void aFullScreenWaterfallWithoutABarrierTakesTheNextEntryOnAFailureAndDeliversItsAd() throws Exception {
        host = UnionTestHost.start("/union/settings.json");
        List<String> loaded = new CopyOnWriteArrayList<>();
        // false selects the full-screen path, whose listener takes the third slot.
        VideoLoadState state = VideoLoadState.create(false, null, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            public void onLoad(UnionFullScreenVideoAd ad) { loaded.add(ad.getAdInfo().unitId); }
            public void onError(int code, String message) { loaded.add("error"); }
        }, null, null);
        FullScreenBarrierWaterfall waterfall = new FullScreenBarrierWaterfall(UnionTestHost.slot(3003), state,
                new ArrayList<>(AdTool.getAdTool().getAdxManager().getWfSoList(3003)), null, null);
        state.waterfallCallback = waterfall;
        waterfall.loadNext("");
        UnionTestHost.waitFor(() -> !loaded.isEmpty());
        assertEquals(List.of("gdt_full_1600"), loaded);
    }
}
