/*
 * Caches thread pools in three concurrent maps, keyed by thread count, by slot id, or by both, and
 * creates each pool once on first request. All threads come from NamedThreadFactory, so they are
 * named by pool and run as daemons.
 */
package com.lannevel.union.sdk.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread pools the manager runs its loads on. An int argument asks for the shared pool of that
 * many threads; a long argument is a slot id and asks for that slot's own pool. So a literal int
 * picks the shared pool and a slot id the slot's.
 */
public final class ExecutorServiceFactory {
    private static final Map<Integer, ExecutorService> shared = new ConcurrentHashMap<>();
    private static final Map<Long, ExecutorService> perSlot = new ConcurrentHashMap<>();
    private static final Map<String, ExecutorService> perSlotSized = new ConcurrentHashMap<>();

    private ExecutorServiceFactory() {
    }

    /** The shared pool of nThreads threads. */
    public static ExecutorService getThreadPool(int nThreads) {
        // computeIfAbsent makes concurrent callers share one pool; n of 0 or below still gets one
        // thread, since newFixedThreadPool rejects fewer, but keeps its own key, so 0 and 1 give
        // two pools.
        return shared.computeIfAbsent(nThreads,
                n -> Executors.newFixedThreadPool(Math.max(n, 1), new NamedThreadFactory("union_pool" + n)));
    }

    /** The slot's own pool; it grows with the parallel requests of the slot. */
    public static ExecutorService getThreadPool(long slotId) {
        return perSlot.computeIfAbsent(slotId,
                id -> Executors.newCachedThreadPool(new NamedThreadFactory("union_slot" + id)));
    }

    /** The slot's pool of nThreads threads. */
    public static ExecutorService getThreadPool(long slotId, int nThreads) {
        // slotId 7 with 2 threads keys "7_2" and names its threads "union_slot7_2-1" and
        // "union_slot7_2-2".
        return perSlotSized.computeIfAbsent(slotId + "_" + nThreads,
                key -> Executors.newFixedThreadPool(Math.max(nThreads, 1), new NamedThreadFactory("union_slot" + key)));
    }

    /** Creates the own pool of each slot ahead of its loads. */
    public static void createThreadPool(List<Long> slotIds) {
        if (slotIds == null) {
            return;
        }
        for (Long slotId : slotIds) {
            if (slotId != null) {
                // longValue picks the long overload; an int here would select a shared pool
                // instead.
                getThreadPool(slotId.longValue());
            }
        }
    }
}
