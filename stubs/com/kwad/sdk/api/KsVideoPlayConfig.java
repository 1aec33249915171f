/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.kwad.sdk.api;

/** How a video ad plays; the stand-in plays every ad the same way. */
public class KsVideoPlayConfig {
}
