/*
 * Bottom toolbar presenter for the photo detail page that groups the like, favourite and report
 * child presenters and, when config allows, the danmaku entry. Children are registered in the
 * constructor in that order. onCreate finds the toolbar container and onBind makes it visible, so
 * onCreate must run first.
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
 *
 */
public class PhotoFeedAdToolbarPresenter extends DetailBasePresenter {

    private LinearLayout mContainer;

    public PhotoFeedAdToolbarPresenter() {
        // 喜欢Icon
        addPresenter(new PhotoLikePresenter());
        //追剧Icon
        addPresenter(new PhotoFavoriteIconPresenter());
        //举报
        addPresenter(new PhotoToolbarReportPresenter());

        // Both flags are read once, at construction; the danmaku entry is added only if
        // danmakuNewInteraction and enableShare are both true, and later config changes do not
        // affect this instance.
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

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
