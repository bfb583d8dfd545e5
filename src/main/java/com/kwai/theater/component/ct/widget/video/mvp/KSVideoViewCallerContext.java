/*
 * Holds the play module, visibility helper and ad template that video presenters read on bind;
 * release frees the play module and stops visibility observation.
 */
package com.kwai.theater.component.ct.widget.video.mvp;

import com.kwai.theater.component.base.core.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.ct.widget.video.video.KSVideoViewPlayModule;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.framework.core.mvp.CallerContext;

public class KSVideoViewCallerContext extends CallerContext {
  public KSVideoViewPlayModule mVideoPlayModule;
  public ViewVisibleHelper mVisibleHelper;
  public CtAdTemplate mAdTemplate;

  @Override
  public void release() {
    KSVideoViewPlayModule playModule = this.mVideoPlayModule;
    // Each field is null-checked, so release still works when either one was never set.
    if (playModule != null) {
      playModule.release();
    }
    ViewVisibleHelper viewVisibleHelper = this.mVisibleHelper;
    if (viewVisibleHelper != null) {
      viewVisibleHelper.stopObserveViewVisible();
    }
  }
}
