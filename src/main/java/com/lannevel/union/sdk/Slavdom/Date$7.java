package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionAdSlot;

final class Date$7 implements Runnable {
    final /* synthetic */ UnionAdSlot baseSlot;
    final /* synthetic */ int index;
    /**
     * Kept per instance. It rises by one on each run of this same Runnable: 1, 2, 3 and so on.
     */
    int count;
    final UnionAdManagerImpl date;

    Date$7(final UnionAdManagerImpl date, final UnionAdSlot baseSlot, final int index) {
        this.date = date;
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
