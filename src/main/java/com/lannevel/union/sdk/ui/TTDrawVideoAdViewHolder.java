/*
 * Looks up the child views of one tt draw video item once, so binding code reads fields instead of
 * calling findViewById each time.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/** The views of layout listitem_tt_ad_draw_video: a tt draw video with a title and action row. */
public class TTDrawVideoAdViewHolder {
    /**
     * The title and action ids match those of GDTDrawVideoAdViewHolder, but the container and
     * video view here are plain ViewGroups.
     */
    public final ViewGroup layout_container_ad;
    public final ViewGroup video_layout;
    public final ImageView img_thumb;
    public final RelativeLayout adInfoContainer;
    public final View layoutTitle;
    public final TextView ad_title;
    public final View layoutAction;
    public final TextView ad_action;
    public final TextView ad_video_time;
    public final TextView tv_ad_desc;

    /**
     * An id absent from the view leaves its field null; a view of another class under an id throws
     * ClassCastException.
     */
    public TTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        img_thumb = view.findViewById(R.id.img_thumb);
        adInfoContainer = view.findViewById(R.id.ad_info_container);
        layoutTitle = view.findViewById(R.id.layout_title);
        ad_title = view.findViewById(R.id.ad_title);
        layoutAction = view.findViewById(R.id.layout_action);
        ad_action = view.findViewById(R.id.ad_action);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
    }
}
