package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * Hands cached ads to the adapter of the ad network they came from.
 */
public final class Bacteriopurpurin_2
{
    /**
     * Marks the first cached interaction ad for the slot with AdCacheHelper.STATE_NONE, then hands
     * it to the adapter whose source tag matches. Only index 0 is ever dispatched here, and a tag
     * outside the five checked does nothing beyond the mark.
     */
    public static void Bacteriopurpurin(final long adslotId, final UnionInteractionAd exAd) {
        try {
            // The mark is written before the tag is checked, so it is set even when no adapter
            // branch matches.
            UnionAdManagerImpl.interactionWfCache.get(adslotId).get(0).getAdInfo().Rivalling = AdCacheHelper.STATE_NONE;
            if ("gdt".equals(UnionAdManagerImpl.interactionWfCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.GdtAdapter.sendWinNotice(adslotId, UnionAdManagerImpl.interactionWfCache.get(adslotId).get(0), exAd);
            }
            else if ("tt".equals(UnionAdManagerImpl.interactionWfCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.TtAdapter.sendWinNotice(adslotId, UnionAdManagerImpl.interactionWfCache.get(adslotId).get(0), exAd);
            }
            else if ("ks".equals(UnionAdManagerImpl.interactionWfCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.KsAdapter.sendWinNotice(adslotId, UnionAdManagerImpl.interactionWfCache.get(adslotId).get(0), exAd);
            }
            else if ("ssp".equals(UnionAdManagerImpl.interactionWfCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.SspAdapter.sendWinNotice(adslotId, UnionAdManagerImpl.interactionWfCache.get(adslotId).get(0), exAd);
            }
            else if ("op".equals(UnionAdManagerImpl.interactionWfCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.OpAdapter.sendWinNotice(adslotId, UnionAdManagerImpl.interactionWfCache.get(adslotId).get(0), exAd);
            }
        }
        catch (Exception ex) {
            ex.getMessage();
        }
    }
    
    /**
     * The banner cache is com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache, a different
     * class from the UnionAdManagerImpl in this package that holds the other caches. The qualified name must
     * stay.
     */
    public static void Bacteriopurpurin(final long adslotId, final UnionBannerAd exAd) {
        try {
            com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(0).getAdInfo().Rivalling = AdCacheHelper.STATE_NONE;
            if ("gdt".equals(com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.GdtAdapter.sendWinNotice(adslotId, com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(0), exAd);
            }
            else if ("tt".equals(com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.TtAdapter.sendWinNotice(adslotId, com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(0), exAd);
            }
            else if ("ks".equals(com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.KsAdapter.sendWinNotice(adslotId, com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(0), exAd);
            }
            else if ("ssp".equals(com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.SspAdapter.sendWinNotice(adslotId, com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(0), exAd);
            }
            else if ("op".equals(com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.OpAdapter.sendWinNotice(adslotId, com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(0), exAd);
            }
        }
        catch (Exception ex) {
            ex.getMessage();
        }
    }
    
    /**
     * The feed variant accepts "noah" as its fifth tag where the banner and interaction variants
     * accept "op".
     */
    public static void Bacteriopurpurin(final long adslotId, final UnionFeedAd exAd) {
        try {
            UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(0).getAdInfo().Rivalling = AdCacheHelper.STATE_NONE;
            if ("gdt".equals(UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.GdtAdapter.sendWinNotice(adslotId, UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(0), exAd);
            }
            else if ("tt".equals(UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.TtAdapter.sendWinNotice(adslotId, UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(0), exAd);
            }
            else if ("ks".equals(UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.KsAdapter.sendWinNotice(adslotId, UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(0), exAd);
            }
            else if ("ssp".equals(UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.SspAdapter.sendWinNotice(adslotId, UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(0), exAd);
            }
            else if ("noah".equals(UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                // O00000o0.Date here is an adapter class, not the UnionAdManagerImpl in this package that holds
                // the caches.
                com.lannevel.union.sdk.O00000o0.NoahAdapter.sendWinNotice(adslotId, UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(0), exAd);
            }
        }
        catch (Exception ex) {
            ex.getMessage();
        }
    }
    
    /**
     * The full-screen variant takes "smb" as its fifth tag. Its catch block drops the exception
     * without reading it.
     */
    public static void Bacteriopurpurin(final long adslotId, final UnionFullScreenVideoAd exAd) {
        try {
            UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(0).getAdInfo().Rivalling = AdCacheHelper.STATE_NONE;
            if ("gdt".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.GdtAdapter.sendWinNotice(adslotId, UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(0), exAd);
            }
            else if ("tt".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.TtAdapter.sendWinNotice(adslotId, UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(0), exAd);
            }
            else if ("ks".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.KsAdapter.sendWinNotice(adslotId, UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(0), exAd);
            }
            else if ("ssp".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.SspAdapter.sendWinNotice(adslotId, UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(0), exAd);
            }
            else if ("smb".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(0).getAdInfo().Ascaricide)) {
                com.lannevel.union.sdk.O00000o0.SmbAdapter.sendWinNotice(adslotId, UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(0), exAd);
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * The index overloads dispatch the entry at index rather than the first one. They call the
     * adapters' Ascaricide with the caller's ad before the cached entry, the reverse of the
     * argument order used above. An index outside the slot's list throws and is caught.
     */
    public static void Bacteriopurpurin(final long adslotId, final int index, final UnionBannerAd unionBannerAd) {
        try {
            // An entry whose Rivalling already equals AdCacheHelper.STATE_CACHED is skipped, so
            // the adapter is not called for it again.
            if (AdCacheHelper.STATE_CACHED != com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(index).getAdInfo().Rivalling) {
                if ("gdt".equals(com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.GdtAdapter.sendLossNotice(adslotId, unionBannerAd, com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(index));
                }
                else if ("tt".equals(com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.TtAdapter.sendLossNotice(adslotId, unionBannerAd, com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(index));
                }
                else if ("ks".equals(com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.KsAdapter.sendLossNotice(adslotId, unionBannerAd, com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(index));
                }
                else if ("ssp".equals(com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.SspAdapter.sendLossNotice(adslotId, unionBannerAd, com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(index));
                }
                else if ("op".equals(com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.OpAdapter.sendLossNotice(adslotId, unionBannerAd, com.lannevel.union.sdk.Date.BannerAdLoader.bsoCache.get(adslotId).get(index));
                }
            }
        }
        catch (Exception ex) {
            ex.getMessage();
        }
    }
    
    /**
     * The feed variant checks "noah" in place of "op", matching the feed dispatch above.
     */
    public static void Bacteriopurpurin(final long adslotId, final int index, final UnionFeedAd unionFeedAd) {
        try {
            if (AdCacheHelper.STATE_CACHED != UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(index).getAdInfo().Rivalling) {
                if ("gdt".equals(UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.GdtAdapter.sendLossNotice(adslotId, unionFeedAd, UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(index));
                }
                else if ("tt".equals(UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.TtAdapter.sendLossNotice(adslotId, unionFeedAd, UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(index));
                }
                else if ("ks".equals(UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.KsAdapter.sendLossNotice(adslotId, unionFeedAd, UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(index));
                }
                else if ("ssp".equals(UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.SspAdapter.sendLossNotice(adslotId, unionFeedAd, UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(index));
                }
                else if ("noah".equals(UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.NoahAdapter.sendLossNotice(adslotId, unionFeedAd, UnionAdManagerImpl.feedAsyncCache.get(adslotId).get(index));
                }
            }
        }
        catch (Exception ex) {
            ex.getMessage();
        }
    }
    
    public static void Bacteriopurpurin(final long adslotId, final int index, final UnionInteractionAd unionInteractionAd) {
        try {
            // Same skip rule as the banner overload, applied to the interaction cache UnionAdManagerImpl.interactionWfCache.
            if (AdCacheHelper.STATE_CACHED != UnionAdManagerImpl.interactionWfCache.get(adslotId).get(index).getAdInfo().Rivalling) {
                if ("gdt".equals(UnionAdManagerImpl.interactionWfCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.GdtAdapter.sendLossNotice(adslotId, unionInteractionAd, UnionAdManagerImpl.interactionWfCache.get(adslotId).get(index));
                }
                else if ("tt".equals(UnionAdManagerImpl.interactionWfCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.TtAdapter.sendLossNotice(adslotId, unionInteractionAd, UnionAdManagerImpl.interactionWfCache.get(adslotId).get(index));
                }
                else if ("ks".equals(UnionAdManagerImpl.interactionWfCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.KsAdapter.sendLossNotice(adslotId, unionInteractionAd, UnionAdManagerImpl.interactionWfCache.get(adslotId).get(index));
                }
                else if ("ssp".equals(UnionAdManagerImpl.interactionWfCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.SspAdapter.sendLossNotice(adslotId, unionInteractionAd, UnionAdManagerImpl.interactionWfCache.get(adslotId).get(index));
                }
                else if ("op".equals(UnionAdManagerImpl.interactionWfCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.OpAdapter.sendLossNotice(adslotId, unionInteractionAd, UnionAdManagerImpl.interactionWfCache.get(adslotId).get(index));
                }
            }
        }
        catch (Exception ex) {
            ex.getMessage();
        }
    }
    
    /**
     * Reward video accepts the widest set of source tags, six in all, including both "noah" and
     * "smb".
     */
    public static void Bacteriopurpurin(final long adslotId, final int index, final UnionRewardVideoAd unionRewardVideoAd) {
        try {
            // The operands are swapped compared with the overloads above, but the test is the
            // same.
            if (UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index).getAdInfo().Rivalling != AdCacheHelper.STATE_CACHED) {
                if ("gdt".equals(UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.GdtAdapter.sendLossNotice(adslotId, unionRewardVideoAd, UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index));
                }
                else if ("tt".equals(UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.TtAdapter.sendLossNotice(adslotId, unionRewardVideoAd, UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index));
                }
                else if ("ks".equals(UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.KsAdapter.sendLossNotice(adslotId, unionRewardVideoAd, UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index));
                }
                else if ("ssp".equals(UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.SspAdapter.sendLossNotice(adslotId, unionRewardVideoAd, UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index));
                }
                else if ("op".equals(UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.OpAdapter.sendLossNotice(adslotId, unionRewardVideoAd, UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index));
                }
                else if ("noah".equals(UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.NoahAdapter.sendLossNotice(adslotId, unionRewardVideoAd, UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index));
                }
                else if ("smb".equals(UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.SmbAdapter.sendLossNotice(adslotId, unionRewardVideoAd, UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index));
                }
            }
            else {
                UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index).getCpm();
                final String infoValue = UnionAdManagerImpl.rewardBiddingCache.get(adslotId).get(index).getAdInfo().Slavdom_3;
            }
        }
        catch (Exception ex) {}
    }
    
    public static void Bacteriopurpurin(final long adslotId, final int index, final UnionFullScreenVideoAd unionFullScreenVideoAd) {
        try {
            // The full-screen variant applies the same skip rule and accepts "smb" as its fifth
            // tag.
            if (UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(index).getAdInfo().Rivalling != AdCacheHelper.STATE_CACHED) {
                if ("gdt".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.GdtAdapter.sendLossNotice(adslotId, unionFullScreenVideoAd, UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(index));
                }
                else if ("tt".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.TtAdapter.sendLossNotice(adslotId, unionFullScreenVideoAd, UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(index));
                }
                else if ("ks".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.KsAdapter.sendLossNotice(adslotId, unionFullScreenVideoAd, UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(index));
                }
                else if ("ssp".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.SspAdapter.sendLossNotice(adslotId, unionFullScreenVideoAd, UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(index));
                }
                else if ("smb".equals(UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(index).getAdInfo().Ascaricide)) {
                    com.lannevel.union.sdk.O00000o0.SmbAdapter.sendLossNotice(adslotId, unionFullScreenVideoAd, UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(index));
                }
            }
            else {
                UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(index).getCpm();
                final String infoValue = UnionAdManagerImpl.fullScreenBiddingCache.get(adslotId).get(index).getAdInfo().Slavdom_3;
            }
        }
        catch (Exception ex) {}
    }
}
