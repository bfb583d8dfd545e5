/*
 * Keeps a cover image over the player until playback starts: on bind it loads the cover URL with
 * Glide, or a local drawable when the URL is empty, shows the image and listens to play state.
 * Playing hides the cover and a play error shows it again. onCreate must find the image view
 * before onBind uses it, and unbind removes the listener from the play module.
 */
package com.kwai.theater.component.base.widget.video.mvp;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;

/**
 * 封面展示类，播放时隐藏，播放失败时展示
 */
public class KSVideoFirstFramePresenter extends KSVideoBasePresenter {
    public ImageView mItemCoverImg;

    public void onBind() {
        super.onBind();
        String coverUrl = DetailInfoHelper.getCoverUrl(mAdTemplate);
        if (TextUtils.isEmpty(coverUrl)) {
            // An empty or null URL falls back to the local background without starting a Glide
            // request.
            mItemCoverImg.setImageResource(R.drawable.ksad_tube_cover_bg);
        } else {
            ((RequestBuilder) Glide.with(getContext())
                    .load(coverUrl)
                    .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.ksad_tube_cover_bg)))
                    .into(mItemCoverImg);
        }

        mVideoPlayModule.registerVideoPlayStateListener(mVideoPlayStateListener);
        // Forced visible on every bind, so a rebound presenter starts covered until the next
        // playing event.
        mItemCoverImg.setVisibility(View.VISIBLE);
    }

    public void onCreate() {
        super.onCreate();
        mItemCoverImg = (ImageView) findViewById(R.id.ks_video_view_first_frame);
    }

    public void onUnbind() {
        super.onUnbind();
        mVideoPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListener);
    }

    private final VideoPlayStateListener mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {

        @Override
        public void onMediaPlayError(int what, int extra) {
            super.onMediaPlayError(what, extra);
            mItemCoverImg.setVisibility(View.VISIBLE);
        }

        @Override
        public void onMediaPlaying() {
            super.onMediaPlaying();
            mItemCoverImg.setVisibility(View.GONE);
        }
    };
}
