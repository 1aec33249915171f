/* Stand-in for the Noah ad SDK (com.noah.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.noah.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdNetwork;

/** A feed ad: its view holds the placeholder; it is shown once attached and tells of clicks. */
public class NativeAd extends NoahAd {
    private final FrameLayout view;

    public NativeAd(Context context, String slotKey, AdListener listener) {
        super(slotKey, listener);
        view = new FrameLayout(context);
        view.addView(AdNetwork.placeholder(context, "noah"));
        view.setOnClickListener(v -> listener.onAdClicked());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    AdNetwork.post(listener::onAdShown);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getAdView() {
        return view;
    }
}
