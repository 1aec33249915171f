/*
 * Adapts several SDK draw-video ad types to one publisher interface. The constructor records the
 * source and the ad. setInteractionListener then builds or attaches the view and routes every SDK
 * callback into the shared listeners and the event reporter. render starts adx playback or the tt
 * detail sequence, and release and destroy tear things down. Every exposure reports show and
 * exposure and asks the manager to preload another draw ad for the same slot. The expected order
 * is setInteractionListener, then render, and destroy before release.
 */
package com.lannevel.union.sdk.Preominate;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * One draw-video ad from any of five sources, selected by adSource ("adx", "tt", "ks", "gdt").
 * Each constructor fills exactly one of the ad fields, and every method first checks adSource and
 * that field, so the other fields stay null for the life of the object. Whatever the source, the
 * same interaction and video listeners receive the callbacks.
 */
public final class UnionDrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Milliseconds left on the reward countdown. Each tick takes 1000 off, however much time has
     * really passed, and a resume builds a new timer from this value. Example: 15000 at start,
     * 11000 after four ticks, so a pause and then a resume counts down from 11 seconds.
     */
    long remainingTime;
    /**
     * Fixed by the constructor and never changed afterwards. Every method compares it
     * case-insensitively to choose its branch, so a tag outside the four known values matches none
     * of them.
     */
    private String adSource;
    /**
     * The tt full-layout detail animation. render replaces it each time, and release cancels and
     * drops it.
     */
    private Animator detailAnimator;
    private LiquidDrawVideoAd adxDrawAd;
    private KsDrawAd ksDrawAd;
    private TTNativeExpressAd ttExpressAd;
    private TTDrawFeedAd ttDrawFeedAd;
    private NativeUnifiedADData gdtAd;
    /**
     * Holder of the tt scene 1 to 3 layout. The tt countdown label and the scene 3 reveal write
     * through it.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    /**
     * Holder of the tt full layout, used outside scenes 1 to 3. render and the delayed runnables
     * it posts check this for null, because release clears it.
     */
    DrawVideoAdViewHolder drawViewHolder;
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * The view built locally for the tt feed and gdt sources. adx, express and ks views come from
     * their SDKs, so for those sources this stays null.
     */
    private View drawItemView;
    UnionAdSlot adSlot;
    AdInfo adInfo;
    long playStartTime;// 视频播放开始时间，用于计算视频播放时长
    /**
     * Every constructor first sets this to 0 and then to the current time. Both getCacheTime and
     * isValid count from it.
     */
    private long createTime;
    UnionDrawVideoAd.InteractionListener interactionListener;
    UnionDrawVideoAd.VideoListener videoListener;
    /**
     * Receives the title-click, cancel and download callbacks of the download confirmation dialog.
     * That dialog exists only for tt feed download ads in scenes 1 to 3 and for gdt app ads
     * outside scene 0.
     */
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;
    /**
     * Selects the layout and behaviour for each source. 1 adds the countdown and the reward text,
     * and 3 hides the info until exposure. tt uses its full layout for any value outside 1 to 3,
     * while gdt uses its detail card only for 0.
     */
    int scene;
    /**
     * Each ad has its own countdown, writing to its own label. Starting, pausing or releasing an
     * ad cancels only its own, so an ad released off screen leaves the visible ad's countdown
     * running.
     */
    CountDownTimer countDownTimer;
    KSDrawVideoAdViewHolder ksViewHolder;

    /**
     * The adx ad supplies its own id, title, duration and view. adInfo is still stored here for
     * the price, the sort and the validity rule.
     */
    public UnionDrawVideoAdImpl(LiquidDrawVideoAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        this.playStartTime = 0;
        this.createTime = 0L;
        this.adSource = "adx";
        this.adxDrawAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Only this constructor takes the scene from the slot. The adx and express constructors leave
     * scene at 0, and gdt and ks take it as an argument.
     */
    public UnionDrawVideoAdImpl(TTDrawFeedAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        this.playStartTime = 0;
        this.createTime = 0L;
        this.adSource = "tt";
        this.ttDrawFeedAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * The express ad builds its own view. getDrawView returns it directly, and
     * setInteractionListener only attaches listeners and then calls the SDK's render.
     */
    public UnionDrawVideoAdImpl(TTNativeExpressAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        this.playStartTime = 0;
        this.createTime = 0L;
        this.adSource = "tt";
        this.ttExpressAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * scene comes from the argument, not from the slot, so it can differ from adSlot.getScene().
     */
    public UnionDrawVideoAdImpl(NativeUnifiedADData ad, AdInfo adInfo, int scene,
            UnionAdSlot adSlot) {
        this.playStartTime = 0;
        this.createTime = 0L;
        this.adSource = "gdt";
        this.gdtAd = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        createTime = System.currentTimeMillis();
    }

    /**
     * As with gdt, scene comes from the argument. The ks view is not built here; getDrawView and
     * setInteractionListener ask the ks ad for one against the current activity.
     */
    public UnionDrawVideoAdImpl(KsDrawAd ad, AdInfo adInfo, int scene,
            UnionAdSlot adSlot) {
        this.playStartTime = 0;
        this.createTime = 0L;
        this.adSource = "ks";
        this.ksDrawAd = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates. A raw 1.4 px
     * becomes 1, and a raw 1.5 px becomes 2.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }


    /**
     * adx reads the id from its own ad object; the other sources read it from adInfo. If neither
     * is available the result is an empty string, never null.
     */
    @Override
    public String getId() {
        // An adx source with a null ad falls through to the checks below. None of them match
        // "adx", so it ends at the empty string.
        if ("adx".equalsIgnoreCase(adSource)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getId();
            }
        }

        if ("tt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.unitId;
        }
        if ("ks".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.unitId;
        }
        if ("gdt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.unitId;
        }
        return "";
    }

    @Override
    public String getTitle() {
        // Follows the same order as getId. A null adInfo.title is returned as null, so the
        // empty-string default only covers a missing adInfo or a missing adx ad.
        if ("adx".equalsIgnoreCase(adSource)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getTitle();
            }
        }
        if ("tt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.title;
        }
        if ("ks".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.title;
        }
        if ("gdt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    @Override
    public View getDrawView() {
        // tt feed and gdt return the view built in setInteractionListener, which is null until
        // that call. ks builds a view for the current activity on every call.
        if ("adx".equalsIgnoreCase(adSource) && adxDrawAd != null) {

            // Returned straight from the adx ad, whether or not setInteractionListener has run
            // yet.
            return adxDrawAd.getView();
        }
        if ("tt".equalsIgnoreCase(adSource) && ttDrawFeedAd != null) {
            return drawItemView;
        }
        if ("tt".equalsIgnoreCase(adSource) && ttExpressAd != null) {
            // Express ads need no local view, so unlike the tt feed branch above this works before
            // setInteractionListener has been called.
            return ttExpressAd.getExpressAdView();
        }
        if ("ks".equalsIgnoreCase(adSource) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }

        if ("gdt".equalsIgnoreCase(adSource) && gdtAd != null) {
            return drawItemView;
        }
        // Also reached when the source's ad field is null, for example for adx, tt feed or ks
        // after release has cleared those fields.
        return null;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String getSource() {
        // The constructor's tag. source() below reads adInfo instead, so the two can differ, and
        // source() is null when there is no info.
        return adSource;
    }

    @Override
    public String getCacheTime() {
        // Whole seconds since creation, truncated: 95400 ms gives "95".
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(adSource) && adxDrawAd != null) {
            // The adx duration is passed through unchanged, in the adx ad's own unit. The other
            // sources divide adInfo's milliseconds by 1000.
            return adxDrawAd.getDuration();
        }
        if ("tt".equalsIgnoreCase(adSource) && adInfo != null) {
            // videoDuration is in milliseconds here and converted to seconds: 15000 gives 15.0.
            return adInfo.videoDuration / 1000.0;
        }
        if ("ks".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.videoDuration / 1000.0;
        }
        if ("gdt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.videoDuration / 1000.0;
        }
        // Also returns 0 for adx with a null ad, or for any other source without an adInfo.
        return 0;
    }

    @Override
    public int getProType() {
        // -1 means there is no adInfo. getCpm uses "0" in the same case.
        return adInfo == null ? -1 : adInfo.proType;
    }

    @Override
    public String source() {
        // Unlike getSource, this reads the tag from the current adInfo, so setAdInfo can change
        // it.
        return adInfo == null ? null : adInfo.source;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        // Replaces the info that every later report, price read and validity check uses. Callbacks
        // that are already registered read the field when they fire, so they also see the new
        // info.
        this.adInfo = adInfo;
    }

    @Override
    public String getWfSort() {
        // Gives an empty string only when there is no info. An info that is present may still give
        // null.
        return adInfo == null ? "" : adInfo.wfSort;
    }

    @Override
    public String getCpm() {
        return adInfo == null ? "0" : adInfo.cpm;
    }

    /**
     * Only the first listener is kept; later calls return at once. This way the views, the SDK
     * listeners and the render for one ad are set up exactly once. The tt feed and gdt branches
     * call the stored listener without a null check, so a non-null listener is expected there.
     */
    @Override
    public void setInteractionListener(UnionDrawVideoAd.InteractionListener listener) {
        if (this.interactionListener != null) {
            return;
        }
        // Stored before any branch runs, because the SDK callbacks wired below read this field
        // when they fire rather than the parameter. The only exceptions are adx and the first ks
        // render call.
        this.interactionListener = listener;
        if ("adx".equalsIgnoreCase(adSource) && adxDrawAd != null) {

            // Only render success is forwarded, and it goes to the parameter, not the field. The
            // adx click, show and failure callbacks are left empty, so for adx this class neither
            // reports nor forwards those events.
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }
            });
            // render is called after the listener is attached, so the render success callback has
            // somewhere to go.
            adxDrawAd.render();
        }
        if ("tt".equalsIgnoreCase(adSource) && ttDrawFeedAd != null) {
            View drawView;
            // Scenes 1, 2 and 3 use the tt draw layout. Any other value, including the default 0,
            // uses the full detail layout with the icon, the cards and the progress bar.
            if (scene == 1 || scene == 2 || scene == 3) {
                drawView = null;
                if (ttDrawFeedAd != null) {
                    // The SDK-wide context from AdUnionTool, not an activity, inflates the layout,
                    // loads the images and is passed to the confirmation dialog.
                    Context act = AdUnionTool.getAdTool().getContext();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    drawView = LayoutInflater.from(act)
                            .inflate(R.layout.listitem_tt_ad_draw_video, null);
                    TTDrawVideoAdViewHolder drawViewHolder = new TTDrawVideoAdViewHolder(
                            drawView);
                    ttViewHolder = drawViewHolder;
                    // Scene 3 starts with the info container hidden. onAdShow below reveals it
                    // with a delayed slide.
                    if (scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // The SDK's own video view. It is placed inside video_layout at the end of
                    // this branch, after all the listeners are set.
                    View adView = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);

                    // The cover is loaded only when both the image and its URL exist. Otherwise
                    // img_thumb keeps whatever the layout gives it.
                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd
                            .getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(act)
                                .load(ttDrawFeedAd.getVideoCoverImage().getImageUrl())
                                .into(ttViewHolder.img_thumb);
                    }

                    ttViewHolder.ad_title.setText(ttDrawFeedAd.getTitle());

                    // The action text depends only on the interaction type and is set once. Unlike
                    // gdt, no download status callback rewrites it later.
                    ttViewHolder.ad_action.setText(
                            ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD
                                    ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                    // Scene 1 shows the reward description. The time label is visible only when
                    // videoDuration is positive, which is the same condition that starts the
                    // countdown in onVideoAdStartPlay.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(act.getResources().getString(
                                R.string.ad_draw_reward_desc));
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ttDrawFeedAd.getTitle());
                    }

                    // The container and the action view always count as click views. The title
                    // joins them only for non-download ads, as the branch below decides.
                    java.util.List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(ttViewHolder.layout_container_ad);
                    // Passed to the SDK empty, so this layout registers no creative views of its
                    // own.
                    List<View> mCreativeViewList = new ArrayList<>();

                    // For non-download ads the title is simply one more click view handed to the
                    // SDK. For download ads the title instead opens a confirmation dialog, and
                    // only a confirm passes a click on to layoutAction, which is registered with
                    // the SDK below.
                    if (ttDrawFeedAd.getInteractionType()
                            != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        clickViewList.add(ttViewHolder.layoutTitle);
                    } else {
                        // Captured so that the click handler reports the interaction type of this
                        // particular ad.
                        final TTDrawFeedAd clickedAd = ttDrawFeedAd;
                        ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A new dialog is built, and given adInfo, on every title tap. It
                                // is shown only if the activity check further down passes.
                                final Dialog downloadSureDialog = UnionSDKDialog
                                        .showDownloadSureDialog(
                                                act,
                                                new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                                    @Override
                                                    public void onCancel() {
                                                        // A cancel only tells the custom listener. No click
                                                        // reaches the SDK, so nothing is reported.
                                                        if (customItemClickListener != null) {
                                                            customItemClickListener
                                                                    .onCancel();
                                                        }
                                                    }

                                                    @Override
                                                    public void onDownload() {
                                                        // Clicking the registered action view sends a
                                                        // confirmed download down the same path as a direct
                                                        // tap on the action button.
                                                        ttViewHolder.layoutAction
                                                                .performClick();
                                                        if (customItemClickListener != null) {
                                                            customItemClickListener
                                                                    .onDownload();
                                                        }

                                                    }
                                                },
                                                adInfo);
                                // 打开自定义浮层
                                if (customItemClickListener != null) {
                                    // The value passed here is always the download type, because
                                    // this handler is installed only for download ads.
                                    customItemClickListener
                                            .onTitleClick(clickedAd.getInteractionType());
                                }
                                // The dialog is shown only while the current activity exists and
                                // is neither finishing nor destroyed. onTitleClick above fires in
                                // either case.
                                if (UnionActivityUtils.getInstance()
                                        .getCurrentActivity() != null
                                        && !UnionActivityUtils.getInstance()
                                        .getCurrentActivity().isDestroyed()
                                        && !UnionActivityUtils.getInstance()
                                        .getCurrentActivity().isFinishing()) {
                                    downloadSureDialog.show();
                                }
                            }
                        });
                    }
                    // Added after the branch, so layoutAction is a click view for both interaction
                    // types. The dialog's onDownload relies on this.
                    clickViewList.add(ttViewHolder.layoutAction);
                    // Registration makes the SDK handle taps on the listed views. onAdClicked is
                    // left empty, so only onAdCreativeClick leads to a report and a listener call.
                    ttDrawFeedAd
                            .registerViewForInteraction(ttViewHolder.layout_container_ad,
                                    clickViewList, mCreativeViewList,
                                    new TTNativeAd.AdInteractionListener() {
                                        @Override
                                        public void onAdClicked(View view, TTNativeAd ad) {

                                        }

                                        @Override
                                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                                            // The click is reported before the listener is called,
                                            // so the report is sent even if the listener throws.
                                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportClick(adInfo);
                                            if (interactionListener != null) {
                                                interactionListener.onAdClick(view, 0);
                                            }

                                        }

                                        @Override
                                        public void onAdShow(TTNativeAd ad) {
                                            // The tt callback supplies no view, so null and 0 are
                                            // forwarded. The show is forwarded before the reports
                                            // go out.
                                            if (interactionListener != null) {
                                                interactionListener.onAdShow(null, 0);
                                            }
                                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(adInfo);
                                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportExposure(adInfo);
                                            // Every exposure calls preloadDrawAdWf with this ad's
                                            // slot, so each shown ad triggers one preload for the
                                            // same slot.
                                            com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.getInstance()
                                                    .preloadDrawAdWf(adSlot);
                                            // Only in scene 3: after 3000 ms the slide is built,
                                            // and after another 500 ms the container is made
                                            // visible and slides up from one own height below into
                                            // place over 400 ms. The info therefore appears about
                                            // 3.5 s after exposure.
                                            if (ttViewHolder
                                                    != null && ttViewHolder.adInfoContainer != null
                                                    && scene == 3) {// 插屏广告描述信息逐渐显示
                                                // Exceptions are swallowed here so that a failure in
                                                // the reveal cannot interrupt the show reporting
                                                // done above.
                                                try {
                                                    // Captured as a final local, so the delayed
                                                    // runnables still hold this container even if
                                                    // ttViewHolder is replaced later.
                                                    final RelativeLayout
                                                            adInfoContainer = ttViewHolder.adInfoContainer;
                                                    adInfoContainer.postDelayed(
                                                            new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (adInfoContainer != null) {
                                                                        final TranslateAnimation translateAnimation = new TranslateAnimation(
                                                                                Animation.RELATIVE_TO_SELF,
                                                                                0f,
                                                                                Animation.RELATIVE_TO_SELF,
                                                                                0f,
                                                                                Animation.RELATIVE_TO_SELF,
                                                                                1f,
                                                                                Animation.RELATIVE_TO_SELF,
                                                                                0f);
                                                                        translateAnimation
                                                                                .setDuration(400);
                                                                        adInfoContainer.postDelayed(
                                                                                new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        adInfoContainer
                                                                                                .setVisibility(
                                                                                                        View.VISIBLE);
                                                                                        adInfoContainer
                                                                                                .startAnimation(
                                                                                                        translateAnimation);
                                                                                    }
                                                                                }, 500);
                                                                    }
                                                                }
                                                            }, 3000);
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    });

                    // The video callbacks for scenes 1 to 3. They differ from the full-layout set
                    // below only in driving the reward countdown.
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            // Start of the played interval. onVideoAdPaused reports the time from
                            // here to the pause.
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            // The countdown runs only in scene 1 with a positive videoDuration. Any
                            // timer of this ad still running is cancelled
                            // first so that two timers never write to the label at once.
                            if (scene == 1 && adInfo != null
                                    && adInfo.videoDuration > 0) {// 激励倒计时
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                // Every start resets the countdown to the full duration, so a
                                // video that starts again counts from the top. The cast truncates:
                                // 15000.9 becomes 15000.
                                remainingTime = (long) adInfo.videoDuration;
                                // Ticks every 1000 ms and counts down from videoDuration
                                // milliseconds. onFinish does nothing; the last tick leaves the
                                // label as it was.
                                countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            // This subtracts a fixed 1000 per tick instead of
                                            // using millisUntilFinished, so remainingTime moves in
                                            // whole seconds.
                                            remainingTime -= 1000;
                                            if (millisUntilFinished < 0) {
                                                ttViewHolder.ad_video_time
                                                        .setText("0s");
                                            } else {
                                                // Integer division truncates: 14600 ms left shows
                                                // "14s".
                                                ttViewHolder.ad_video_time
                                                        .setText(millisUntilFinished / 1000 + "s");
                                            }
                                        } catch (Exception ex) {
                                            // The message is read and thrown away, so a failed
                                            // label update is ignored for that tick only and the
                                            // timer keeps running.
                                            ex.getMessage();
                                        }
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                countDownTimer.start();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            // Reports the time since the last start or resume callback and then resets
                            // playStartTime to 0.
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportDuration(adInfo,
                                    System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            //视频暂停，暂停计时
                            if (countDownTimer != null) {
                                // The timer is cancelled but left in the field. remainingTime
                                // keeps the whole-second value that the resume below builds its
                                // new timer from.
                                countDownTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                            // As for ks and gdt: the countdown the pause cancelled goes on from
                            // the time left.
                            if (scene == 1 && adInfo != null && remainingTime > 0) {
                                // remainingTime holds what the last tick left. Once fifteen ticks
                                // have taken 15000 down to 0, the check above fails and a resume
                                // starts nothing.
                                countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        remainingTime -= 1000;
                                        ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                }.start();
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            // Completion is reported first and then forwarded, the reverse of
                            // show, which notifies the listener before it reports.
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // Reported under the source "tt" with the code 60009 and the text
                            // "errorCode:extraCode". For example, 5 and 2 give "5:2".
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter
                                    .reportError(adInfo.slotId, "tt",
                                            60009, errorCode + ":" + extraCode);
                        }
                    });
                    // Download listeners are attached only for download ads, so no other ad ever
                    // sends download start or finish reports.
                    if (ttDrawFeedAd.getInteractionType()
                            == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            // Each flag limits its report to the first matching callback of this
                            // listener, so repeated progress or finish callbacks report only once.
                            private boolean activeReported;
                            private boolean finishedReported;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes,
                                    long currBytes,
                                    String fileName,
                                    String appName) {
                                if (!activeReported) {
                                    activeReported = true;
                                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportDownloadStart(adInfo);
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes,
                                    String fileName,
                                    String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes,
                                    String fileName,
                                    String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName,
                                    String appName) {
                                // The second report runs only when adInfo is non-null, and it
                                // passes adInfo.packageName together with adInfo.
                                if (!finishedReported) {
                                    finishedReported = true;
                                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        com.lannevel.union.sdk.O00000o0.TtAdapter.keepDownloadInfo(
                                                adInfo.packageName, adInfo);
                                    }
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }

                    // Clearing first leaves the SDK ad view as the only child of video_layout,
                    // even if this layout was filled before.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(adView);
                }
            } else {
                // Any scene other than 1 to 3: the full layout, with a head icon, app card,
                // progress bar and close button.
                drawView = null;
                if (ttDrawFeedAd != null) {
                    Context act = AdUnionTool.getAdTool().getContext();

                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // Inflated with no parent, so the root's layout parameters are not kept. The
                    // container the caller adds the view to decides its size.
                    drawView = LayoutInflater.from(act)
                            .inflate(R.layout.listitem_ad_draw_video, null);
                    DrawVideoAdViewHolder drawViewHolder = new DrawVideoAdViewHolder(drawView);
                    // Stored in the field because render reads it later. Inside this block the
                    // local variable of the same name hides the field.
                    this.drawViewHolder = drawViewHolder;
                    drawViewHolder.video_layout.setVisibility(View.VISIBLE);
                    View adView = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // The head icon and the app card icon always show the same image, whether from
                    // the icon URL or from the ad logo fallback.
                    if (ttDrawFeedAd.getIcon() != null && ttDrawFeedAd
                            .getIcon().getImageUrl() != null) {
                        Glide.with(act)
                                .load(ttDrawFeedAd.getIcon().getImageUrl())
                                .into(drawViewHolder.iv_head_icon);
                        Glide.with(act)
                                .load(ttDrawFeedAd.getIcon().getImageUrl())
                                .into(drawViewHolder.iv_app_icon);

                    } else {
                        // With no icon URL, both icon views fall back to the SDK's ad logo bitmap.
                        drawViewHolder.iv_head_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                        drawViewHolder.iv_app_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                    }
                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd
                            .getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(act)
                                .load(ttDrawFeedAd.getVideoCoverImage().getImageUrl())
                                .into(drawViewHolder.img_thumb);
                    }

                    // The title fills both the nickname and the app name, and the description
                    // fills both text rows, so the head area and the app card always match.
                    drawViewHolder.user_nick_name.setText(ttDrawFeedAd.getTitle());
                    drawViewHolder.tv_app_name.setText(ttDrawFeedAd.getTitle());
                    drawViewHolder.tv_desc.setText(ttDrawFeedAd.getDescription());
                    drawViewHolder.tv_app_desc.setText(ttDrawFeedAd.getDescription());

                    // The logo is sized at 28 by 16 dp. At density 2.625 that is 74 by 42 px.
                    Drawable drawable = act.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    drawable.setBounds(0, 0, dpToPx(act, 28), dpToPx(act, 16));
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    // The span covers characters 1 to 3, the "ad", so that text is drawn as the
                    // logo. The leading space stays as text and separates the logo from the
                    // description.
                    SpannableString spannableString = new SpannableString(" ad");
                    spannableString
                            .setSpan(imageSpan, 1, 3,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Appended after tv_desc got its description above. Setting the text again
                    // afterwards would drop the logo.
                    drawViewHolder.tv_desc.append(spannableString);
                    drawViewHolder.video_layout.removeAllViews();
                    drawViewHolder.video_layout.addView(adView);

                    // The SDK duration is in seconds and the bar works in milliseconds: 15.5 s
                    // gives a maximum of 15500. Any fraction of a millisecond is truncated.
                    int duration = (int) (ttDrawFeedAd.getVideoDuration() * 1000);

                    drawViewHolder.pb_ad.setMax(duration);
                    // Close slides the detail card 1000 px to the left over 300 ms. Its end
                    // listener then brings the detail row back to 0.
                    drawViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 删除ui
                            drawViewHolder.rl_ad_detail_card.animate()
                                    .translationX(-1000)
                                    .setDuration(300)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // onAnimationEnd also runs when this slide is
                                            // cancelled part way. Checking that the card really
                                            // reached -1000 means the detail row only slides back
                                            // after a complete slide-out.
                                            if (drawViewHolder.rl_ad_detail_card.getTranslationX()
                                                    == -1000) {
                                                // Only the row's x position is animated back. The
                                                // card stays off screen at -1000 until the next
                                                // render's detail sequence slides it in.
                                                drawViewHolder.ll_ad_detail.animate()
                                                        .translationX(0)
                                                        .setDuration(300)
                                                        .start();

                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    })
                                    .start();
                        }
                    });
                    // The text view starts selected, but the button does not: render unselects the
                    // button and selects it again 5000 ms into the detail animation. Both views
                    // always get the same label, with or without the " >" suffix.
                    drawViewHolder.tv_video_ad_action.setSelected(true);

                    // " >" is added only when the button text equals the view_detail string; other
                    // texts are shown unchanged.
                    if (act.getResources().getString(R.string.view_detail)
                            .equals(ttDrawFeedAd.getButtonText())) {
                        drawViewHolder.btn_video_ad_action
                                .setText(ttDrawFeedAd.getButtonText() + " >");
                        drawViewHolder.tv_video_ad_action
                                .setText(ttDrawFeedAd.getButtonText() + " >");
                    } else {
                        drawViewHolder.btn_video_ad_action
                                .setText(ttDrawFeedAd.getButtonText());
                        drawViewHolder.tv_video_ad_action
                                .setText(ttDrawFeedAd.getButtonText());
                    }
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(drawViewHolder.layout_container_ad);
                    List<View> mCreativeViewList = new ArrayList<>();
                    // Both the button and the text action view count as clicks for the SDK, as
                    // does the whole container.
                    clickViewList.add(drawViewHolder.btn_video_ad_action);
                    clickViewList.add(drawViewHolder.tv_video_ad_action);
                    ttDrawFeedAd
                            .registerViewForInteraction(drawViewHolder.layout_container_ad,
                                    clickViewList, mCreativeViewList,
                                    new TTNativeAd.AdInteractionListener() {
                                        @Override
                                        public void onAdClicked(View view, TTNativeAd ad) {

                                        }

                                        @Override
                                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportClick(adInfo);
                                            if (interactionListener != null) {
                                                interactionListener.onAdClick(view, 0);
                                            }
                                        }

                                        // The same show path as in the other tt layout: forward,
                                        // report show and exposure, then preload for the slot.
                                        // There is no scene 3 reveal here, because scene 3 never
                                        // reaches this layout.
                                        @Override
                                        public void onAdShow(TTNativeAd ad) {
                                            if (interactionListener != null) {
                                                interactionListener.onAdShow(null, 0);
                                            }
                                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(adInfo);
                                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportExposure(adInfo);
                                            com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.getInstance()
                                                    .preloadDrawAdWf(adSlot);

                                        }
                                    });

                    // This set forwards video events and reports played time, but never drives a
                    // countdown, since scene 1 always takes the other layout.
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            // Reports the interval from the latest start or resume to this pause,
                            // so several pauses each report only their own stretch.
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportDuration(adInfo,
                                    System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter
                                    .reportError(adInfo.slotId, "tt",
                                            60009, errorCode + ":" + extraCode);
                        }
                    });
                    if (ttDrawFeedAd.getInteractionType()
                            == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        // A new listener with fresh flags is built each time this branch runs. The
                        // first-listener guard in this method limits that to once per ad, which
                        // keeps the reports to one start and one finish.
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean activeReported;
                            private boolean finishedReported;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes,
                                    long currBytes,
                                    String fileName,
                                    String appName) {
                                if (!activeReported) {
                                    activeReported = true;
                                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportDownloadStart(adInfo);
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes,
                                    String fileName,
                                    String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes,
                                    String fileName,
                                    String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName,
                                    String appName) {
                                if (!finishedReported) {
                                    finishedReported = true;
                                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        com.lannevel.union.sdk.O00000o0.TtAdapter.keepDownloadInfo(
                                                adInfo.packageName, adInfo);
                                    }
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                }
            }
            // Kept so that getDrawView can return it; the tt feed and gdt sources both return
            // drawItemView. It is reported with zero size because it is inflated locally and not
            // measured by the SDK.
            drawItemView = drawView;
            interactionListener.onRenderSuccess(drawItemView, 0, 0);
        }

        if ("gdt".equalsIgnoreCase(adSource) && gdtAd != null) {
            // createGdtView returns null only for a null ad, which the condition above already
            // excludes.
            drawItemView = createGdtView(gdtAd);
            interactionListener.onRenderSuccess(drawItemView, 0, 0);
        }

        // Express ads are rendered by the SDK. The listeners are attached before render() at the
        // end so that the render result has a receiver, and both render success and failure are
        // passed on.
        if ("tt".equalsIgnoreCase(adSource) && ttExpressAd != null) {
            ttExpressAd.setCanInterruptVideoPlay(true);
            // Unlike the feed branches, the listener is notified before the click is reported, and
            // the SDK's own view and type are passed on.
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(adInfo);
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportExposure(adInfo);
                    com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }
            });
            // The same forwarding and reporting as the feed video listeners. Start and resume only
            // mark the start of the interval, and no countdown runs in any scene.
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter
                            .reportError(adInfo.slotId, "tt",
                                    60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportDuration(adInfo,
                            System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onClickRetry() {

                }
            });
            // Download tracking works as in the feed branches: at most one start report and one
            // finish report for this listener.
            if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean activeReported;
                    private boolean finishedReported;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes,
                            String fileName,
                            String appName) {
                        if (!activeReported) {
                            activeReported = true;
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportDownloadStart(adInfo);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes,
                            String fileName,
                            String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes,
                            String fileName,
                            String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName,
                            String appName) {
                        if (!finishedReported) {
                            finishedReported = true;
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportDownloadFinish(adInfo);
                            if (adInfo != null) {
                                com.lannevel.union.sdk.O00000o0.TtAdapter.keepDownloadInfo(
                                        adInfo.packageName, adInfo);
                            }
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
            ttExpressAd.render();
        }

        if ("ks".equalsIgnoreCase(adSource) && ksDrawAd != null) {
            // Uses the parameter, which holds the same listener just stored. A ks ad counts as
            // rendered at once, sized to the screen width in dp and the height from UIUtils, with
            // a view built for the current activity.
            if (listener != null) {
                float width = UIUtils
                        .getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(
                        ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()),
                        width, height);
            }
            // Attached after the render success call above, so the publisher hears of the render
            // before any ks event can arrive.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        // The ks callbacks carry no view or type, so null and 0 are forwarded.
                        interactionListener.onAdClick(null, 0);
                    }
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(adInfo);
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportExposure(adInfo);
                    com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.getInstance()
                            .preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    // Same rule as the other sources: only scene 1 with a positive videoDuration
                    // starts the countdown, after cancelling this ad's running timer.
                    if (scene == 1 && adInfo != null
                            && adInfo.videoDuration > 0) {// 激励倒计时
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // Every play start resets to the full duration. The cast truncates the
                        // fraction, so 15000.9 becomes 15000.
                        remainingTime = (long) adInfo.videoDuration;
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime -= 1000;
                                    if (millisUntilFinished < 0) {
                                        // The exception is caught so that a missing label does not
                                        // escape the timer callback; the countdown keeps ticking
                                        // either way.
                                        ksViewHolder.ad_video_time
                                                .setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time
                                                .setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception ex) {
                                    ex.getMessage();
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportDuration(adInfo,
                            System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // A resume restarts the countdown only in scene 1 and only while time is left.
                    // The old timer is cancelled first so that only one runs.
                    if (scene == 1 && adInfo != null
                            && remainingTime > 0) {// 激励倒计时
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime -= 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time
                                                .setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time
                                                .setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception ex) {
                                    ex.getMessage();
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        // The ks callback carries no code, so a fixed 403 is passed as both values
                        // and reported as "403:403".
                        videoListener.onVideoError(403, 403);
                    }
                    com.lannevel.union.sdk.Deplumes.UnionEventReporter
                            .reportError(adInfo.slotId, "ks",
                                    60009, "403:403");
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        // 20 × 60 × 1000 = 1200000 ms. A positive validTime replaces it, also in milliseconds:
        // 600000 makes the ad invalid 10 minutes after creation, while 0 or a negative value keeps
        // the default.
        long expireTime = 20 * 60 * 1000L;// Default ad validity time is 20 minutes
        // This class does not extend LoadedAd, so it keeps its own rule. Its default is twice
        // LoadedAd's ten minutes.
        if (adInfo != null && adInfo.validTime > 0) {
            expireTime = adInfo.validTime;
        }
        // createTime is set once in the constructor, so validity counts from when this wrapper was
        // built, not from when the ad was shown.
        return System.currentTimeMillis() - createTime < expireTime;
    }

    @Override
    public void release() {
        // Clears references, cancels this ad's countdown and the detail animator, and drops all
        // listeners. Only adx and express ads are destroyed here; destroy() handles gdt and tt
        // feed.
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            // The ks ad is only dropped. Neither this method nor destroy() calls anything on it.
            ksDrawAd = null;
        }

        drawViewHolder = null;
        gdtViewHolder = null;
        // After this, getDrawView returns null for gdt, whose ad field is kept but whose view is
        // now gone. tt feed gives null too, since its ad field was cleared above.
        drawItemView = null;
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // The timer is this ad's own, so the countdown of another ad keeps
        // running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Callbacks that arrive later still send their reports, but their null checks skip the
        // dropped listeners.
        this.interactionListener = null;
        this.videoListener = null;
        this.customItemClickListener = null;
    }

    /**
     * Call this before release(). release() clears ttDrawFeedAd, and after that this method can no
     * longer reach the ad to destroy it.
     */
    @Override
    public void destroy() {
        // release never touches gdtAd, so this is the only place where the gdt ad is destroyed.
        if (gdtAd != null) {
            gdtAd.destroy();
        }

        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    /**
     * For the tt feed source outside scenes 1 to 3, this reads drawViewHolder, which only
     * setInteractionListener fills in, so render must come after that call. The no-argument
     * Handlers below bind to the calling thread's looper, so that branch must also run on a looper
     * thread.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(adSource) && adxDrawAd != null) {
            // Posted to the main looper so that startVideo runs on the main thread, whatever
            // thread calls render.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
            return;
        }
        // Every other case falls through and does nothing. That covers the tt feed in scenes 1 to
        // 3, tt express, gdt and ks.
        if ("tt".equalsIgnoreCase(adSource) && ttDrawFeedAd != null) {
            if (scene != 1 && scene != 2 && scene != 3) {
                // Cancel first. Cancelling a running animator also runs its end callback, which
                // shows the detail card and slides it in, and the resets below then hide the card
                // again. Re-rendering therefore always restarts the detail sequence from the
                // beginning.
                if (detailAnimator != null) {
                    detailAnimator.cancel();
                    detailAnimator = null;
                }
                // 重置详情卡片，重新播放详情动画
                drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
                // The button and the card start hidden so that the sequence can reveal them: the
                // button 3000 ms after the animation starts, and the card when it ends.
                drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                // The value -1000 has to match the off-screen position that the iv_close handler
                // slides the card to and the equality check in its end listener. Change all three
                // together.
                drawViewHolder.rl_ad_detail_card.setTranslationX(-1000);
                drawViewHolder.rl_ad_detail_card.clearAnimation();
                drawViewHolder.ll_ad_detail.setTranslationX(0);
                drawViewHolder.ll_ad_detail.clearAnimation();
                // The button starts unselected and is selected again 5000 ms after the detail
                // animation starts.
                drawViewHolder.btn_video_ad_action.setSelected(false);
                // Loaded with the context from AdTool, whereas the layouts in
                // setInteractionListener use AdUnionTool's context.
                detailAnimator = AnimatorInflater.loadAnimator(
                        AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                // The animation drives ll_ad_detail, the same row that the close button's end
                // listener slides back to 0.
                detailAnimator.setTarget(drawViewHolder.ll_ad_detail);
                detailAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Both delays count from the start of the detail animation, not from
                        // render: the button appears at 3000 ms and is selected at 5000 ms. These
                        // runnables are posted on their own, so cancelling detailAnimator does not
                        // remove them.
                        // Once release() has dropped drawViewHolder they do nothing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (drawViewHolder == null) return;
                                drawViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                            }
                        }, 3000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (drawViewHolder == null) return;
                                drawViewHolder.btn_video_ad_action.setSelected(true);
                            }
                        }, 5000);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The card only becomes visible once the detail animation has ended. It
                        // then slides in from -1000 to 0 over 300 ms.
                        // The cancel in release() runs this after drawViewHolder is dropped.
                        if (drawViewHolder == null) return;
                        drawViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        drawViewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // Started last, after the listener is attached, so onAnimationStart fires and
                // posts the delayed button steps.
                detailAnimator.start();
            }
        }
    }

    @Override
    public void resume() {
        // Only the gdt ad is resumed here. Other sources have no resume step in this class.
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    @Override
    public void setCustomItemClickListener(UnionDrawVideoAd.CustomItemClickListener listener) {
        // The dialog callbacks read this field when a tap happens, so it can be set before or
        // after setInteractionListener.
        this.customItemClickListener = listener;
    }

    @Override
    public void setVideoListener(UnionDrawVideoAd.VideoListener listener) {
        // The video callbacks read this field when they fire, so it may be set at any time. Before
        // that, video events are reported but not forwarded.
        this.videoListener = listener;
    }

    /**
     * Builds and binds the gdt view for the current scene. Scene 0 uses the detail card, and every
     * other scene uses the title and action row. Scene 1 adds the reward description and
     * countdown, and scene 3 reveals the info container after exposure. Returns null only for a
     * null ad.
     */
    private View createGdtView(NativeUnifiedADData data) {
        final NativeUnifiedADData ad = data;
        if (ad == null) {
            return null;
        }
        final Context act = AdUnionTool.getAdTool().getContext();

        final View drawView = LayoutInflater.from(act)
                .inflate(R.layout.listitem_gdt_ad_draw_video, null);
        // Stored in the field, replacing any earlier holder, because the video, status and
        // exposure callbacks below and release all use it.
        gdtViewHolder = new GDTDrawVideoAdViewHolder(drawView);
        // Everything up to bindAdToView is inside this try. A failure at any point skips the
        // binding, but the media view and the event listener below are still set up.
        try {
            // Only scenes 3 and 0 hide the info container. Scene 1 shows it, and any other scene
            // keeps the visibility the layout was inflated with.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer
                        .setVisibility(View.GONE);//插屏先隐藏描述信息
            }
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                // The label is shown only when the countdown in onVideoStart can start, since both
                // use the same test on videoDuration.
                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtViewHolder.ad_video_time
                            .setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time
                            .setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(act.getResources().getString(
                        R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time
                        .setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(ad.getTitle());
            }
            java.util.List<View> clickViewList = new ArrayList<>();
            java.util.List<View> mCreativeViewList = new ArrayList<>();
            // Scene 0 hides the info container and shows the app card instead. The name is taken
            // from the app info when present and non-empty, otherwise from adInfo.appName,
            // and otherwise left empty.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);

                String adName = "";
                if (ad.getAppMiitInfo() != null) {
                    adName = ad.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(adName) && adInfo != null) {
                    adName = adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(adName);
                gdtViewHolder.tv_app_desc.setText(ad.getTitle());
                // This is only the starting text. For app ads, onADStatusChanged rewrites
                // tv_video_ad_action as the download state changes.
                gdtViewHolder.tv_video_ad_action.setText(
                        ad.isAppAd() ? R.string.feed_ad_action_download
                                : R.string.feed_ad_action_landing);

                // The icon is a creative view and the action text a click view for the SDK.
                mCreativeViewList.add(gdtViewHolder.iv_app_icon);
                clickViewList.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(act).load(ad.getIconUrl())
                        .into(gdtViewHolder.iv_app_icon);

                // Close only hides the card, with no animation and no way back, unlike the tt full
                // layout, which slides the card away.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 删除ui
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                // The title row is filled in every scene except 0, which uses the app card above
                // instead.
                gdtViewHolder.ad_title.setText(ad.getTitle());
                gdtViewHolder.ad_action.setText(
                        ad.isAppAd() ? R.string.feed_ad_action_download
                                : R.string.feed_ad_action_landing);
                // This writes the icon URL into adInfo, so it needs a non-null adInfo. Any
                // exception in this try block also skips bindAdToView, leaving the view unbound.
                adInfo.iconUrl = ad.getIconUrl();

                // Non-download ads give the title to the SDK as a creative view. Download ads
                // instead open the confirmation dialog, as in the tt branch.
                if (!ad.isAppAd()) {
                    mCreativeViewList.add(gdtViewHolder.layoutTitle);
                } else {
                    //下载类型的标题点击展示下载弹窗
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog downloadSureDialog = UnionSDKDialog
                                    .showDownloadSureDialog(
                                            act,
                                            new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                                @Override
                                                public void onCancel() {
                                                    if (customItemClickListener != null) {
                                                        customItemClickListener
                                                                .onCancel();
                                                    }
                                                }

                                                @Override
                                                public void onDownload() {
                                                    // Clicking the bound action view sends a confirmed
                                                    // download through the SDK's click handling for that
                                                    // view.
                                                    gdtViewHolder.layoutAction
                                                            .performClick();
                                                    if (customItemClickListener != null) {
                                                        customItemClickListener
                                                                .onDownload();
                                                    }
                                                }
                                            },
                                            adInfo);
                            // 打开自定义浮层
                            if (customItemClickListener != null) {
                                // Unlike the tt branch, this passes the gdt ad pattern type, not
                                // an interaction type.
                                customItemClickListener.onTitleClick(ad.getAdPatternType());
                            }
                            if (UnionActivityUtils.getInstance()
                                    .getCurrentActivity() != null
                                    && !UnionActivityUtils.getInstance().getCurrentActivity()
                                    .isDestroyed()
                                    && !UnionActivityUtils.getInstance()
                                    .getCurrentActivity().isFinishing()) {
                                downloadSureDialog.show();
                            }
                        }
                    });
                }
                // Added after the branch, so layoutAction is a click view for app and non-app ads
                // alike. The dialog's onDownload relies on this.
                clickViewList.add(gdtViewHolder.layoutAction);
            }
            // Binds the container together with both view lists. This must come after the lists
            // are filled, since later additions are not passed to the SDK.
            ad.bindAdToView(act, gdtViewHolder.layout_container_ad, null,
                    clickViewList,
                    mCreativeViewList);
        } catch (Exception e) {
            e.getMessage();
        }

        // A media view is bound only for native video ads. Other patterns get no video callbacks
        // and therefore no countdown.
        if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(false);//setAutoPlayMuted 是否静音
            builder.setDetailPageMuted(true);//setDetailPageMuted 详情页是否静音
            builder.setNeedProgressBar(false);//关闭GDT原生视频进度条
            // The video plays inside video_layout. This listener drives the played-time reports,
            // the forwarded video events and the scene 1 countdown.
            ad.bindMediaView(gdtViewHolder.video_layout, builder.build(),
                    new NativeADMediaListener() {
                        @Override
                        public void onVideoInit() {
                        }

                        @Override
                        public void onVideoLoading() {

                        }

                        @Override
                        public void onVideoReady() {

                        }

                        @Override
                        public void onVideoLoaded(int videoDuration) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoStart() {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            // The countdown starts only in scene 1 with a positive videoDuration,
                            // after cancelling this ad's running timer.
                            if (scene == 1 && adInfo != null
                                    && adInfo.videoDuration > 0) {// 激励倒计时
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                remainingTime = (long) adInfo.videoDuration;
                                countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingTime -= 1000;
                                            if (millisUntilFinished < 0) {
                                                gdtViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                gdtViewHolder.ad_video_time.setText(
                                                        (millisUntilFinished / 1000
                                                                + "s")
                                                );
                                            }
                                        } catch (Exception ex) {
                                            ex.getMessage();
                                        }
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                countDownTimer.start();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            // Reports the time since the last onVideoStart and then resets
                            // playStartTime to 0.
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportDuration(adInfo,
                                    System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            //视频暂停，暂停计时
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoResume() {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                            //视频继续播放，继续计时
                            if (countDownTimer != null) {
                                // The old timer is cancelled and cleared before a new one is
                                // built, so no more than one timer of this ad runs after a resume.
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            // remainingTime is set only by the scene-1 start above. In other
                            // scenes it stays 0 and a resume starts no timer.
                            if (remainingTime > 0) {
                                countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingTime -= 1000;
                                            if (millisUntilFinished < 0) {
                                                gdtViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                gdtViewHolder.ad_video_time.setText(
                                                        (millisUntilFinished / 1000
                                                                + "s")
                                                );
                                            }
                                        } catch (Exception ex) {
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                };
                                countDownTimer.start();
                            }
                        }

                        @Override
                        public void onVideoCompleted() {
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                            // On completion the label is forced to "0s", because truncation and
                            // pauses can leave it above zero.
                            if (gdtViewHolder.ad_video_time != null) {
                                gdtViewHolder.ad_video_time.setText("0s");
                            }
                        }

                        @Override
                        public void onVideoError(AdError error) {
                            if (videoListener != null) {
                                // This source gives a single code, so it is passed as both values.
                                // The report text uses "code:message".
                                videoListener.onVideoError(error.getErrorCode(),
                                        error.getErrorCode());
                            }
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter
                                    .reportError(adInfo.slotId, "gdt",
                                            60009,
                                            error.getErrorCode() + ":" + error.getErrorMsg());
                        }

                        @Override
                        public void onVideoClicked() {

                        }

                        @Override
                        public void onVideoStop() {

                        }
                    });
        }

        // Set in every case, even when the binding above failed. Exposure, clicks, errors and
        // download status changes all arrive here.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADError(AdError errror) {
                // An ad error is forwarded as a render failure with a null view, using the SDK's
                // message and code.
                if (interactionListener != null) {
                    interactionListener
                            .onRenderFail(null, errror.getErrorMsg(), errror.getErrorCode());
                }
            }

            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportShow(adInfo);
                com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportExposure(adInfo);
                com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.getInstance().preloadDrawAdWf(adSlot);
                // Same reveal as in the tt branch: in scene 3 the container appears 3000 + 500 ms
                // after exposure and slides up over 400 ms.
                if (gdtViewHolder != null && gdtViewHolder.adInfoContainer != null
                        && scene == 3) {// 插屏广告描述信息逐渐显示
                    try {
                        final RelativeLayout adInfoContainer =
                                gdtViewHolder.adInfoContainer;
                        adInfoContainer.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adInfoContainer != null) {
                                            final TranslateAnimation translateAnimation =
                                                    new TranslateAnimation(
                                                            Animation.RELATIVE_TO_SELF, 0f,
                                                            Animation.RELATIVE_TO_SELF, 0f,
                                                            Animation.RELATIVE_TO_SELF, 1f,
                                                            Animation.RELATIVE_TO_SELF, 0f);
                                            translateAnimation.setDuration(400);
                                            adInfoContainer.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adInfoContainer.setVisibility(View.VISIBLE);
                                                    adInfoContainer
                                                            .startAnimation(
                                                                    translateAnimation);
                                                }
                                            }, 500);
                                        }
                                    }
                                }, 3000);

                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onADClicked() {
                // As for express and ks, the listener is told before the click is reported.
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADStatusChanged() { //判断广告状态是否为app下载广告
                try {
                    // Non-app ads always show the landing text on the title row. The card's action
                    // text keeps what it was given when the view was built.
                    if (!ad.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    } else {
                        //获取app下载状态
                        int curStatus = ad.getAppStatus();
                        // Each matched status writes the same text to both action views. Any
                        // status not matched falls back to the landing text, so the label is never
                        // left blank.
                        if (curStatus == 0 || curStatus == 32) {
                            //开始下载
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action
                                    .setText(R.string.feed_ad_action_download);
                        } else if (curStatus == 4) {
                            // The progress is shown as a percentage: 42 gives "下载42%".
                            gdtViewHolder.ad_action
                                    .setText(
                                            "下载" + ad.getProgress()
                                                    + "%");
                            gdtViewHolder.tv_video_ad_action
                                    .setText("下载" + ad.getProgress() + "%");
                        } else if (curStatus == 16) {
                            //下载失败。重新下载
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                        } else if (curStatus == 8) {
                            //下载完成，开始安装
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                        } else if (curStatus == 1) {
                            //安装完成，打开应用
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action
                                    .setText(R.string.draw_ad_action_open);
                        } else {
                            //查看详情
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action
                                    .setText(R.string.feed_ad_action_landing);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        // The view is returned even if binding failed inside the try block above.
        return drawView;
    }
}
