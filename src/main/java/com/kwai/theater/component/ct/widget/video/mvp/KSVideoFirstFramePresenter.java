/*
 * Shows a cover image over the video until playback starts. On bind it loads the template's cover
 * URL, or a fallback drawable, into the cover view found in onCreate. It also registers a
 * play-state listener that hides the cover once media plays and shows it again on a play error.
 * The listener is removed on unbind.
 */
package com.kwai.theater.component.ct.widget.video.mvp;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.kwad.components.ct.base.R$drawable;
import com.kwad.components.ct.base.R$id;
import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;

public class KSVideoFirstFramePresenter extends KSVideoBasePresenter {
  public ImageView mItemCoverImg;

  /**
   * One final instance, so the object registered in onBind is the same one unregistered in
   * onUnbind.
   */
  private final VideoPlayStateListener mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
    @Override
    public void onMediaPlayError(int what, int extra) {
      super.onMediaPlayError(what, extra);
      // Shows the cover again (VISIBLE) when playback fails.
      KSVideoFirstFramePresenter.this.mItemCoverImg.setVisibility(0);
    }

    @Override
    public void onMediaPlaying() {
      super.onMediaPlaying();
      // Hides the cover (GONE) once the media is playing.
      KSVideoFirstFramePresenter.this.mItemCoverImg.setVisibility(8);
    }
  };

  @Override
  public void onBind() {
    super.onBind();
    String coverUrl = CtAdTemplateHelper.getCoverUrl(this.mAdTemplate);
    // A null or empty URL skips Glide and sets the fallback drawable directly; for remote loads
    // the same drawable serves as placeholder and error image.
    if (TextUtils.isEmpty(coverUrl)) {
      this.mItemCoverImg.setImageResource(R$drawable.d);
    } else {
      Glide.with(getContext()).load(coverUrl).placeholder(ContextCompat.getDrawable(getContext(), R$drawable.d)).error(ContextCompat.getDrawable(getContext(), R$drawable.d)).into(this.mItemCoverImg);
    }
    this.mVideoPlayModule.registerVideoPlayStateListener(this.mVideoPlayStateListener);
    // The cover is made visible on every bind, because an earlier playback may have left it
    // hidden.
    this.mItemCoverImg.setVisibility(0);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    this.mItemCoverImg = (ImageView) findViewById(R$id.g);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    this.mVideoPlayModule.unRegisterVideoPlayStateListener(this.mVideoPlayStateListener);
  }
}
