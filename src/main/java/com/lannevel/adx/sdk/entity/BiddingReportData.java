/*
 * Holds a source and a reported price, both fixed at construction with no getters that change
 * them; the no-argument constructor gives an empty source and a price of 0.
 */
package com.lannevel.adx.sdk.entity;

/** The price reported back for a bidding result; an empty source means no data. */
public class BiddingReportData {
    private final String source;
    private final double reportCpm;

    public BiddingReportData() {
        this("", 0);
    }

    public BiddingReportData(String source, double reportCpm) {
        this.source = source;
        this.reportCpm = reportCpm;
    }

    public String getSource() {
        return source;
    }

    /** The price in yuan. */
    public double getReportCpm() {
        return reportCpm;
    }
}
