package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

/**
 * Appends interaction ads into UnionAdManagerImpl.interactionWfCache per slot. Errors are dropped, and nothing is reported
 * back.
 */
final class InteractionAppendListener implements UnionInteractionAd.UnionInteractionAdListener {
    final InteractionBsoLoadTask task;
    final UnionAdSlot adSlot;

    InteractionAppendListener(InteractionBsoLoadTask task, UnionAdSlot adSlot) {
        this.task = task;
        this.adSlot = adSlot;
    }

    public final void onError(final int errorCode, final String message) {
    }

    public final void onLoad(List<UnionInteractionAd> list) {
        // A null list adds nothing.
        if (list == null) {
            return;
        }
        if (UnionAdManagerImpl.interactionWfCache.get(this.adSlot.getSlotId()) != null) {
            UnionAdManagerImpl.interactionWfCache.get(this.adSlot.getSlotId()).addAll(list);
        } else {
            UnionAdManagerImpl.interactionWfCache.put(this.adSlot.getSlotId(), list);
        }
        // Like InteractionLoadListener, this sorts even a slot's first list, so the stored list
        // is always in ComparatorSort order.
        Collections.sort(UnionAdManagerImpl.interactionWfCache.get(this.adSlot.getSlotId()), new ComparatorSort());
    }
}
