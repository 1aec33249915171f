/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** A draw (vertical full-screen feed) video ad. */
public class TTDrawFeedAd extends TTFeedAd {
    private boolean canInterruptVideoPlay;

    TTDrawFeedAd(Context context, String codeId) {
        super(context, codeId);
    }

    /**
     * This flag is never read here; in the SDK it decides whether a tap may pause the video.
     */
    public void setCanInterruptVideoPlay(boolean can) {
        canInterruptVideoPlay = can;
    }
}
