/*
 * A Runnable that counts its own runs in a per-instance field; it also reads the thread name, slot
 * id, count and index but discards every one of those values, so the count is its only effect.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionAdSlot;

final class SlotRunCounter implements Runnable {
    final UnionAdSlot baseSlot;
    final int index;
    /**
     * Kept per instance. It rises by one on each run of this same Runnable: 1, 2, 3 and so on.
     */
    int count;
    final UnionAdManagerImpl manager;

    SlotRunCounter(final UnionAdManagerImpl manager, final UnionAdSlot baseSlot, final int index) {
        this.manager = manager;
        this.baseSlot = baseSlot;
        this.index = index;
    }

    @Override
    public final void run() {
        ++this.count;
        Thread.currentThread().getName();
        this.baseSlot.getSlotId();
        Integer.valueOf(this.count);
        Integer.valueOf(this.index);
    }
}
