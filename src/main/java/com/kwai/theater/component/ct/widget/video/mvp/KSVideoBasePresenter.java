/*
 * Gives each video presenter, on bind, shared fields for the caller context, its ad template and
 * its play module, which subclasses read after calling super.onBind.
 */
package com.kwai.theater.component.ct.widget.video.mvp;

import com.kwai.theater.component.ct.widget.video.video.KSVideoViewPlayModule;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.framework.core.mvp.Presenter;

public class KSVideoBasePresenter extends Presenter {
  public KSVideoViewCallerContext mCallerContext;
  public CtAdTemplate mAdTemplate;
  public KSVideoViewPlayModule mVideoPlayModule;

  @Override
  public void onBind() {
    super.onBind();
    // The cast requires binding with a KSVideoViewCallerContext; any other context type throws
    // ClassCastException.
    KSVideoViewCallerContext callerContext = (KSVideoViewCallerContext) getCallerContext();
    this.mCallerContext = callerContext;
    this.mAdTemplate = callerContext.mAdTemplate;
    this.mVideoPlayModule = callerContext.mVideoPlayModule;
  }
}
