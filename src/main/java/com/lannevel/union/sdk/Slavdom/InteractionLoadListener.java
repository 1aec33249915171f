/*
 * Handles the result of one interaction-ad preload for a slot. Both callbacks clear the slot's
 * in-flight flag in UnionAdManagerImpl.loadingMap, report the preload through UnionEventReporter
 * and then call UnionAdManagerImpl.preloadInteractionRetry. On load, the ads are merged into
 * UnionAdManagerImpl.interactionCache before that call.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

/**
 * Clears the in-flight flag, merges loaded interaction ads into UnionAdManagerImpl.interactionCache per slot, and
 * reports through UnionAdManagerImpl.preloadInteractionRetry.
 */
final class InteractionLoadListener implements UnionInteractionAd.UnionInteractionAdListener {
        final UnionAdManagerImpl manager;
        final UnionAdSlot adSlot;
        /**
         * Key under which onLoad clears the in-flight flag; onError clears it under the slot's own
         * id instead.
         */
        final long slotKey;

        InteractionLoadListener(UnionAdManagerImpl manager, UnionAdSlot adSlot, long slotKey) {
            this.manager = manager;
            this.adSlot = adSlot;
            this.slotKey = slotKey;
        }

        public final void onError(final int errorCode, final String message) {
            // Clearing the flag before the retry call lets the next load for this slot pass the
            // in-flight check.
            UnionAdManagerImpl.loadingMap.put(this.adSlot.getSlotId(), false);
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(this.adSlot);
            // "-1" goes in the place where onLoad passes a wf sort value.
            this.manager.preloadInteractionRetry(this.adSlot.getSlotId(), "-1");
        }

        public final void onLoad(final List<UnionInteractionAd> list) {
            UnionAdManagerImpl.loadingMap.put(this.slotKey, false);
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(this.adSlot);
            if (list == null) {
                return;
            }
            if (UnionAdManagerImpl.interactionCache.get(this.adSlot.getSlotId()) != null) {
                for (int i = 0; i < list.size(); i++) {
                    UnionAdManagerImpl.interactionCache.get(this.adSlot.getSlotId()).add(list.get(i));
                }
                Collections.sort(UnionAdManagerImpl.interactionCache.get(this.adSlot.getSlotId()), new ComparatorSort());
            } else {
                // A slot's first result list is stored and sorted. Later results are
                // appended and the whole list is re-sorted.
                UnionAdManagerImpl.interactionCache.put(this.adSlot.getSlotId(), list);
                Collections.sort(UnionAdManagerImpl.interactionCache.get(this.adSlot.getSlotId()), new ComparatorSort());
            }
            // The wf sort comes from the first element of the incoming list. That list is in
            // ComparatorSort order only when it became the cached list; when it was appended, it
            // keeps its arrival order.
            this.manager.preloadInteractionRetry(this.adSlot.getSlotId(), list.get(0).getWfSort());
        }


}
