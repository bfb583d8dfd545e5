/*
 * Reports a one-time show event for a rank card when it becomes visible on screen. A
 * VisibilityHelper watching the card's root view is built once in onCreate. It is started with the
 * listener on each bind, and on unbind it is stopped and the listener removed. The event carries
 * the same fields as the click log in RankItemClickPresenter.
 */
package com.kwai.theater.component.recfeed.novel.block.rank.item.presenter;

import com.kwai.theater.component.base.widget.visible.VisibilityHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.recfeed.novel.block.rank.item.mvp.RankItemBasePresenter;
import com.kwai.theater.framework.core.visible.VisibleListener;

public class RankItemExposurePresenter extends RankItemBasePresenter {
    public VisibilityHelper visibleHelper;
    public VisibleListener visibleListener;

    @Override
    public void onBind() {
        super.onBind();
        visibleHelper.start();
        visibleHelper.addListener(visibleListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The helper and listener live as long as the presenter and are reused across binds.
        visibleHelper = new VisibilityHelper(getRootView(), 70);
        visibleListener = new VisibleListener() {
            @Override
            public void onVisible() {
                reportShow();
            }

            @Override
            public void onHidden() {
            }
        };
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Undoes both steps of onBind, so each bind starts from a stopped helper with no listener
        // attached.
        visibleHelper.stop();
        visibleHelper.removeListener(visibleListener);
    }

    public final void reportShow() {
        // The flag lives on the Book itself, so a book is reported once even if its card scrolls
        // out and back in or is bound again.
        if (callerContext.data.mHasReportLogShow) {
            return;
        }
        callerContext.data.mHasReportLogShow = true;
        ConanReporter.logShow(ShowMetaData.obtain(callerContext.data)
                .setElementName("NOVEL_SHOW_CARD")
                .setPageName("NOVEL_BOOK_MALL")
                .setPageParams(
                        ConanRequestParams.create().setRefer(
                                        callerContext.genderParam.mGender == 1 ? "BOY" : "GIRL")
                                .toJsonString())
                .setElementParams(
                        ConanRequestParams.create()
                                .setTargetUrl("RANK_LIST")
                                .setSeriesTitle(callerContext.data.id)
                                .setKindId(callerContext.position + 1)
                                .setLlsid(callerContext.data.getLlsid())
                                .setEpisodeName(callerContext.data.name)
                                .toJsonString()));
    }
}
