/*
 * Looks up the child views of one draw video item once, so binding code reads fields instead of
 * calling findViewById each time.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of layout listitem_ad_draw_video: a draw video with the advertiser row, a detail row
 * that gives way to the app card, and a progress bar.
 */
public class DrawVideoAdViewHolder {
    /**
     * Typed as ViewGroup, so callers can add child views to these two without a cast.
     */
    public final ViewGroup layout_container_ad;
    public final ViewGroup video_layout;
    public final ImageView img_thumb;
    public final ImageView iv_head_icon;
    public final TextView user_nick_name;
    public final TextView tv_desc;
    public final View ll_ad_detail;
    public final TextView btn_video_ad_action;
    public final View rl_ad_detail_card;
    public final ImageView iv_app_icon;
    public final TextView tv_app_name;
    public final TextView tv_app_desc;
    public final TextView tv_video_ad_action;
    public final View iv_close;
    /**
     * Held as a ProgressBar, so its progress can be set without a cast.
     */
    public final ProgressBar pb_ad;

    /**
     * Pass the inflated item: findViewById returns null for an id it cannot find, and its generic
     * result is cast to each field's type, so a view of another class under one of these ids
     * throws ClassCastException here.
     */
    public DrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        img_thumb = view.findViewById(R.id.img_thumb);
        iv_head_icon = view.findViewById(R.id.iv_head_icon);
        user_nick_name = view.findViewById(R.id.user_nick_name);
        tv_desc = view.findViewById(R.id.tv_desc);
        ll_ad_detail = view.findViewById(R.id.ll_ad_detail);
        btn_video_ad_action = view.findViewById(R.id.btn_video_ad_action);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        iv_close = view.findViewById(R.id.iv_close);
        pb_ad = view.findViewById(R.id.pb_ad);
    }
}
