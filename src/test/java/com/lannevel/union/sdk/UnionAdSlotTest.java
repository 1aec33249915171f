package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnionAdSlotTest {

    @Test
    public void aClonedSlotChangesWithoutTouchingTheOriginal() throws Exception {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(1002).setAdCount(1).setExpressViewSize(300, 200).build();
        slot.setUnitId("gdt_reward_2000");
        slot.setCpm("20");
        slot.setWf_switch("1");

        UnionAdSlot copy = slot.clone();
        copy.setUnitId("tt_reward_1500");
        copy.setCpm("15");
        copy.setWf_switch("2");
        copy.setValid_time(60000);

        assertEquals("gdt_reward_2000", slot.getUnitId());
        assertEquals("20", slot.getCpm());
        assertEquals("1", slot.getWf_switch());
        assertEquals(0, slot.getValid_time());
        assertEquals("tt_reward_1500", copy.getUnitId());
        assertEquals(1002, copy.getSlotId());
        assertEquals(300f, copy.getExpressViewWidth(), 0f);
    }
}
