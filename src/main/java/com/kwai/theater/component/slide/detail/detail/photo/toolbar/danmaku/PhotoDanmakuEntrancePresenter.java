/*
 * Adds a danmaku entrance button to the photo-detail toolbar by inflating its own layout. On each
 * bind it shows or hides that button depending on the current slide page and whether the item is a
 * feed ad. The click handler is empty.
 */
package com.kwai.theater.component.slide.detail.detail.photo.toolbar.danmaku;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.toolbar.base.AbsToolbarButtonPresenter;

public class PhotoDanmakuEntrancePresenter extends AbsToolbarButtonPresenter {

    /**
     * The same view that createButtonView returns, kept so onBind can toggle it. It is assigned
     * during the base onCreate, which must come before onBind.
     */
    private ViewGroup mDanmakuContainer;

    @Override
    public ViewGroup createButtonView(ViewGroup viewCreate) {
        Object obj = PatchProxy.applyOneRefs(viewCreate, this, PhotoDanmakuEntrancePresenter.class, "1");
        if (obj != PatchProxyResult.class) {
            return (ViewGroup) obj;
        }
        Context context = getContext();
        int iSlide_detail_toolbar_danmaku_new_layout = R.layout.slide_detail_toolbar_danmaku_new_layout;
        // attachToRoot is false because AbsToolbarButtonPresenter adds the view to the toolbar
        // itself.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(iSlide_detail_toolbar_danmaku_new_layout, viewCreate, false);
        this.mDanmakuContainer = viewGroup;
        return viewGroup;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuEntrancePresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Always hidden on REC_SLIDE and DRAMA_LIST_SLIDE pages, whatever the config says.
        if ("REC_SLIDE".equals(this.mCallerContext.mHomePageHelper.mSlidePage) || "DRAMA_LIST_SLIDE".equals(this.mCallerContext.mHomePageHelper.mSlidePage)) {
            this.mDanmakuContainer.setVisibility(View.GONE);
        } else if (("EPISODE_SLIDE".equals(this.mCallerContext.mHomePageHelper.mSlidePage) && !AppConfig.isShowDanmaku()) || DetailInfoHelper.isFeedAd(this.mCallerContext.mAdTemplate)) {
            this.mDanmakuContainer.setVisibility(View.GONE);
        } else {
            this.mDanmakuContainer.setVisibility(View.VISIBLE);
        }
    }
}
