/*
 * Hosts one video player view driven by a presenter tree: the config decides whether a cover
 * presenter is added, and the caller context built here hands the detail data, a visibility helper
 * and a play module to every presenter. The config and template are stored before initView, and
 * building the caller context needs the player view that onViewCreated finds.
 */
package com.kwai.theater.component.base.widget.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.core.mvp.BaseMVPView;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.widget.video.mvp.KSVideoFirstFramePresenter;
import com.kwai.theater.component.base.widget.video.mvp.KSVideoViewCallerContext;
import com.kwai.theater.component.base.widget.video.video.KSVideoViewPlayModule;
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * 播放视频的简化控件
 */
@SuppressLint("ViewConstructor")
public class KSVideoView extends BaseMVPView<KSVideoViewCallerContext> {
    private DetailInfo mAdTemplate;
    private DetailVideoView mDetailVideoView;
    private KSVideoViewConfig mKSVideoViewConfig;

    public KSVideoView(@NonNull Context context, KSVideoViewConfig config) {
        super(context);
        mKSVideoViewConfig = config;
        mAdTemplate = config.mAdTemplate;
        // Called last so that any creation hook it triggers already sees the config and template
        // fields.
        initView();
    }

    public int getLayoutId() {
        return R.layout.ks_video_view_layout;
    }

    @NonNull
    public Presenter onCreatePresenter() {
        Presenter presenter = new Presenter();
        // 显示封面
        if (mKSVideoViewConfig.mShowPlayCover) {
            presenter.addPresenter(new KSVideoFirstFramePresenter());
        }
        return presenter;
    }

    public void onViewCreated(@NonNull ViewGroup rootView) {
        // onCreateCallerContext passes this view to the play module, so it must be found before
        // the caller context is built.
        mDetailVideoView = (DetailVideoView) findViewById(R.id.ks_video_view_player);
    }

    public void initData() {
    }

    public KSVideoViewCallerContext onCreateCallerContext() {
        KSVideoViewCallerContext callerContext = new KSVideoViewCallerContext();

        // Observation starts here and is stopped by the caller context's release; the threshold
        // comes from the config (70 by default).
        ViewVisibleHelper viewVisibleHelper = new ViewVisibleHelper(this, mKSVideoViewConfig.mValidVisiblePercent);
        viewVisibleHelper.startObserveViewVisible();
        callerContext.mAdTemplate = mAdTemplate;
        callerContext.mVisibleHelper = viewVisibleHelper;
        // Constructing the play module immediately creates the player and starts asynchronous
        // preparation.
        callerContext.mVideoPlayModule = new KSVideoViewPlayModule(mDetailVideoView, viewVisibleHelper, mKSVideoViewConfig);
        return callerContext;
    }
}
