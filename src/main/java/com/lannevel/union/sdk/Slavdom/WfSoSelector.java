/*
 * Builds the list of waterfall SO entries a slot should request. It starts from the ADX waterfall
 * list and reads shared static state held in UnionAdManagerImpl (per-slot caches, the cpmList
 * score history, recordedPriceCount, counter, retryCounts, errorUnitIds, movingStartIndex) and in
 * BannerAdLoader.wfCache. updateSortThreshold computes sortThreshold, and updateBiddingThresholds
 * subtracts it when it writes movingStartIndex, which getWfSoList then reads to splice reweighted
 * moving SOs into the list; so these updates must run before reweighting can take effect. The
 * other public methods cut the list at a position taken from a cache head's wfSort or from a
 * bidding cpm comparison, then may apply an lcn/lrqc cpm cap, retry-count removal or feed error
 * filtering. handleFeedError fills errorUnitIds, which removeErrorFeedSos reads, and most failures
 * are swallowed into -1, empty or partly built results.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.Date.BannerAdLoader;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Waterfall SO 选择工具类
 *
 * 负责根据竞价结果、动态加权列表等筛选最终进入瀑布流的 SO 列表
 */
public final class WfSoSelector {

    /**
     * Shared by all slots and zero until updateSortThreshold sets it, where it is capped at
     * getMaxScore() and floored at 0. updateBiddingThresholds subtracts it from the matched moving
     * position, so a larger value moves the reweighting start that many entries toward the head of
     * the moving list.
     */
    public static int sortThreshold;

    /**
     * 从 ADX 配置中获取当前 slot 的瀑布流 SO 列表（含动态加权逻辑）
     * <p>
     * 加权逻辑：
     * 1. 遍历 movingList，收集所有 isIsmove=true 的配置对应的 SO
     * 2. 若加权列表为空，直接返回 ADX 下发列表
     * 3. 若展示次数达到阈值且已记录起始位置，用加权列表中从该位置起的 SO 替换原列表中的同 id SO，并重新排序
     * 4. 返回最终列表
     */
    public static List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId) {
        // A null or empty ADX list returns null rather than an empty list, so callers must handle
        // null.
        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(slotId);
        if (wfSoList == null || wfSoList.size() == 0) {
            return null;
        }

        List<AdSetting.Data.As.MovingList> movingLists =
                AdTool.getAdTool().getAdxManager().getMovingList();
        // With no moving configuration the ADX list goes straight to handleWfSoList with no
        // reweighting.
        if (movingLists == null || movingLists.size() == 0) {
            return AdUnionTool.getAdTool().adSlotManager.handleWfSoList(slotId, wfSoList);
        }

        // 收集当前 slot 中需要动态加权的 SO
        List<AdSetting.Data.As.Wf.So> movingSoList = new ArrayList<>();
        // SOs from several enabled moving configs are concatenated, and duplicates across configs
        // are kept.
        for (AdSetting.Data.As.MovingList moving : movingLists) {
            if (moving != null && moving.isIsmove()) {
                movingSoList.addAll(getMovingSoList(slotId, moving.getId()));
            }
        }
        // The moving list is built and sorted the same way as in updateBiddingThresholds, so the
        // start index stored in UnionAdManagerImpl.movingStartIndex points into the same order.
        Collections.sort(movingSoList, new ComparatorSort());

        // Enabled configs that hold no SOs for this slot also fall back to the plain ADX list.
        if (movingSoList.isEmpty()) {
            return AdUnionTool.getAdTool().adSlotManager.handleWfSoList(slotId, wfSoList);
        }

        // Works on a copy so the removals and additions below do not edit the list held by the ADX
        // manager.
        List<AdSetting.Data.As.Wf.So> finalList = new ArrayList<>(wfSoList);
        // Same limit that updateBiddingThresholds checks before it writes movingStartIndex.
        int showCountLimit = AdTool.getAdTool().getAdxManager().getShowCount();

        // An exception inside the block is swallowed, and whatever finalList holds at that point
        // is still passed to handleWfSoList.
        try {
            // Reweighting only applies once UnionAdManagerImpl.recordedPriceCount reaches getShowCount() and
            // updateBiddingThresholds has stored a non-negative start for this slot.
            // A start outside the current moving list leaves the plain ADX list.
            if (UnionAdManagerImpl.recordedPriceCount >= showCountLimit
                    && UnionAdManagerImpl.movingStartIndex != null
                    && UnionAdManagerImpl.movingStartIndex.get(slotId) != null
                    && UnionAdManagerImpl.movingStartIndex.get(slotId) >= 0
                    && UnionAdManagerImpl.movingStartIndex.get(slotId) < movingSoList.size()) {

                // 从原始列表中移除已被加权的 SO，避免重复
                for (AdSetting.Data.As.Wf.So wfSo : wfSoList) {
                    // Ids are compared ignoring case, but remove drops the wfSo element itself
                    // through equals, once per matching moving SO.
                    for (AdSetting.Data.As.Wf.So movingSo : movingSoList) {
                        if (movingSo.getId().equalsIgnoreCase(wfSo.getId())) {
                            finalList.remove(wfSo);
                        }
                    }
                }

                // The range check above already guarantees a start of zero or more, so this yields
                // the stored start unchanged.
                int startIndex = UnionAdManagerImpl.movingStartIndex.get(slotId) > 0
                        ? UnionAdManagerImpl.movingStartIndex.get(slotId) : 0;

                // Appends the tail of the moving list from the start onward; for example, with
                // five moving SOs and a stored start of 2, entries 2, 3 and 4 are added.
                finalList.addAll(movingSoList.subList(startIndex, movingSoList.size()));
                // Re-sorted with the same ComparatorSort used for the moving list, so the spliced
                // entries fall into place by that comparator's order.
                Collections.sort(finalList, new ComparatorSort());
            }
        } catch (Exception e) {
        }

        // All paths that reach here pass through handleWfSoList, whether or not reweighting took
        // place.
        return AdUnionTool.getAdTool().adSlotManager.handleWfSoList(slotId, finalList);
    }

    /**
     * 获取 Feed 瀑布流 SO 列表
     * <p>
     * 有 Feed 竞价配置与竞价价格时，按价格截取 SO 区间并剔除出错的 SO；
     * 否则按缓存位置截取
     */
    public static List<AdSetting.Data.As.Wf.So> getFeedWfSoList(List<AdSetting.Data.As.Wf.So> wfSoList, long slotId) {
        // The feed price range applies only when this slot has feed bidding configuration.
        List<AdSetting.Data.As.Wf.FdWf> wfJdInfos = AdTool.getAdTool().getAdxManager().getFeedWfJdInfo(slotId);
        // Two price sources: the highest price across slots sets the upper cut through the rate,
        // and this slot's highest price sets the lower cut.
        double maxRewardPrice = AdCacheHelper.getMaxPriceAcrossSlots();
        double feedMaxPrice = AdCacheHelper.getMaxPrice(slotId);

        // Without feed config, or without a positive price from either source, the list is cut at
        // the UnionAdManagerImpl.feedCache cache position instead.
        if (wfJdInfos == null || wfJdInfos.isEmpty()) {
            return getSoListUpToFeedSort(wfSoList, slotId);
        }
        // The price range needs at least one positive price; when both are zero or below, the
        // cache-position cut is used.
        if (maxRewardPrice <= 0 && feedMaxPrice <= 0) {
            return getSoListUpToFeedSort(wfSoList, slotId);
        }

        // Example with cpm [10, 8, 8, 5, 3], maxRewardPrice 12 and rate 1.5: the ratio search
        // gives splitIndex 2. With feedMaxPrice 8 the cpm search gives startIndex 0, so entries 0
        // to 2 are kept.
        List<AdSetting.Data.As.Wf.So> finalList = new ArrayList<>(wfSoList);
        double rate = AdTool.getAdTool().getAdxManager().getFeedRewardMultiple(slotId);
        try {
            // Both helpers read wfSoList, not the copy; an empty list or a non-numeric cpm throws
            // from findIndexByCpm and ends in the empty result below.
            int splitIndex = findIndexByCpmRatio(wfSoList, maxRewardPrice, rate);
            int startIndex = findIndexByCpm(wfSoList, feedMaxPrice);

            // A lower cut past the upper cut means no SO lies in range, so an empty list is
            // returned.
            if (startIndex <= splitIndex) {
                // subList is a view over the copy, and removeErrorFeedSos may return it unchanged
                // when UnionAdManagerImpl.errorUnitIds is empty.
                finalList = finalList.subList(startIndex, splitIndex + 1);
                return removeErrorFeedSos(finalList, slotId);
            } else {
                return new ArrayList<>();
            }
        } catch (Exception ex) {
        }

        // Reached only when an exception was swallowed above, and it also yields an empty list.
        return new ArrayList<>();
    }

    /**
     * 获取 wfSort 索引前所有瀑布流 SO（wfSort<0 时取全部）
     * 达到 lcn 次数时只保留 cpm 不高于 lrqc 的 SO
     */
    public static CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> filterSoListByLcnCpm(
            long slotId, List<AdSetting.Data.As.Wf.So> wfSoList) {
        // Returns a CopyOnWriteArrayList, so iterators taken by callers see a snapshot.
        CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> resultList = new CopyOnWriteArrayList<>();
        try {
            // A negative position, including -1 when no cache is found, takes the else branch over
            // the whole list.
            int wfSort = getWfSortIndex(slotId);

            if (wfSort >= 0) {
                // Converts the index into a count: wfSort 2 on five SOs keeps 3 entries, and
                // wfSort 4 or more keeps all 5.
                if (wfSort + 1 >= wfSoList.size()) {
                    wfSort = wfSoList.size();
                } else {
                    wfSort = wfSort + 1;
                }
                for (int i = 0; i < wfSort; i++) {
                    // The cpm cap applies only when getLcnCount() is positive and UnionAdManagerImpl.counter has
                    // reached it. Then only SOs with cpm <= getLrqc() are kept. A non-numeric cpm
                    // stops the loop, and the SOs added so far are returned.
                    if (UnionAdManagerImpl.counter >= AdTool.getAdTool().getAdxManager().getLcnCount()
                            && AdTool.getAdTool().getAdxManager().getLcnCount() > 0) {
                        if (Double.parseDouble(wfSoList.get(i).getCpm())
                                <= AdTool.getAdTool().getAdxManager().getLrqc()) {
                            resultList.add(wfSoList.get(i));
                        }
                    } else {
                        resultList.add(wfSoList.get(i));
                    }
                }
            } else {
                // Same cap rule as above, applied to the whole list because no cache position was
                // found.
                for (int i = 0; i < wfSoList.size(); i++) {
                    if (UnionAdManagerImpl.counter >= AdTool.getAdTool().getAdxManager().getLcnCount()
                            && AdTool.getAdTool().getAdxManager().getLcnCount() > 0) {
                        if (Double.parseDouble(wfSoList.get(i).getCpm())
                                <= AdTool.getAdTool().getAdxManager().getLrqc()) {
                            resultList.add(wfSoList.get(i));
                        }
                    } else {
                        resultList.add(wfSoList.get(i));
                    }
                }
            }
        } catch (Exception e) {
        }
        return resultList;
    }

    /**
     * 按历史最高分为各 slot 计算动态加权列表的起始位置，写入 UnionAdManagerImpl.movingStartIndex
     */
    public static void updateBiddingThresholds(List<Long> slotIds) {
        // A null slotIds list throws here, and the catch ends the update.
        try {
            if (slotIds.size() == 0) {
                return;
            }
            int curtTime = UnionAdManagerImpl.recordedPriceCount;
            int showCountLimit = AdTool.getAdTool().getAdxManager().getShowCount();
            // Below the show-count limit, movingStartIndex is left as it was, so getWfSoList keeps
            // its earlier values.
            if (curtTime < showCountLimit) {
                return;
            }

            List<AdSetting.Data.As.MovingList> movingLists =
                    AdTool.getAdTool().getAdxManager().getMovingList();
            if (movingLists == null || movingLists.isEmpty()) {
                return;
            }

            List<AdSetting.Data.As.Wf.So> moveSoList = new ArrayList<>();
            List<Double> scoreList = new ArrayList<>();
            // Scores are copied so the sort below does not reorder UnionAdManagerImpl.cpmList itself. A null
            // UnionAdManagerImpl.cpmList throws here, and the catch then ends the update for every remaining
            // slot.
            scoreList.addAll(UnionAdManagerImpl.cpmList);

            for (Long slotId : slotIds) {
                // Reset first so that a slot with no moving SOs or no scores ends with -1, which
                // getWfSoList treats as no reweighting.
                UnionAdManagerImpl.movingStartIndex.put(slotId, -1);
                // One buffer is reused across slots, so it is cleared before each slot's moving
                // SOs are collected.
                moveSoList.clear();

                for (AdSetting.Data.As.MovingList moving : movingLists) {
                    if (moving != null && moving.isIsmove()) {
                        moveSoList.addAll(getMovingSoList(slotId, moving.getId()));
                    }
                }

                if (moveSoList.size() > 0 && scoreList.size() > 0) {
                    Collections.sort(moveSoList, new ComparatorSort());
                    // Ascending sort puts the highest recorded score last, and re-sorting the same
                    // list on later slots leaves it unchanged.
                    Collections.sort(scoreList);

                    double maxScore = scoreList.get(scoreList.size() - 1);

                    // 找到首个 cpm 不高于 maxScore 的位置；低于时取其前一位，均未找到时取末位
                    int targetIndex = moveSoList.size() - 1;
                    // Example with moving cpm [9, 7, 5, 3]: maxScore 6 stops at 5 and picks index
                    // 1, maxScore 7 picks 1, maxScore 10 picks 0, and maxScore 2 matches nothing
                    // and keeps index 3.
                    for (int i = 0; i < moveSoList.size(); i++) {
                        if (maxScore == Double.parseDouble(moveSoList.get(i).getCpm())) {
                            targetIndex = i;
                            break;
                        } else if (maxScore > Double.parseDouble(moveSoList.get(i).getCpm())) {
                            if (i - 1 < 0) {
                                targetIndex = 0;
                            } else {
                                targetIndex = i - 1;
                            }
                            break;
                        }
                    }

                    // With targetIndex 1 and sortThreshold 1 the stored start is 0; a negative
                    // difference is floored at 0.
                    UnionAdManagerImpl.movingStartIndex.put(slotId, Math.max(targetIndex - sortThreshold, 0));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取瀑布流 sort 位置：有竞价且按竞价比价时取竞价价格所在位置，
     * 否则取缓存首个广告的 wfSort，缓存数超过请求数时减一
     */
    public static int getWfSortIndex(long slotId) {
        // Stays -1 when no cache holds ads for this slot or parsing fails.
        int wfSort = -1;
        try {
            // The cache-size comparison below uses this request count; a head wfSort is shifted
            // back one position when the cache holds more ads than requested.
            int wfReqCount = AdTool.getAdTool().getAdxManager().getWfReqCount(slotId);
            // The caches are checked in fixed priority: rewardCache, then fullScreenCache, then
            // interactionCache. A non-numeric wfSort ends in the catch with -1.
            if (UnionAdManagerImpl.rewardCache.size() > 0 && UnionAdManagerImpl.rewardCache.containsKey(slotId)
                    && UnionAdManagerImpl.rewardCache.get(slotId) != null
                    && UnionAdManagerImpl.rewardCache.get(slotId).size() > 0) {
                // 有竞价
                if (AdTool.getAdTool().getAdxManager().isBiddingJD()) {
                    // In JD bidding mode the position comes from a cpm comparison, not from the
                    // cached wfSort.
                    wfSort = getBiddingSortIndex(slotId);
                } else {
                    wfSort = Integer.parseInt(UnionAdManagerImpl.rewardCache.get(slotId).get(0).getWfSort());
                    int wfSize = UnionAdManagerImpl.rewardCache.get(slotId).size();
                    // Example: a head wfSort of "4" with 3 cached ads and wfReqCount 2 gives 3;
                    // with 2 cached ads it stays 4.
                    wfSort = wfSize > wfReqCount ? wfSort - 1 : wfSort;
                }
            } else if (UnionAdManagerImpl.fullScreenCache.size() > 0 && UnionAdManagerImpl.fullScreenCache.containsKey(slotId)
                    && UnionAdManagerImpl.fullScreenCache.get(slotId) != null
                    && UnionAdManagerImpl.fullScreenCache.get(slotId).size() > 0) {
                wfSort = Integer.parseInt(UnionAdManagerImpl.fullScreenCache.get(slotId).get(0).getWfSort());
                int vecSize = UnionAdManagerImpl.fullScreenCache.get(slotId).size();
                wfSort = vecSize > wfReqCount ? wfSort - 1 : wfSort;
            } else if (UnionAdManagerImpl.interactionCache.size() > 0 && UnionAdManagerImpl.interactionCache.containsKey(slotId)
                    && UnionAdManagerImpl.interactionCache.get(slotId) != null
                    && UnionAdManagerImpl.interactionCache.get(slotId).size() > 0) {
                wfSort = Integer.parseInt(UnionAdManagerImpl.interactionCache.get(slotId).get(0).getWfSort());
                int vecSize = UnionAdManagerImpl.interactionCache.get(slotId).size();
                wfSort = vecSize > wfReqCount ? wfSort - 1 : wfSort;
            }
        } catch (Exception ignored) {
        }
        return wfSort;
    }

    /**
     * 根据竞价价格确定瀑布流截取的起始索引
     */
    private static int findIndexByCpm(List<AdSetting.Data.As.Wf.So> wfSoList, double biddingCpm) {
        // The first entry is read as the highest cpm and the last as the lowest, so the list is
        // expected in descending cpm order.
        int index = 0;
        // These parses sit outside the try, so an empty list or a non-numeric cpm throws to the
        // caller.
        double maxCpm = Double.parseDouble(wfSoList.get(0).getCpm());
        double minCpm = Double.parseDouble(wfSoList.get(wfSoList.size() - 1).getCpm());
        try {
            for (int i = 0; i < wfSoList.size(); i++) {
                double soCpm = Double.parseDouble(wfSoList.get(i).getCpm());
                // The two bounds checks depend only on the price, so they decide on the first
                // pass. Example with [10, 8, 5, 3, 1]: price 0.5 gives index 2, and price 12 gives
                // 0.
                if (biddingCpm < minCpm) {
                    index = Math.max(wfSoList.size() - 3, 0);
                    break;
                } else if (biddingCpm > maxCpm) {
                    index = 0;
                    break;
                } else {
                    // An exact match starts two entries earlier and a lower SO three entries
                    // earlier: price 5 matches at index 2 and gives 0, and price 4 first exceeds
                    // at index 3 and also gives 0.
                    if (biddingCpm == soCpm) {
                        index = Math.max(i - 2, 0);
                        break;
                    } else if (biddingCpm > soCpm) {
                        index = Math.max(i - 3, 0);
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return index;
    }

    /**
     * 找到满足 soCpm*rate <= biddingCpm 的首个 cpm 档位中最后一个 SO 的索引（用于竞价阈值上界）
     */
    private static int findIndexByCpmRatio(
            List<AdSetting.Data.As.Wf.So> wfSoList, double biddingCpm, double rate) {
        // Defaults to the last index when no SO qualifies, when the price is zero or below, or
        // when the list is empty, giving -1.
        int index = wfSoList.size() - 1;
        double lastValue = -1;
        try {
            for (int i = 0; i < wfSoList.size(); i++) {
                double soCpm = Double.parseDouble(wfSoList.get(i).getCpm());
                // Qualifying SOs must satisfy soCpm * rate <= biddingCpm. Non-qualifying SOs are
                // skipped without stopping the scan.
                if (biddingCpm > 0 && soCpm * rate <= biddingCpm) {
                    // The scan stops at the first qualifying SO whose cpm differs from the first
                    // qualifying run, so index ends on the last SO of that equal-cpm run.
                    if (soCpm != lastValue && lastValue != -1) {
                        if (soCpm != lastValue) {
                            break;
                        }
                    } else {
                        index = i;
                        lastValue = soCpm;
                    }
                }
            }
        } catch (Exception e) {
        }
        return index;
    }

    /**
     * 找到第一个 cpm 不高于当前最高竞价广告 cpm 的 SO 索引
     */
    private static int findBiddingIndex(List<AdSetting.Data.As.Wf.So> wfSoList) {
        // Defaults to the last index, which is also returned when biddingList ends up empty and
        // get(0) throws into the catch.
        int index = wfSoList.size() - 1;
        try {
            List<UnionRewardVideoAd> biddingList = new ArrayList<>();
            // The global bidding slot's head reward ad takes part alongside the buffered slots
            // collected below.
            if (AdCacheHelper.hasValidBiddingAds()) {
                biddingList.add(UnionAdManagerImpl.rewardCache.get(
                        AdTool.getAdTool().getAdxManager().getBiddingSlotId()).get(0));
            }

            List<Long> slotIdBuff = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
            boolean biddingJD = AdTool.getAdTool().getAdxManager().isBiddingJD();

            for (int i = 0; i < slotIdBuff.size(); i++) {
                if (AdCacheHelper.hasValidRewardAds(slotIdBuff.get(i))) {
                    biddingList.add(UnionAdManagerImpl.rewardCache.get(slotIdBuff.get(i)).get(0));
                }
                // For hasBiddableAds slots in JD mode, UnionAdManagerImpl.rewardBiddingCache is preferred and UnionAdManagerImpl.rewardBidCache is
                // only a fallback. Only the head of each list takes part.
                if (biddingJD && AdCacheHelper.hasBiddableAds(slotIdBuff.get(i))) {
                    if (UnionAdManagerImpl.rewardBiddingCache.containsKey(slotIdBuff.get(i))
                            && UnionAdManagerImpl.rewardBiddingCache.get(slotIdBuff.get(i)).size() > 0) {
                        biddingList.add(UnionAdManagerImpl.rewardBiddingCache.get(slotIdBuff.get(i)).get(0));
                    } else if (UnionAdManagerImpl.rewardBidCache.containsKey(slotIdBuff.get(i))
                            && UnionAdManagerImpl.rewardBidCache.get(slotIdBuff.get(i)).size() > 0) {
                        biddingList.add(UnionAdManagerImpl.rewardBidCache.get(slotIdBuff.get(i)).get(0));
                    }
                }
            }

            // Only the head after ComparatorSort is compared, so the comparator's order decides
            // which cached ad sets the threshold.
            Collections.sort(biddingList, new ComparatorSort());
            // Picks the first waterfall SO whose cpm does not exceed that head ad's cpm.
            for (int i = 0; i < wfSoList.size(); i++) {
                if (Double.parseDouble(wfSoList.get(i).getCpm())
                        <= Double.parseDouble(biddingList.get(0).getCpm())) {
                    index = i;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return index;
    }

    /**
     * 选择广告：只取 sort 位置前的瀑布流 SO，并剔除超过曝光次数的加权 SO
     */
    public static CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> getSoListForSlot(
            long slotId, List<AdSetting.Data.As.Wf.So> wfSoList) {
        CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> resultList = new CopyOnWriteArrayList<>();
        try {
            // A -1 position becomes a count of 0 below and is then widened to the whole list.
            int rawSort = getRawSortIndex(slotId);
            // Converts the index into a count: position 2 on five SOs keeps 3 entries, and
            // position 7 keeps all 5.
            if (rawSort + 1 >= wfSoList.size()) {
                rawSort = wfSoList.size();
            } else {
                rawSort = rawSort + 1;
            }
            if (rawSort == 0) {
                rawSort = wfSoList.size();
            }

            // Retry-count removal runs after the cut, so removed moving SOs are not replaced by
            // later entries.
            resultList.addAll(getMovingFilteredSoList(slotId, wfSoList, rawSort));
        } catch (Exception e) {
        }
        return resultList;
    }

    /**
     * 获取瀑布流 sort 位置，规则同 getWfSortIndex
     */
    private static int getRawSortIndex(long slotId) {
        int wfSort = -1;
        try {
            // Used to shift the cached wfSort back one position when the cache holds more ads than
            // requested, as in getWfSortIndex.
            int wfReqCount = AdTool.getAdTool().getAdxManager().getWfReqCount(slotId);
            if (UnionAdManagerImpl.rewardCache.size() > 0 && UnionAdManagerImpl.rewardCache.containsKey(slotId)
                    && UnionAdManagerImpl.rewardCache.get(slotId) != null
                    && UnionAdManagerImpl.rewardCache.get(slotId).size() > 0) {
                // 有竞价
                if (AdTool.getAdTool().getAdxManager().isBiddingJD()) {
                    wfSort = getBiddingSortIndex(slotId);
                } else {
                    wfSort = Integer.parseInt(UnionAdManagerImpl.rewardCache.get(slotId).get(0).getWfSort());
                    int wfSize = UnionAdManagerImpl.rewardCache.get(slotId).size();
                    // Example: head wfSort "4", 3 cached ads and wfReqCount 2 give 3.
                    wfSort = wfSize > wfReqCount ? wfSort - 1 : wfSort;
                }
            } else if (UnionAdManagerImpl.fullScreenCache.size() > 0 && UnionAdManagerImpl.fullScreenCache.containsKey(slotId)
                    && UnionAdManagerImpl.fullScreenCache.get(slotId) != null
                    && UnionAdManagerImpl.fullScreenCache.get(slotId).size() > 0) {
                wfSort = Integer.parseInt(UnionAdManagerImpl.fullScreenCache.get(slotId).get(0).getWfSort());
                int vecSize = UnionAdManagerImpl.fullScreenCache.get(slotId).size();
                wfSort = vecSize > wfReqCount ? wfSort - 1 : wfSort;
            } else if (UnionAdManagerImpl.interactionCache.size() > 0 && UnionAdManagerImpl.interactionCache.containsKey(slotId)
                    && UnionAdManagerImpl.interactionCache.get(slotId) != null
                    && UnionAdManagerImpl.interactionCache.get(slotId).size() > 0) {
                wfSort = Integer.parseInt(UnionAdManagerImpl.interactionCache.get(slotId).get(0).getWfSort());
                int vecSize = UnionAdManagerImpl.interactionCache.get(slotId).size();
                wfSort = vecSize > wfReqCount ? wfSort - 1 : wfSort;
            }
        } catch (Exception ignored) {
        }
        return wfSort;
    }

    /**
     * 找到第一个 cpm 不高于该 slot 竞价广告 cpm 的 SO 索引，找不到时返回 -1
     */
    private static int getBiddingSortIndex(long slotId) {
        try {
            // A null list from the ADX manager throws on size() and ends in -1.
            List<AdSetting.Data.As.Wf.So> wfSoList =
                    AdTool.getAdTool().getAdxManager().getWfSoList(slotId);
            try {
                List<UnionRewardVideoAd> biddingList = new ArrayList<>();
                // Unlike findBiddingIndex, this considers only this slot's caches and does not
                // check JD mode; callers here check it first.
                if (AdCacheHelper.hasValidRewardAds(slotId)) {
                    biddingList.add(UnionAdManagerImpl.rewardCache.get(slotId).get(0));
                }
                if (AdCacheHelper.hasBiddableAds(slotId)) {
                    if (UnionAdManagerImpl.rewardBiddingCache.containsKey(slotId)
                            && UnionAdManagerImpl.rewardBiddingCache.get(slotId).size() > 0) {
                        biddingList.add(UnionAdManagerImpl.rewardBiddingCache.get(slotId).get(0));
                    } else if (UnionAdManagerImpl.rewardBidCache.containsKey(slotId)
                            && UnionAdManagerImpl.rewardBidCache.get(slotId).size() > 0) {
                        biddingList.add(UnionAdManagerImpl.rewardBidCache.get(slotId).get(0));
                    }
                }
                // An empty biddingList makes get(0) throw, and the method returns -1.
                Collections.sort(biddingList, new ComparatorSort());
                for (int i = 0; i < wfSoList.size(); i++) {
                    if (Double.parseDouble(wfSoList.get(i).getCpm())
                            <= Double.parseDouble(biddingList.get(0).getCpm())) {
                        return i;
                    }
                }
            } catch (Exception e) {
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    /**
     * 取缓存首个广告的 wfSort，缓存数不少于 cacheSize 时减一
     */
    private static int getBannerSortIndex(long slotId) {
        int wfSort = -1;
        try {
            // The cache-size comparison below uses >=, unlike the > used for the reward and feed
            // caches.
            int cacheSize = AdTool.getAdTool().getAdxManager().getCacheSize(slotId);
            if (BannerAdLoader.wfCache.size() > 0
                    && BannerAdLoader.wfCache.containsKey(slotId)
                    && BannerAdLoader.wfCache.get(slotId) != null
                    && BannerAdLoader.wfCache.get(slotId).size() > 0) {
                wfSort = Integer.parseInt(BannerAdLoader.wfCache
                        .get(slotId).get(0).getWfSort());
                int wfSize = BannerAdLoader.wfCache.get(slotId).size();
                // Example: head wfSort "3" with 2 cached banners and cacheSize 2 gives 2; with 1
                // cached banner it stays 3.
                wfSort = wfSize >= cacheSize ? wfSort - 1 : wfSort;
            }
        } catch (Exception ignored) {
        }
        return wfSort;
    }

    /**
     * 取 UnionAdManagerImpl.feedCache 缓存首个广告的 wfSort，缓存数超过 cacheSize 时减一；无缓存时为 -2
     */
    private static int getFeedSortIndex(long slotId) {
        // -2 marks "no cache" apart from a decremented wfSort of -1. getSoListUpToFeedSort
        // returns the whole list for -2 but an empty list for -1.
        int wfSort = -2;
        try {
            // Feed compares against getCacheSize, not getWfReqCount, and shifts back only when the
            // cache holds more ads than that size.
            int cacheSize = AdTool.getAdTool().getAdxManager().getCacheSize(slotId);
            if (UnionAdManagerImpl.feedCache.size() > 0 && UnionAdManagerImpl.feedCache.containsKey(slotId)
                    && UnionAdManagerImpl.feedCache.get(slotId) != null
                    && UnionAdManagerImpl.feedCache.get(slotId).size() > 0) {
                wfSort = Integer.parseInt(UnionAdManagerImpl.feedCache.get(slotId).get(0).getWfSort());
                int wfSize = UnionAdManagerImpl.feedCache.get(slotId).size();
                // Example: head wfSort "5", 4 cached ads and cacheSize 3 give 4.
                wfSort = wfSize > cacheSize ? wfSort - 1 : wfSort;
            }
        } catch (Exception ignored) {
        }
        return wfSort;
    }

    /**
     * 获取 feedSort 之前所有 SO，位置无效时取全部
     */
    private static Vector<AdSetting.Data.As.Wf.So> getSoListUpToFeedSort(
            List<AdSetting.Data.As.Wf.So> wfSoList, long slotId) {
        Vector<AdSetting.Data.As.Wf.So> resultList = new Vector<>();
        try {
            int feedSort = getFeedSortIndex(slotId);

            // Example on five SOs: feedSort 2 keeps 3 entries, feedSort 5 or -2 keeps all 5, and
            // feedSort -1 keeps none.
            if (feedSort + 1 > wfSoList.size() || feedSort < -1) {
                feedSort = wfSoList.size() - 1;
            }
            for (int i = 0; i < feedSort + 1; i++) {
                resultList.add(wfSoList.get(i));
            }
        } catch (Exception e) {
        }
        return resultList;
    }

    /**
     * 获取 bannerSort 之前所有 SO，位置无效时取全部
     */
    public static Vector<AdSetting.Data.As.Wf.So> getSoListUpToWfSort(
            List<AdSetting.Data.As.Wf.So> wfSoList, long slotId) {
        Vector<AdSetting.Data.As.Wf.So> resultList = new Vector<>();
        try {
            int bannerSort = getBannerSortIndex(slotId);

            // Unlike the feed version, any negative position here, including -1, keeps the whole
            // list.
            if (bannerSort + 1 > wfSoList.size() || bannerSort < 0) {
                bannerSort = wfSoList.size() - 1;
            }
            for (int i = 0; i < bannerSort + 1; i++) {
                resultList.add(wfSoList.get(i));
            }
        } catch (Exception e) {
        }
        return resultList;
    }

    /**
     * 获取缓存 wfSort 位置前所有 SO（无缓存时取全部），达到 lcn 次数时按 lrqc 过滤
     */
    public static CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> filterSoListByWfSort(
            long slotId, List<AdSetting.Data.As.Wf.So> wfSoList) {
        CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> resultList = new CopyOnWriteArrayList<>();
        try {
            // Reads the cached wfSort without a request-count shift, so the position here can be
            // one higher than getWfSortIndex gives.
            int wfSort = getVideoSortIndex(slotId);
            if (wfSort >= 0) {
                // Index-to-count conversion: wfSort 2 on five SOs keeps 3 entries, and wfSort 4 or
                // more keeps 5.
                if (wfSort + 1 > wfSoList.size()) {
                    wfSort = wfSoList.size();
                } else {
                    wfSort = wfSort + 1;
                }
                for (int i = 0; i < wfSort; i++) {
                    // Same lcn/lrqc cap as filterSoListByLcnCpm; a non-numeric cpm stops the loop
                    // and returns what was added so far.
                    if (UnionAdManagerImpl.counter >= AdTool.getAdTool().getAdxManager().getLcnCount()
                            && AdTool.getAdTool().getAdxManager().getLcnCount() > 0) {
                        if (Double.parseDouble(wfSoList.get(i).getCpm())
                                <= AdTool.getAdTool().getAdxManager().getLrqc()) {
                            resultList.add(wfSoList.get(i));
                        }
                    } else {
                        resultList.add(wfSoList.get(i));
                    }
                }
            } else {
                for (int i = 0; i < wfSoList.size(); i++) {
                    if (UnionAdManagerImpl.counter >= AdTool.getAdTool().getAdxManager().getLcnCount()
                            && AdTool.getAdTool().getAdxManager().getLcnCount() > 0) {
                        if (Double.parseDouble(wfSoList.get(i).getCpm())
                                <= AdTool.getAdTool().getAdxManager().getLrqc()) {
                            resultList.add(wfSoList.get(i));
                        }
                    } else {
                        resultList.add(wfSoList.get(i));
                    }
                }
            }
        } catch (Exception e) {
        }
        return resultList;
    }

    /**
     * 获取竞价 SO 列表
     */
    public static CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> getBiddingSoList(
            List<AdSetting.Data.As.Wf.So> wfSoList) {
        CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> resultList = new CopyOnWriteArrayList<>();
        try {
            // Retry-count removal uses the global bidding slot, not a slot tied to wfSoList.
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();

            // An empty wfSoList gives -1 here, so an empty result is returned.
            int newPosition = findBiddingIndex(wfSoList);
            if (newPosition < 0) {
                return resultList;
            }
            // Clamps the position to the last index and then passes it as a count, so position 2
            // keeps 3 entries.
            int biddingSort = newPosition + 1 > wfSoList.size() ? wfSoList.size() - 1 : newPosition;
            resultList.addAll(getMovingFilteredSoList(biddingSlotId, wfSoList, biddingSort + 1));
        } catch (Exception e) {
        }
        return resultList;
    }

    /**
     * 根据历史分数的均值与离散程度计算 sortThreshold，不超过 maxScore
     */
    public static void updateSortThreshold() {
        try {
            int showCountLimit = AdTool.getAdTool().getAdxManager().getShowCount();
            int maxScore = AdTool.getAdTool().getAdxManager().getMaxScore();
            List<Double> scoreList = new ArrayList<>();
            // Works on a copy so the sort below does not reorder cpmList.
            if (UnionAdManagerImpl.cpmList != null && UnionAdManagerImpl.cpmList.size() > 0) {
                scoreList.addAll(UnionAdManagerImpl.cpmList);
            }
            // Below the show-count limit or with no scores, sortThreshold keeps its previous
            // value.
            if (scoreList.size() > 0 && UnionAdManagerImpl.recordedPriceCount >= showCountLimit) {
                Collections.sort(scoreList);
                double minValue = scoreList.get(0);
                double maxValue = scoreList.get(scoreList.size() - 1);
                double sum = 0.0;
                for (Double score : scoreList) {
                    sum += score;
                }
                double average = sum / scoreList.size();
                // 分数越分散，阈值越小
                sortThreshold = (int) Math.min(maxScore,
                        average * (1.0 / (Math.max(maxValue - average, average - minValue) + 1.0)));
                if (sortThreshold <= 0) {
                    sortThreshold = 0;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 截取前 rawSort 个 SO，并剔除该 slot 曝光次数已超过 moving 配置 rty 的加权 SO
     */
    private static List<AdSetting.Data.As.Wf.So> getMovingFilteredSoList(
            long slotId, List<AdSetting.Data.As.Wf.So> wfSoList, int rawSort) {
        List<AdSetting.Data.As.Wf.So> resultList = new ArrayList<>();
        try {
            List<AdSetting.Data.As.MovingList> movingLists =
                    AdTool.getAdTool().getAdxManager().getMovingList();

            // A rawSort larger than the list is clamped, so the subList call stays in range.
            int endIndex = Math.min(rawSort, wfSoList.size());
            // The subList is a view over wfSoList, and it is used only for reading and copying.
            List<AdSetting.Data.As.Wf.So> finalList = wfSoList.subList(0, endIndex);

            if (wfSoList == null || wfSoList.size() == 0) {
                return resultList;
            }
            if (movingLists == null || movingLists.isEmpty()) {
                resultList.addAll(finalList);
                return resultList;
            }

            // The result starts as a copy of the cut list, and the removals below apply to that
            // copy.
            resultList.addAll(finalList);
            for (AdSetting.Data.As.MovingList moving : movingLists) {
                // A moving config's SOs are dropped only once this slot's UnionAdManagerImpl.retryCounts count
                // is above that config's getRty(). resultList is separate, so wfSoList itself is
                // not edited.
                if (UnionAdManagerImpl.retryCounts.containsKey(slotId)
                        && UnionAdManagerImpl.retryCounts.get(slotId) != null
                        && UnionAdManagerImpl.retryCounts.get(slotId) > moving.getRty()) {
                    // Each SO whose id matches the config id, ignoring case, is removed. For
                    // example, with retryCounts 3 for the slot and rty 2, that config's SO is
                    // dropped, while rty 3 keeps it.
                    for (AdSetting.Data.As.Wf.So so : finalList) {
                        if (so.getId().equalsIgnoreCase(moving.getId())) {
                            resultList.remove(so);
                        }
                    }
                }
            }
            return resultList;
        } catch (Exception ex) {
        }
        return resultList;
    }

    /**
     * 取缓存首个广告的 wfSort，无缓存时为 -1
     */
    private static int getVideoSortIndex(long slotId) {
        // -1 with no reward or full-screen cache makes the callers use the whole list.
        int wfSort = -1;
        try {
            AdTool.getAdTool().getAdxManager().getCacheSize(slotId);
            if (UnionAdManagerImpl.rewardCache.size() > 0 && UnionAdManagerImpl.rewardCache.containsKey(slotId)
                    && UnionAdManagerImpl.rewardCache.get(slotId) != null
                    && UnionAdManagerImpl.rewardCache.get(slotId).size() > 0) {
                // Unlike getWfSortIndex, this uses the cached wfSort as is, with no decrement and
                // no interactionCache fallback.
                wfSort = Integer.parseInt(UnionAdManagerImpl.rewardCache.get(slotId).get(0).getWfSort());
            } else if (UnionAdManagerImpl.fullScreenCache.size() > 0 && UnionAdManagerImpl.fullScreenCache.containsKey(slotId)
                    && UnionAdManagerImpl.fullScreenCache.get(slotId) != null
                    && UnionAdManagerImpl.fullScreenCache.get(slotId).size() > 0) {
                wfSort = Integer.parseInt(UnionAdManagerImpl.fullScreenCache.get(slotId).get(0).getWfSort());
            }
        } catch (Exception ignored) {
        }
        return wfSort;
    }

    /**
     * 获取 movingId 对应配置下该 slot 的 SO 列表
     */
    private static List<AdSetting.Data.As.Wf.So> getMovingSoList(long slotId, String movingId) {
        // The map is keyed by moving config id, then by slot id, down to that slot's SO list.
        Map<String, Map<Long, List<AdSetting.Data.As.Wf.So>>> movingWfSoListMap =
                AdTool.getAdTool().getAdxManager().getMovingWfSoList(slotId);
        // A fresh list is returned, so callers' addAll and sort calls do not reorder the lists
        // inside the map.
        List<AdSetting.Data.As.Wf.So> wfSoList = new ArrayList<>();
        if (movingWfSoListMap != null) {
            try {
                if (movingWfSoListMap.size() > 0 && movingWfSoListMap.containsKey(movingId)) {
                    Map<Long, List<AdSetting.Data.As.Wf.So>> adxMovingSo =
                            movingWfSoListMap.get(movingId);
                    // A slot id of zero or below never matches, and the result stays empty.
                    if (adxMovingSo != null && adxMovingSo.size() > 0 && slotId > 0
                            && adxMovingSo.containsKey(slotId)) {
                        wfSoList.addAll(adxMovingSo.get(slotId));
                    }
                }
            } catch (Exception ex) {
            }
        }
        return wfSoList;
    }

    /**
     * Feed 价格过滤后处理：剔除 si 在 UnionAdManagerImpl.errorUnitIds 中的 SO；
     * 概率非 0 时按该概率保留全部 SO
     */
    private static List<AdSetting.Data.As.Wf.So> removeErrorFeedSos(
            List<AdSetting.Data.As.Wf.So> finalList, long slotId) {
        List<AdSetting.Data.As.Wf.So> result = finalList;

        // With no recorded error units the input list itself is returned, and it may be a subList
        // view.
        if (UnionAdManagerImpl.errorUnitIds == null || UnionAdManagerImpl.errorUnitIds.size() == 0) {
            return result;
        }

        // Example with probability 0.3: a random draw of 0.2 keeps every SO, and 0.5 filters out
        // error units; probability 0 always filters, and 1 never does because nextDouble stays
        // below 1.
        double probability = AdTool.getAdTool().getAdxManager().removeErrorFeedProbability(slotId);
        double randomValue = new Random().nextDouble();

        List<AdSetting.Data.As.Wf.So> tempSoList = new ArrayList<>();

        if (probability != 0 && randomValue <= probability) {
            tempSoList.addAll(finalList);
        } else {
            // Filtering is by each SO's si value, matched against unit ids that handleFeedError
            // recorded.
            for (AdSetting.Data.As.Wf.So so : finalList) {
                if (!UnionAdManagerImpl.errorUnitIds.contains(so.getSi())) {
                    tempSoList.add(so);
                }
            }
        }
        result = tempSoList;

        return result;
    }

    /**
     * 广告请求出错时，按配置的错误码与错误信息把 unitId 加入 UnionAdManagerImpl.errorUnitIds
     */
    public static void handleFeedError(UnionAdSlot updateSlot, int errorCode,
                                       String message, String wfid) {
        // Error recording applies only when the slot's wf_switch is "1".
        if (!"1".equals(updateSlot.getWf_switch())) {
            return;
        }

        AdSetting.Data.As.Wf.FdWf.Fder fder =
                AdTool.getAdTool().getAdxManager().getFeedError(wfid, updateSlot.getSlotId());
        if (fder == null || fder.getEr_cd() == null) {
            return;
        }
        // The error code is checked in its decimal string form against the configured codes.
        if (!fder.getEr_cd().contains(String.valueOf(errorCode))) {
            return;
        }

        try {
            // For "tt" the unit is recorded when the message contains a configured fragment.
            // Several matching fragments call addUnitId repeatedly, which skips repeats, and a
            // null message throws into the catch.
            if ("tt".equals(wfid) && fder.getEr_msg() != null) {
                for (String msg : fder.getEr_msg()) {
                    if (message.contains(msg)) {
                        addUnitId(updateSlot.getUnitId());
                    }
                }
            } else if ("gdt".equals(wfid)) {
                addUnitId(updateSlot.getUnitId());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Checks membership before adding so a unit id appears at most once in errorUnitIds through
     * this path.
     */
    private static void addUnitId(String unitId) {
        if (!UnionAdManagerImpl.errorUnitIds.contains(unitId)) {
            UnionAdManagerImpl.errorUnitIds.add(unitId);
        }
    }
}
