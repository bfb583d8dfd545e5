package com.kwai.theater.component.slide.detail.detail.presenter.log;

import com.kuaishou.log.realshow.nano.RealShowLogs;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.core.log.Logger;

/**
 * The episode page's show log: each time the page is selected its episode is logged once as shown
 * (the TUBE_SHOW_PHOTO element and the real-show feed), with its place in the list and how the
 * viewer came to it, as the floating window's FloatingWindowLogPresenter logs its pages.
 */
public class DetailLogPagePresenter extends DetailBasePresenter {
    private static final String TAG = "DetailLogPagePresenter";

    private DetailInfo mAdTemplate;
    private int mPosition;

    private final AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            logShow();
        }
    };

    @Override
    protected void onBind() {
        super.onBind();
        mAdTemplate = mCallerContext.mAdTemplate;
        mPosition = mCallerContext.mPosition;
        // Ahead of the other listeners, so the show is logged before the page reacts to it.
        mCallerContext.mAttachChangedListeners.add(0, mAttachChangedListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }

    private static int getRealShowEnterAction(String enterAction) {
        switch (enterAction) {
            case "SLIDE_UP":
                return 2;
            case "SLIDE_DOWN":
                return 3;
            case "AUTO_ENTER":
                return 8;
            default:
                return 5;
        }
    }

    private void logShow() {
        try {
            String enterAction = SlideLogHelper.getEnterAction(mCallerContext);
            ConanLogReporter.logElementShowEvent(
                    ShowMetaData.obtain(mAdTemplate)
                            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                            .setElementName("TUBE_SHOW_PHOTO")
                            .setElementParams(ConanLogExpParam.obtain()
                                    .setShowIndex(mPosition + 1)
                                    .setEnterAction(enterAction)
                                    .setCtAdTemplate(mAdTemplate)
                                    .build()));

            RealShowLogs.RealShowFeed realShowFeed = new RealShowLogs.RealShowFeed();
            realShowFeed.feedType = DetailInfoHelper.getFeedType(mAdTemplate);
            realShowFeed.authorId = DetailInfoHelper.getAuthorId(mAdTemplate);
            realShowFeed.photoId = DetailInfoHelper.getPhotoId(mAdTemplate);
            realShowFeed.enterAction = getRealShowEnterAction(enterAction);
            realShowFeed.showIndexPlusOne = mPosition + 1;
            realShowFeed.videoDurationInMs = DetailInfoHelper.getVideoDuration(mAdTemplate);
            realShowFeed.pageCode = SlideLogHelper.getPageName(mAdTemplate);
            realShowFeed.expParams = ConanLogExpParam.obtain().setCtAdTemplateForId(mAdTemplate).build();
            ConanLogReporter.logRealShow(mAdTemplate, realShowFeed);
        } catch (Throwable e) {
            Logger.printStackTraceOnly(e);
        }
        Logger.d(TAG, "logShow: position=" + mPosition);
    }
}
