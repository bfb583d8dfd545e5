/*
 * Reports a page-show event once, the first time the shared VisibleHelper says the feed became
 * visible. The listener is created in onCreate, then added to the helper on bind and removed on
 * unbind. onInvisible does nothing.
 */
package com.kwai.theater.component.recfeed.novel.presenter;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.recfeed.novel.mvp.NovelFeedBasePresenter;
import com.kwai.theater.component.recfeed.novel.mvp.NovelFeedMvpParams;
import com.kwai.theater.framework.core.visible.VisibleListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 展示列表上报
 */
public class NovelFeedVisiblePresenter extends NovelFeedBasePresenter {

    public final AtomicBoolean loaded = new AtomicBoolean(false);

    public VisibleListener visibleListener;

    @Override
    public void onBind() {
        super.onBind();
        ((NovelFeedMvpParams) params).visibleHelper.addVisibleListener(visibleListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        visibleListener = new VisibleListener() {

            @Override
            public void onVisible() {
                report();
            }

            @Override
            public void onInvisible() {

            }
        };
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        ((NovelFeedMvpParams) params).visibleHelper.removeVisibleListener(visibleListener);
    }

    public final void report() {
        // The loaded flag makes later onVisible calls return early, so the report fires at most
        // once per presenter instance, even across rebinding.
        if (loaded.get()) {
            return;
        }
        loaded.set(true);

        ConanReporter.reportPageShow(((NovelFeedMvpParams) params).fragment);
    }
}
