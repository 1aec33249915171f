/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.kwad.sdk.api;

/** Why an ad was not shown: the winner's eCPM (fen), its kind (1 ks, 2 another network) and name. */
public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;
}
