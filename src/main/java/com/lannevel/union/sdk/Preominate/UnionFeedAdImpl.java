/*
 * Wraps one loaded feed ad from any of several networks and turns it into a single View when the
 * host asks for it. A constructor or the network's loader fills one ad field, and getFeedView
 * checks those fields in a fixed order, builds the view once and caches it. For gdt's
 * self-rendered data it assembles and binds its own container. That binding routes exposure and
 * click events to the host's InteractionListener and the event reporter. Exposure also preloads
 * the next feed ad for the same slot.
 */
package com.lannevel.union.sdk.Preominate;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

/**
 * One loaded feed ad. gdt's is a template view (rendered when the host first asks for the view) or
 * self-rendered data (bound here into a container with its title and, for a video, its media view).
 */
public final class UnionFeedAdImpl extends LoadedAd implements UnionFeedAd {
    /**
     * Set only by the single-argument constructor, which leaves adSlot null.
     */
    private NativeExpressADView gdtExpressAd;
    private NativeUnifiedADData gdtFeedAd;
    /**
     * The tt, ks and ssp ads, set by their constructors below. The self-rendered ones (tt, ssp's
     * NativeResponse) are registered with the listener their loader built; the template ones are
     * shown as their network's view.
     */
    public com.bytedance.sdk.openadsdk.TTFeedAd ttFeedAd;
    public com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener ttFeedListener;
    public com.kwad.sdk.api.KsFeedAd ksFeedAd;
    public com.baidu.mobads.sdk.api.NativeResponse bdNativeAd;
    public com.baidu.mobads.sdk.api.NativeResponse.AdInteractionListener bdNativeListener;
    public com.baidu.mobads.sdk.api.ExpressResponse bdExpressAd;
    /** noah's and adx's ads; each set by its loader before it loads. */
    public com.noah.api.NativeAd noahFeedAd;
    public com.lannevel.adx.sdk.LiquidDrawVideoAd liquidFeedAd;
    /**
     * Passed to preloadFeedWf when a gdt self-rendered ad is exposed; null for gdt template ads.
     */
    private UnionAdSlot adSlot;
    /**
     * Cache of the built view; once non-null, getFeedView returns it without rendering, binding or
     * registering again.
     */
    private View feedView;
    private InteractionListener interactionListener;
    private DislikeCallback dislikeCallback;

    /**
     * The gdt template constructor stores no slot.
     */
    public UnionFeedAdImpl(NativeExpressADView ad) {
        gdtExpressAd = ad;
    }

    /** For the ads whose loader sets the network's ad field. */
    public UnionFeedAdImpl(UnionAdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public UnionFeedAdImpl(NativeUnifiedADData ad, UnionAdSlot adSlot) {
        gdtFeedAd = ad;
        this.adSlot = adSlot;
    }

    public UnionFeedAdImpl(com.bytedance.sdk.openadsdk.TTFeedAd ad, UnionAdSlot adSlot) {
        ttFeedAd = ad;
        this.adSlot = adSlot;
    }

    public UnionFeedAdImpl(com.kwad.sdk.api.KsFeedAd ad, UnionAdSlot adSlot) {
        ksFeedAd = ad;
        this.adSlot = adSlot;
    }

    public UnionFeedAdImpl(com.baidu.mobads.sdk.api.NativeResponse ad, UnionAdSlot adSlot) {
        bdNativeAd = ad;
        this.adSlot = adSlot;
    }

    public UnionFeedAdImpl(com.baidu.mobads.sdk.api.ExpressResponse ad, UnionAdSlot adSlot) {
        bdExpressAd = ad;
        this.adSlot = adSlot;
    }

    @Override
    public String getSource() {
        return adInfo != null ? adInfo.source : null;
    }

    @Override
    public NativeExpressADView getGdtExpressFeedAd() {
        return gdtExpressAd;
    }

    @Override
    public NativeUnifiedADData getGdtFeedAd() {
        return gdtFeedAd;
    }

    @Override
    public View getFeedView() {
        // Every branch re-tests feedView, so only the first call builds anything. If several ad
        // fields were set, the first in this order wins: for example, gdtExpressAd beats ttFeedAd.
        // If no field is set, the method returns null.
        if (feedView == null && gdtExpressAd != null) {
            gdtExpressAd.render();
            feedView = gdtExpressAd;
        } else if (feedView == null && gdtFeedAd != null) {
            feedView = bindGdtFeedAd();
        } else if (feedView == null && ttFeedAd != null) {
            // The view is built against the current non-ad activity from UnionActivityUtils, as
            // are all the other built views below.
            android.widget.FrameLayout container = new android.widget.FrameLayout(UnionActivityUtils.getInstance().getCurrentNotAdActivity());
            container.addView(ttFeedAd.getAdView());
            // The wrapping container is the only clickable view and no creative views are given.
            // Interaction events go to whatever ttFeedListener holds at this moment, so a listener
            // set later is never registered.
            ttFeedAd.registerViewForInteraction(container, Collections.<View>singletonList(container),
                    Collections.<View>emptyList(), ttFeedListener);
            feedView = container;
        } else if (feedView == null && ksFeedAd != null) {
            feedView = ksFeedAd.getFeedView(UnionActivityUtils.getInstance().getCurrentNotAdActivity());
        } else if (feedView == null && bdNativeAd != null) {
            // Baidu's self-rendered ad is shown as its title text alone, and that TextView is also
            // its only clickable view.
            TextView title = new TextView(UnionActivityUtils.getInstance().getCurrentNotAdActivity());
            title.setText(bdNativeAd.getTitle());
            bdNativeAd.registerViewForInteraction(title, Collections.<View>singletonList(title),
                    Collections.<View>emptyList(), bdNativeListener);
            feedView = title;
        } else if (feedView == null && bdExpressAd != null) {
            feedView = bdExpressAd.getExpressAdView();
        } else if (feedView == null && noahFeedAd != null) {
            feedView = noahFeedAd.getAdView();
        } else if (feedView == null && liquidFeedAd != null) {
            feedView = liquidFeedAd.getView();
        }
        return feedView;
    }

    /**
     * Builds a vertical column inside a NativeAdContainer holding the title, plus a MediaView for
     * video ads. The listeners are attached after the container is bound.
     */
    private View bindGdtFeedAd() {
        Context context = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
        final NativeAdContainer container = new NativeAdContainer(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(gdtFeedAd.getTitle());
        column.addView(title);
        container.addView(column);
        // The whole container is passed as the single clickable view, and null is passed for the
        // other two arguments.
        gdtFeedAd.bindAdToView(context, container, null, Collections.<View>singletonList(container), null);
        gdtFeedAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // The listener is read when the event fires, so a listener set after the view was
                // built is still notified.
                if (interactionListener != null) {
                    interactionListener.onAdShow(container);
                }
                com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(adInfo);
                com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportExposure(adInfo);
                // Exposure of this ad triggers a preload for its slot, so the next feed ad for the
                // slot is fetched while this one is on screen.
                com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.getInstance().preloadFeedWf(adSlot);
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(container);
                }
                com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportClick(adInfo);
            }

            // Ad errors and status changes are received but ignored.
            @Override
            public void onADError(AdError error) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        // Only NATIVE_VIDEO ads get a MediaView, appended under the title; every other pattern
        // shows the title alone.
        if (gdtFeedAd.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            MediaView mediaView = new MediaView(context);
            column.addView(mediaView);
            // Default video options are used, and every media callback is empty, so video progress
            // is never reported.
            gdtFeedAd.bindMediaView(mediaView, new VideoOption.Builder().build(), new NativeADMediaListener() {
                public void onVideoInit() { }
                public void onVideoLoading() { }
                public void onVideoReady() { }
                public void onVideoLoaded(int videoDuration) { }
                public void onVideoStart() { }
                public void onVideoPause() { }
                public void onVideoResume() { }
                public void onVideoCompleted() { }
                public void onVideoError(AdError error) { }
                public void onVideoClicked() { }
                public void onVideoStop() { }
            });
        }
        // The returned view is the outer container, not the column, and getFeedView caches it.
        return container;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public DislikeCallback getDislikeCallback() {
        return dislikeCallback;
    }

    @Override
    public void setDislikeCallback(DislikeCallback callback) {
        dislikeCallback = callback;
    }
}
