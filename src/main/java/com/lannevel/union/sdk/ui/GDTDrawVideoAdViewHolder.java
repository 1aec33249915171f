/*
 * Looks up the child views of one gdt draw video item once, so binding code reads fields instead
 * of calling findViewById each time.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * The views of layout listitem_gdt_ad_draw_video: a gdt draw video bound to its container and
 * media view, with a title and action row, or (scene 0) the app card.
 */
public class GDTDrawVideoAdViewHolder {
    /**
     * Typed as the com.qq.e SDK's NativeAdContainer and MediaView, so the layout must declare
     * those exact classes under these ids or the constructor throws ClassCastException.
     */
    public final NativeAdContainer layout_container_ad;
    public final MediaView video_layout;
    public final RelativeLayout adInfoContainer;
    public final View layoutTitle;
    public final TextView ad_title;
    public final View layoutAction;
    public final TextView ad_action;
    public final TextView ad_video_time;
    public final TextView tv_ad_desc;
    /**
     * The app card fields, from rl_ad_detail_card to tv_video_ad_action, use the same ids as the
     * card in DrawVideoAdViewHolder.
     */
    public final View rl_ad_detail_card;
    public final ImageView iv_app_icon;
    public final TextView tv_app_name;
    public final TextView tv_app_desc;
    public final TextView tv_video_ad_action;
    public final View iv_close;

    /**
     * Any id absent from the view leaves its field null, since findViewById returns null rather
     * than throwing; the holder keeps no other state.
     */
    public GDTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        adInfoContainer = view.findViewById(R.id.ad_info_container);
        layoutTitle = view.findViewById(R.id.layout_title);
        ad_title = view.findViewById(R.id.ad_title);
        layoutAction = view.findViewById(R.id.layout_action);
        ad_action = view.findViewById(R.id.ad_action);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        iv_close = view.findViewById(R.id.iv_close);
    }
}
