/*
 * State shared by all presenters of one KSVideoView: detail data, the visibility helper and the
 * play module. release frees the player and stops visibility observation; the null checks let it
 * run when either was never set.
 */
package com.kwai.theater.component.base.widget.video.mvp;

import com.kwai.theater.component.base.widget.video.video.KSVideoViewPlayModule;
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.mvp.CallerContext;

public class KSVideoViewCallerContext extends CallerContext {
    public DetailInfo mAdTemplate;
    public ViewVisibleHelper mVisibleHelper;
    public KSVideoViewPlayModule mVideoPlayModule;

    public void release() {
        if (mVideoPlayModule != null) {
            mVideoPlayModule.release();
        }

        if (mVisibleHelper != null) {
            mVisibleHelper.stopObserveViewVisible();
        }
    }
}
