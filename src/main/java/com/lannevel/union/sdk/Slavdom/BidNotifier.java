/*
 * Routes bid results from the per-slot ad pools to network adapters. Each notifyWin overload takes
 * entry 0 of its pool for the slot, sets its rankState to AdCacheHelper.STATE_NONE and calls the
 * matching adapter's sendWinNotice. Each notifyLoss overload calls sendLossNotice for one indexed
 * entry, unless that entry is still STATE_CACHED. The pools are static maps keyed by slot id,
 * owned by UnionAdManagerImpl and BannerAdLoader, and the adapter is picked by the entry's
 * AdInfo.source string, with a different tag set per ad type. The STATE_NONE mark is what lets
 * BidPoolPruner drop a served feed or full-screen winner, since those pruners keep only
 * STATE_CACHED entries. A missing slot, empty list, bad index or adapter failure throws inside the
 * try and is swallowed, so callers get no signal that a notice was not sent.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.Date.BannerAdLoader;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * Sends the win and loss notices of bid pool entries, each to the adapter of the ad network it
 * came from.
 */
public final class BidNotifier
{
    /**
     * Marks the first cached interaction ad for the slot with AdCacheHelper.STATE_NONE, then hands
     * it to the adapter whose source tag matches. Only index 0 is ever dispatched here, and a tag
     * outside the five checked does nothing beyond the mark.
     */
    public static void notifyWin(final long slotId, final UnionInteractionAd lossAd) {
        // If get(slotId) yields no list, or the list is empty, the chained call throws before the
        // mark is written, and the catch ends the call with no mark and no notice.
        try {
            // The mark is written before the tag is checked, so it is set even when no adapter
            // branch matches.
            UnionAdManagerImpl.interactionWfCache.get(slotId).get(0).getAdInfo().rankState = AdCacheHelper.STATE_NONE;
            // Tags are compared as "gdt".equals(source), so a null source matches no branch
            // instead of throwing.
            if ("gdt".equals(UnionAdManagerImpl.interactionWfCache.get(slotId).get(0).getAdInfo().source)) {
                // Win argument order: the cached entry is the winner and goes second, and the
                // caller's lossAd goes third. Example: entry 0 with source "gdt" is marked
                // STATE_NONE, then GdtAdapter.sendWinNotice(slotId, entry0, lossAd) runs.
                com.lannevel.union.sdk.O00000o0.GdtAdapter.sendWinNotice(slotId, UnionAdManagerImpl.interactionWfCache.get(slotId).get(0), lossAd);
            }
            else if ("tt".equals(UnionAdManagerImpl.interactionWfCache.get(slotId).get(0).getAdInfo().source)) {
                com.lannevel.union.sdk.O00000o0.TtAdapter.sendWinNotice(slotId, UnionAdManagerImpl.interactionWfCache.get(slotId).get(0), lossAd);
            }
            else if ("ks".equals(UnionAdManagerImpl.interactionWfCache.get(slotId).get(0).getAdInfo().source)) {
                com.lannevel.union.sdk.O00000o0.KsAdapter.sendWinNotice(slotId, UnionAdManagerImpl.interactionWfCache.get(slotId).get(0), lossAd);
            }
            else if ("ssp".equals(UnionAdManagerImpl.interactionWfCache.get(slotId).get(0).getAdInfo().source)) {
                com.lannevel.union.sdk.O00000o0.SspAdapter.sendWinNotice(slotId, UnionAdManagerImpl.interactionWfCache.get(slotId).get(0), lossAd);
            }
            else if ("op".equals(UnionAdManagerImpl.interactionWfCache.get(slotId).get(0).getAdInfo().source)) {
                // "op" is the last tag tried for interaction ads. An entry tagged "noah" or "smb"
                // is marked but gets no win notice.
                com.lannevel.union.sdk.O00000o0.OpAdapter.sendWinNotice(slotId, UnionAdManagerImpl.interactionWfCache.get(slotId).get(0), lossAd);
            }
        }
        catch (Exception ex) {
            // Any failure is swallowed here, including one thrown inside an adapter call. The
            // STATE_NONE mark written before that call stays in place.
            ex.getMessage();
        }
    }
    
    /**
     * The banner pool is BannerAdLoader.bsoCache, kept by the banner loader rather than by
     * UnionAdManagerImpl, which holds the other pools.
     */
    public static void notifyWin(final long slotId, final UnionBannerAd lossAd) {
        // The entry treated as the winner is whatever sits at index 0 of bsoCache for the slot.
        // Nothing here compares prices or states to find it, so the caller has to order the list
        // first.
        try {
            // Written before the tag checks, as in the interaction variant. An unknown tag
            // therefore still leaves the entry at STATE_NONE.
            BannerAdLoader.bsoCache.get(slotId).get(0).getAdInfo().rankState = AdCacheHelper.STATE_NONE;
            if ("gdt".equals(BannerAdLoader.bsoCache.get(slotId).get(0).getAdInfo().source)) {
                com.lannevel.union.sdk.O00000o0.GdtAdapter.sendWinNotice(slotId, BannerAdLoader.bsoCache.get(slotId).get(0), lossAd);
            }
            else if ("tt".equals(BannerAdLoader.bsoCache.get(slotId).get(0).getAdInfo().source)) {
                com.lannevel.union.sdk.O00000o0.TtAdapter.sendWinNotice(slotId, BannerAdLoader.bsoCache.get(slotId).get(0), lossAd);
            }
            else if ("ks".equals(BannerAdLoader.bsoCache.get(slotId).get(0).getAdInfo().source)) {
                com.lannevel.union.sdk.O00000o0.KsAdapter.sendWinNotice(slotId, BannerAdLoader.bsoCache.get(slotId).get(0), lossAd);
            }
            else if ("ssp".equals(BannerAdLoader.bsoCache.get(slotId).get(0).getAdInfo().source)) {
                com.lannevel.union.sdk.O00000o0.SspAdapter.sendWinNotice(slotId, BannerAdLoader.bsoCache.get(slotId).get(0), lossAd);
            }
            else if ("op".equals(BannerAdLoader.bsoCache.get(slotId).get(0).getAdInfo().source)) {
                // Banner tags are the same five as interaction. Entries tagged "noah" or "smb" are
                // marked and then skipped.
                com.lannevel.union.sdk.O00000o0.OpAdapter.sendWinNotice(slotId, BannerAdLoader.bsoCache.get(slotId).get(0), lossAd);
            }
        }
        catch (Exception ex) {
            // A missing slot in bsoCache or an empty list ends here with no mark and no notice.
            ex.getMessage();
        }
    }
    
    /**
     * The feed variant accepts "noah" as its fifth tag where the banner and interaction variants
     * accept "op".
     */
    public static void notifyWin(final long slotId, final UnionFeedAd lossAd) {
        try {
            // After this mark, a later pruneFeedAsyncCache call drops the entry, because that
            // pruner keeps only STATE_CACHED entries.
            UnionAdManagerImpl.feedAsyncCache.get(slotId).get(0).getAdInfo().rankState = AdCacheHelper.STATE_NONE;
            // Example: entry 0 with source "ks" fails the "gdt" and "tt" tests, and
            // KsAdapter.sendWinNotice(slotId, entry0, lossAd) runs. An entry with source "op"
            // matches nothing here, so it is only marked.
            if ("gdt".equals(UnionAdManagerImpl.feedAsyncCache.get(slotId).get(0).getAdInfo().source)) {
                com.lannevel.union.sdk.O00000o0.GdtAdapter.sendWinNotice(slotId, UnionAdManagerImpl.feedAsyncCache.get(slotId).get(0), lossAd);
            }
            else if ("tt".equals(UnionAdManagerImpl.feedAsyncCache.get(slotId).get(0).getAdInfo().source)) {
                com.lannevel.union.sdk.O00000o0.TtAdapter.sendWinNotice(slotId, UnionAdManagerImpl.feedAsyncCache.get(slotId).get(0), lossAd);
            }
            else if ("ks".equals(UnionAdManagerImpl.feedAsyncCache.get(slotId).get(0).getAdInfo().source)) {
                com.lannevel.union.sdk.O00000o0.KsAdapter.sendWinNotice(slotId, UnionAdManagerImpl.feedAsyncCache.get(slotId).get(0), lossAd);
            }
            else if ("ssp".equals(UnionAdManagerImpl.feedAsyncCache.get(slotId).get(0).getAdInfo().source)) {
                com.lannevel.union.sdk.O00000o0.SspAdapter.sendWinNotice(slotId, UnionAdManagerImpl.feedAsyncCache.get(slotId).get(0), lossAd);
            }
            else if ("noah".equals(UnionAdManagerImpl.feedAsyncCache.get(slotId).get(0).getAdInfo().source)) {
                // "noah" takes the last branch for feeds, so NoahAdapter is reached only for feed
                // entries in the win path.
                com.lannevel.union.sdk.O00000o0.NoahAdapter.sendWinNotice(slotId, UnionAdManagerImpl.feedAsyncCache.get(slotId).get(0), lossAd);
            }
        }
        catch (Exception ex) {
            // Failures in the feed pool or its adapters are dropped here with no other effect.
            ex.getMessage();
        }
    }
    
    /**
     * The full-screen variant takes "smb" as its fifth tag. Its catch block drops the exception
     * without reading it.
     */
    public static void notifyWin(final long slotId, final UnionFullScreenVideoAd lossAd) {
        try {
            // Once marked, the entry no longer equals STATE_CACHED, so pruneFullScreenBiddingCache
            // removes it on its next run.
            UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0).getAdInfo().rankState = AdCacheHelper.STATE_NONE;
            // Example: entry 0 with source "smb" passes through four failed tests before
            // SmbAdapter.sendWinNotice(slotId, entry0, lossAd) runs. Source "op" or "noah" gets
            // only the mark.
            if ("gdt".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                com.lannevel.union.sdk.O00000o0.GdtAdapter.sendWinNotice(slotId, UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0), lossAd);
            }
            else if ("tt".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                com.lannevel.union.sdk.O00000o0.TtAdapter.sendWinNotice(slotId, UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0), lossAd);
            }
            else if ("ks".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                com.lannevel.union.sdk.O00000o0.KsAdapter.sendWinNotice(slotId, UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0), lossAd);
            }
            else if ("ssp".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                com.lannevel.union.sdk.O00000o0.SspAdapter.sendWinNotice(slotId, UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0), lossAd);
            }
            else if ("smb".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                com.lannevel.union.sdk.O00000o0.SmbAdapter.sendWinNotice(slotId, UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(0), lossAd);
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * The index overloads dispatch the entry at index rather than the first one. They call the
     * adapters' sendLossNotice with the caller's ad before the cached entry, the reverse of the
     * argument order used above. An index outside the slot's list throws and is caught.
     */
    public static void notifyLoss(final long slotId, final int index, final UnionBannerAd winAd) {
        // The index is not range-checked here. For a list of three entries, index 3 or -1 throws
        // from get(index), and the call ends silently.
        try {
            // An entry whose rankState already equals AdCacheHelper.STATE_CACHED is skipped, so
            // the adapter is not called for it again.
            if (AdCacheHelper.STATE_CACHED != BannerAdLoader.bsoCache.get(slotId).get(index).getAdInfo().rankState) {
                if ("gdt".equals(BannerAdLoader.bsoCache.get(slotId).get(index).getAdInfo().source)) {
                    // Loss argument order: the caller's winAd goes second and the cached loser
                    // goes third. Example: index 2 with source "gdt" calls
                    // GdtAdapter.sendLossNotice(slotId, winAd, entry2).
                    com.lannevel.union.sdk.O00000o0.GdtAdapter.sendLossNotice(slotId, winAd, BannerAdLoader.bsoCache.get(slotId).get(index));
                }
                else if ("tt".equals(BannerAdLoader.bsoCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.TtAdapter.sendLossNotice(slotId, winAd, BannerAdLoader.bsoCache.get(slotId).get(index));
                }
                else if ("ks".equals(BannerAdLoader.bsoCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.KsAdapter.sendLossNotice(slotId, winAd, BannerAdLoader.bsoCache.get(slotId).get(index));
                }
                else if ("ssp".equals(BannerAdLoader.bsoCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.SspAdapter.sendLossNotice(slotId, winAd, BannerAdLoader.bsoCache.get(slotId).get(index));
                }
                else if ("op".equals(BannerAdLoader.bsoCache.get(slotId).get(index).getAdInfo().source)) {
                    // "op" closes the banner chain. Unknown tags pass the state check but send
                    // nothing.
                    com.lannevel.union.sdk.O00000o0.OpAdapter.sendLossNotice(slotId, winAd, BannerAdLoader.bsoCache.get(slotId).get(index));
                }
            }
        }
        catch (Exception ex) {
            // Any lookup or adapter failure for the banner loss path is dropped here.
            ex.getMessage();
        }
    }
    
    /**
     * The feed variant checks "noah" in place of "op", matching the feed dispatch above.
     */
    public static void notifyLoss(final long slotId, final int index, final UnionFeedAd winAd) {
        try {
            // Entries still STATE_CACHED are the ones pruneFeedAsyncCache keeps. Skipping them
            // means no loss notice goes to an ad that stays in the pool.
            if (AdCacheHelper.STATE_CACHED != UnionAdManagerImpl.feedAsyncCache.get(slotId).get(index).getAdInfo().rankState) {
                if ("gdt".equals(UnionAdManagerImpl.feedAsyncCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.GdtAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.feedAsyncCache.get(slotId).get(index));
                }
                else if ("tt".equals(UnionAdManagerImpl.feedAsyncCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.TtAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.feedAsyncCache.get(slotId).get(index));
                }
                else if ("ks".equals(UnionAdManagerImpl.feedAsyncCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.KsAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.feedAsyncCache.get(slotId).get(index));
                }
                else if ("ssp".equals(UnionAdManagerImpl.feedAsyncCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.SspAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.feedAsyncCache.get(slotId).get(index));
                }
                else if ("noah".equals(UnionAdManagerImpl.feedAsyncCache.get(slotId).get(index).getAdInfo().source)) {
                    // A feed entry tagged "op" gets no loss notice, matching the feed win path.
                    com.lannevel.union.sdk.O00000o0.NoahAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.feedAsyncCache.get(slotId).get(index));
                }
            }
        }
        catch (Exception ex) {
            // Feed loss failures are dropped here, so the caller cannot tell whether the adapter
            // was reached.
            ex.getMessage();
        }
    }
    
    /**
     * Sends a loss notice for the interactionWfCache entry at index, with the caller's winAd as
     * the winner. It uses the same five tags as the interaction notifyWin.
     */
    public static void notifyLoss(final long slotId, final int index, final UnionInteractionAd winAd) {
        try {
            // Same skip rule as the banner overload, applied to the interaction cache UnionAdManagerImpl.interactionWfCache.
            if (AdCacheHelper.STATE_CACHED != UnionAdManagerImpl.interactionWfCache.get(slotId).get(index).getAdInfo().rankState) {
                if ("gdt".equals(UnionAdManagerImpl.interactionWfCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.GdtAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.interactionWfCache.get(slotId).get(index));
                }
                else if ("tt".equals(UnionAdManagerImpl.interactionWfCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.TtAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.interactionWfCache.get(slotId).get(index));
                }
                else if ("ks".equals(UnionAdManagerImpl.interactionWfCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.KsAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.interactionWfCache.get(slotId).get(index));
                }
                else if ("ssp".equals(UnionAdManagerImpl.interactionWfCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.SspAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.interactionWfCache.get(slotId).get(index));
                }
                else if ("op".equals(UnionAdManagerImpl.interactionWfCache.get(slotId).get(index).getAdInfo().source)) {
                    // As in the win path, interaction entries tagged "noah" or "smb" match no
                    // branch.
                    com.lannevel.union.sdk.O00000o0.OpAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.interactionWfCache.get(slotId).get(index));
                }
            }
        }
        catch (Exception ex) {
            // A slot with no interaction list, or an index out of range, ends here.
            ex.getMessage();
        }
    }
    
    /**
     * Reward video accepts the widest set of source tags, six in all, including both "noah" and
     * "smb".
     */
    public static void notifyLoss(final long slotId, final int index, final UnionRewardVideoAd winAd) {
        try {
            // The operands are swapped compared with the overloads above, but the test is the
            // same.
            if (UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(index).getAdInfo().rankState != AdCacheHelper.STATE_CACHED) {
                if ("gdt".equals(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(index).getAdInfo().source)) {
                    // Example: index 1 with source "smb" fails the gdt, tt, ks, ssp, op and noah
                    // tests before SmbAdapter.sendLossNotice(slotId, winAd, entry1) runs. A tag
                    // outside these six sends nothing.
                    com.lannevel.union.sdk.O00000o0.GdtAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(index));
                }
                else if ("tt".equals(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.TtAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(index));
                }
                else if ("ks".equals(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.KsAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(index));
                }
                else if ("ssp".equals(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.SspAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(index));
                }
                else if ("op".equals(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.OpAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(index));
                }
                else if ("noah".equals(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.NoahAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(index));
                }
                else if ("smb".equals(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(index).getAdInfo().source)) {
                    // Last branch of the widest chain. Its catch below drops any exception without
                    // reading it.
                    com.lannevel.union.sdk.O00000o0.SmbAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(index));
                }
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Sends a loss notice for the fullScreenBiddingCache entry at index. Unlike the reward variant
     * it has no "op" or "noah" branch, so entries with those tags get no loss notice.
     */
    public static void notifyLoss(final long slotId, final int index, final UnionFullScreenVideoAd winAd) {
        try {
            // The full-screen variant applies the same skip rule and accepts "smb" as its fifth
            // tag.
            if (UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(index).getAdInfo().rankState != AdCacheHelper.STATE_CACHED) {
                if ("gdt".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.GdtAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(index));
                }
                else if ("tt".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.TtAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(index));
                }
                else if ("ks".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.KsAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(index));
                }
                else if ("ssp".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(index).getAdInfo().source)) {
                    com.lannevel.union.sdk.O00000o0.SspAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(index));
                }
                else if ("smb".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(index).getAdInfo().source)) {
                    // Example: index 0 with source "smb" reaches SmbAdapter.sendLossNotice(slotId,
                    // winAd, entry0) only if that entry is not STATE_CACHED.
                    com.lannevel.union.sdk.O00000o0.SmbAdapter.sendLossNotice(slotId, winAd, UnionAdManagerImpl.fullScreenBiddingCache.get(slotId).get(index));
                }
            }
        }
        catch (Exception ex) {}
    }
}
