/*
 * Looks up the child views of one inflated ad layout once and keeps them in public fields, so
 * adapter or player code can bind cover, video, detail, completion and card content without
 * repeated searches. The constructor is the only writer; callers read and may reassign the fields
 * afterwards.
 */
package com.lannevel.adx.sdk.ad.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

public final class AdViewHolder {
    public TextView cardAction;
    public TextView cardAppDesc;
    public ImageView cardAppIcon;
    public TextView cardAppName;
    public ImageView cardClose;
    public RelativeLayout cardLayout;
    public TextView completionAction;
    public RelativeLayout completionLayout;
    public ImageView coverImage;
    public TextView detailAction;
    public TextView detailDesc;
    /**
     * The generic findViewById infers CircleImageView here, so the view with id detail_icon must
     * be that type, or this assignment throws ClassCastException.
     */
    public CircleImageView detailIcon;
    public LinearLayout detailLayout;
    public TextView detailTitle;
    public DrawVideoPlayer videoPlayer;

    /**
     * Each lookup returns null when the given view has no child with that id, leaving that field
     * null for callers to check.
     */
    public AdViewHolder(View view) {
        this.coverImage = view.findViewById(R.id.video_cover);
        this.videoPlayer = view.findViewById(R.id.video_player);
        this.detailLayout = view.findViewById(R.id.detail);
        this.detailIcon = view.findViewById(R.id.detail_icon);
        this.detailTitle = view.findViewById(R.id.detail_title);
        this.detailDesc = view.findViewById(R.id.detail_desc);
        this.detailAction = view.findViewById(R.id.detail_action);
        this.completionLayout = view.findViewById(R.id.completion);
        this.completionAction = view.findViewById(R.id.completion_action);
        this.cardLayout = view.findViewById(R.id.card);
        this.cardAppIcon = view.findViewById(R.id.card_app_icon);
        this.cardAppName = view.findViewById(R.id.card_app_name);
        this.cardAppDesc = view.findViewById(R.id.card_app_desc);
        this.cardAction = view.findViewById(R.id.card_action);
        this.cardClose = view.findViewById(R.id.card_close);
    }
}
