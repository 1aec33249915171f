/*
 * A VideoView that takes a URL string and, when VideoCacheManager has a Date proxy, gives
 * VideoView the proxy's URL for it instead.
 */
package com.lannevel.adx.sdk.ad.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.danikula.videocache.Date;
import com.lannevel.adx.sdk.utils.VideoCacheManager;

/**
 * The draw ad's video player: plays a video URL through the video cache proxy. start(), pause(),
 * isPlaying(), stopPlayback() and the prepared/completion/error listeners are VideoView's.
 */
public class DrawVideoPlayer extends VideoView {

    public DrawVideoPlayer(Context context) {
        super(context);
    }

    public DrawVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the video to play; it is played through the cache proxy when there is one. */
    public void setUrl(String url) {
        Date proxy = VideoCacheManager.getProxy();
        // setVideoURI only opens the video; playback begins on start(), which VideoView holds
        // until the video is prepared.
        setVideoURI(Uri.parse(proxy != null ? proxy.getProxyUrl(url) : url));
    }
}
