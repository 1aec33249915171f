/*
 * Points AdTool at a LocalServer that answers "{}", then checks that reportFail posts an ad_fail
 * event. Its params carry the slot's fields plus the given source, code and message, all as
 * strings.
 */
package com.lannevel.union.sdk.Deplumes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class UnionEventReporterTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFailedLoadIsReportedWithTheSlotsFields() throws Exception {
        server = LocalServer.start("{}");
        // The listener is null and settings are not awaited; only the event address matters here.
        AdTool.init(RuntimeEnvironment.getApplication(), "app1", server.getAddress(), null);
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(1002).build();
        // Unit id, wf_switch and rty_cn are set after build, on the built slot.
        slot.setUnitId("gdt_reward_2000");
        slot.setWf_switch("2");
        slot.setRty_cn(1);

        UnionEventReporter.reportFail(slot, "gdt", 60007, "5004:no ad");

        // Polls for up to 5 s, failing with "no event" once the deadline passes.
        long end = System.currentTimeMillis() + 5000;
        while (server.received("/event").isEmpty()) {
            assertTrue("no event", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        JSONObject body = new JSONObject(server.received("/event").get(0).body);
        assertEquals("ad_fail", body.getString("event"));
        JSONObject params = body.getJSONObject("params");
        assertEquals("1002", params.getString("slot_id"));
        assertEquals("gdt_reward_2000", params.getString("unit_id"));
        assertEquals("2", params.getString("wf_switch"));
        // The numeric rty_cn of 1 and code of 60007 arrive as the strings "1" and "60007".
        assertEquals("1", params.getString("rty_cn"));
        assertEquals("gdt", params.getString("source"));
        assertEquals("60007", params.getString("code"));
        assertEquals("5004:no ad", params.getString("msg"));
    }
}
