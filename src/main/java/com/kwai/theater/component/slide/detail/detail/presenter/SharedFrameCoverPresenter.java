package com.kwai.theater.component.slide.detail.detail.presenter;

import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;

/**
 * With the host's shared player, the picture's view goes with the shared session when the page
 * stops being the selected one, and the page would be left empty. Before it goes, the frame it
 * shows is kept as the page's cover (the first-frame view), so that the page shows where the
 * episode stopped until its video is back; DetailFirstFramePresenter hides the cover again once
 * the video plays.
 */
public class SharedFrameCoverPresenter extends DetailBasePresenter {

    private ImageView mCoverView;
    private DetailVideoView mDetailVideoView;

    private final AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesDetachedOnPageSelected() {
            keepSharedFrame();
        }
    };

    @Override
    protected void onCreate() {
        super.onCreate();
        mCoverView = (ImageView) findViewById(R.id.ksad_video_first_frame);
        mDetailVideoView = (DetailVideoView) findViewById(R.id.ksad_video_player);
    }

    @Override
    protected void onBind() {
        super.onBind();
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }

    private void keepSharedFrame() {
        if (mCoverView == null || mDetailVideoView == null || mCallerContext.mDetailPlayModule == null
                || !mCallerContext.mDetailPlayModule.isSharePlayer()) {
            return;
        }
        View videoView = mDetailVideoView.getActiveVideoView();
        if (!(videoView instanceof TextureView) || !((TextureView) videoView).isAvailable()) {
            return;
        }
        Bitmap frame = ((TextureView) videoView).getBitmap();
        if (frame != null) {
            mCoverView.setImageBitmap(frame);
            mCoverView.setVisibility(View.VISIBLE);
        }
    }
}
