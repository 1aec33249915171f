package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

/**
 * Clears the in-flight flag, merges loaded interaction ads into Date.interactionCache per slot, and
 * reports through Date.preloadInteractionRetry.
 */
final class InteractionLoadListener implements UnionInteractionAd.UnionInteractionAdListener {
        final Date outer;
        final UnionAdSlot adSlot;
        final long slotKey;

        InteractionLoadListener(Date date, UnionAdSlot unionAdSlot, long key) {
            this.outer = date;
            this.adSlot = unionAdSlot;
            this.slotKey = key;
        }

        public final void onError(final int errorCode, final String message) {
            // onError clears the flag under adSlot.getSlotId(), while onLoad uses slotKey. Both
            // clear the same entry only when the two ids are equal.
            Date.loadingMap.put(this.adSlot.getSlotId(), false);
            Date.retryCounts.get(this.adSlot.getSlotId());
            Integer.valueOf(errorCode);
            com.lannevel.union.sdk.Deplumes.Bacteriopurpurin_2.Bacteriopurpurin(this.adSlot);
            this.outer.preloadInteractionRetry(this.adSlot.getSlotId(), "-1");
        }

        public final void onLoad(final List<UnionInteractionAd> list) {
            Date.loadingMap.put(this.slotKey, false);
            com.lannevel.union.sdk.Deplumes.Bacteriopurpurin_2.Bacteriopurpurin(this.adSlot);
            // A null list returns after the flag is cleared, with no report.
            if (list == null) {
                return;
            }
            if (Date.interactionCache.get(this.adSlot.getSlotId()) != null) {
                for (int i = 0; i < list.size(); i++) {
                    Date.interactionCache.get(this.adSlot.getSlotId()).add(list.get(i));
                }
                Collections.sort(Date.interactionCache.get(this.adSlot.getSlotId()), new ComparatorSort());
            } else {
                // A slot's first result list is stored and sorted. Later results are
                // appended and the whole list is re-sorted.
                Date.interactionCache.put(this.adSlot.getSlotId(), list);
                Collections.sort(Date.interactionCache.get(this.adSlot.getSlotId()), new ComparatorSort());
            }
            // The reported value comes from the first ad of the incoming list, not the merged one.
            // An empty list throws here.
            this.outer.preloadInteractionRetry(this.adSlot.getSlotId(), list.get(0).getWfSort());
        }


}
