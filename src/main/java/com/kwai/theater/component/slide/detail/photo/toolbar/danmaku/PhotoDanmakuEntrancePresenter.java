/*
 * Danmaku entry button in the bottom toolbar. It inflates its own layout as the toolbar button
 * and, on each bind, sets its visibility from the slide page, the app config and whether the
 * template is an ad.
 */
package com.kwai.theater.component.slide.detail.photo.toolbar.danmaku;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.photo.toolbar.base.AbsToolbarButtonPresenter;

/**
 * 弹幕发射器
 *
 */
public class PhotoDanmakuEntrancePresenter extends AbsToolbarButtonPresenter {

    private ViewGroup mDanmakuContainer;

    @Override
    public void onClick(View v) {
    }

    @Override
    public ViewGroup createButtonView(ViewGroup toolbar) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is false, so the toolbar supplies layout params while
        // AbsToolbarButtonPresenter does the actual addView.
        mDanmakuContainer = (ViewGroup) inflater
                .inflate(R.layout.slide_detail_toolbar_danmaku_layout, toolbar, false);
        return mDanmakuContainer;
    }

    @Override
    public void onBind() {
        super.onBind();
        // Checks run in order and the first match hides the button: rec or drama-list pages
        // without hot-tab danmaku, then episode pages without danmaku, then ads. Any other page
        // value skips the first two checks.
        if (("REC_SLIDE".equals(mCallerContext.mHomePageHelper.mSlidePage) || "DRAMA_LIST_SLIDE".equals(
                mCallerContext.mHomePageHelper.mSlidePage)) && !AppConfig.isHotTabShowDanmaku()) {
            mDanmakuContainer.setVisibility(View.GONE);
            return;
        }
        if ("EPISODE_SLIDE".equals(mCallerContext.mHomePageHelper.mSlidePage) && !AppConfig
                .isShowDanmaku()) {
            mDanmakuContainer.setVisibility(View.GONE);
            return;
        }
        if (CtAdTemplateHelper.isAd(mCallerContext.mAdTemplate)) {
            mDanmakuContainer.setVisibility(View.GONE);
            return;
        }
        // Set explicitly so that a button hidden in an earlier bind is shown again.
        mDanmakuContainer.setVisibility(View.VISIBLE);
    }

}
