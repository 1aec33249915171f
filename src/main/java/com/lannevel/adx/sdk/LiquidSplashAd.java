/*
 * Builds its view lazily on the first getView call and keeps it; attaching that view to a window
 * starts a countdown from the ad's "duration" seconds, or 5 when absent. Two flags order the ad's
 * life: shown makes start run only once, so a reattach neither reports another show nor creates a
 * new timer; ended makes end run only once, so a skip and a time over can never both be reported.
 * Clicks on the ad are ignored once it has ended.
 */
package com.lannevel.adx.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannevel.adx.sdk.ad.widget.CustomCountDownTimer;

import org.json.JSONObject;

/**
 * One adx splash ad as the ad server answered it: a full-screen view with the ad's title and a
 * skip button that counts the ad's seconds down. It is shown once its view is attached; the end
 * of the countdown is the time over, a tap on the button a skip.
 */
public class LiquidSplashAd {

    public interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final Context context;
    private final JSONObject ad;
    private InteractionListener listener;
    private FrameLayout view;
    private TextView skip;
    private CustomCountDownTimer timer;
    private boolean shown;
    private boolean ended;

    /** ad: one entry of the ad server's "ads" ("id", "title", "duration" in seconds...). */
    public LiquidSplashAd(Context context, JSONObject ad) {
        this.context = context;
        this.ad = ad;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public View getView() {
        // Later calls return the same view, so its listeners are added only once.
        if (view == null) {
            view = new FrameLayout(context);
            view.setBackgroundColor(Color.rgb(0x0d, 0x47, 0xa1));
            TextView title = new TextView(context);
            title.setText(ad.optString("title"));
            title.setTextColor(Color.WHITE);
            title.setTextSize(22);
            title.setGravity(Gravity.CENTER);
            view.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            skip = new TextView(context);
            // The button shows the full duration before the countdown starts; when the duration is
            // missing, that is 5.
            skip.setText(context.getString(R.string.skip_countdown, ad.optInt("duration", 5)));
            skip.setTextColor(Color.WHITE);
            skip.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
            // Padding and margins are in pixels, so the button's size changes with screen density;
            // setTextSize(22) is in sp.
            skip.setPadding(24, 12, 24, 12);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            params.setMargins(32, 32, 32, 32);
            view.addView(skip, params);
            view.setOnClickListener(v -> {
                if (listener != null && !ended) {
                    listener.onAdClick(v);
                }
            });
            // A tap on the button ends the ad as a skip, however much time is left on the
            // countdown.
            skip.setOnClickListener(v -> end(true));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    start();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (timer != null) {
                        // Cancelling keeps the timer from calling end after the view is gone; no
                        // end callback is sent here.
                        timer.cancel();
                    }
                }
            });
        }
        return view;
    }

    private void start() {
        if (shown) {
            return;
        }
        shown = true;
        if (listener != null) {
            listener.onAdShow(view);
        }
        // The long factor keeps the product from overflowing int when the duration is large.
        timer = new CustomCountDownTimer(ad.optInt("duration", 5) * 1000L) {
            @Override
            public void onTick(long millisLeft) {
                // Rounds up, so any positive time left never shows as 0: 4200 ms left shows 5, and
                // 4000 ms shows 4.
                skip.setText(context.getString(R.string.skip_countdown, (int) ((millisLeft + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                end(false);
            }
        };
        timer.start();
    }

    /** The ad ends once, skipped or timed out. */
    private void end(boolean skipped) {
        if (ended) {
            return;
        }
        ended = true;
        if (timer != null) {
            // Cancelling here keeps a skipped ad's timer from finishing later; the ended flag
            // would drop that call anyway.
            timer.cancel();
        }
        if (listener != null) {
            if (skipped) {
                listener.onAdSkip();
            } else {
                listener.onAdTimeOver();
            }
        }
    }
}
