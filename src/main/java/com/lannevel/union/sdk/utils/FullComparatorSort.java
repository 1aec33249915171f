/*
 * Sorts full-screen video ads by reusing ComparatorSort.price, so a missing or non-numeric cpm
 * counts as 0; neither ad may be null.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;

import java.util.Comparator;

/** Orders full-screen video ads by cpm, highest first; equal prices keep their order. */
public class FullComparatorSort implements Comparator<UnionFullScreenVideoAd> {

    @Override
    public int compare(UnionFullScreenVideoAd a, UnionFullScreenVideoAd b) {
        return Double.compare(ComparatorSort.price(b.getCpm()), ComparatorSort.price(a.getCpm()));
    }
}
