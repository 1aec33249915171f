/*
 * Holds the bid type of an adx ad answer; each Bid keeps only an immutable id.
 */
package com.lannevel.adx.sdk.entity;

/** An adx ad answer; Bid is one bid in it. */
public class AdItem {

    public static class Bid {
        private final String id;

        public Bid(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
