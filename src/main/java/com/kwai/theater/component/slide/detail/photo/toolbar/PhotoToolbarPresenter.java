/*
 * Bottom toolbar presenter with the same structure as the feed-ad variant, except that it
 * registers the favourite child before the like child, followed by report. onCreate resolves the
 * toolbar container that onBind then shows, so the lifecycle order matters.
 */
package com.kwai.theater.component.slide.detail.photo.toolbar;

import android.view.View;
import android.widget.LinearLayout;

import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.photo.toolbar.danmaku.PhotoDanmakuEntrancePresenter;
import com.kwai.theater.component.slide.detail.photo.toolbar.favorite.PhotoFavoriteIconPresenter;
import com.kwai.theater.component.slide.detail.photo.toolbar.like.PhotoLikePresenter;
import com.kwai.theater.component.slide.detail.photo.toolbar.more.PhotoToolbarReportPresenter;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;

/**
 * 底部工具栏
 */
public class PhotoToolbarPresenter extends DetailBasePresenter {

    private LinearLayout mContainer;

    public PhotoToolbarPresenter() {
        //追剧Icon
        addPresenter(new PhotoFavoriteIconPresenter());
        //喜欢Icon
        addPresenter(new PhotoLikePresenter());
        //举报
        addPresenter(new PhotoToolbarReportPresenter());

        // Config is checked once here: the danmaku entry joins as the last child only when
        // danmakuNewInteraction and enableShare are both on.
        if (ConfigManagerSingle.Companion.getInstance().danmakuNewInteraction() && ConfigManagerSingle.Companion
                .getInstance().enableShare()) {
            //弹幕发射器
            addPresenter(new PhotoDanmakuEntrancePresenter());
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContainer = findViewById(R.id.ksad_photo_detail_bottom_toolbar);
    }

    /**
     * Adds nothing beyond the parent; the container is not hidden again on unbind.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
