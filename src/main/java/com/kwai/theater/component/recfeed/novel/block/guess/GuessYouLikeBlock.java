/*
 * Sends a single show event for the guess-you-like module of the novel book mall once the block's
 * root view becomes visible. onCreate builds a VisibilityHelper over the root view and a listener.
 * onBind starts observing and registers that listener, and onUnbind stops and unregisters it, so
 * onCreate must run before either. The page refer comes from the bound holder's gender text.
 */
package com.kwai.theater.component.recfeed.novel.block.guess;

import com.kwai.theater.component.base.widget.visible.VisibilityHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelBlockMvp;
import com.kwai.theater.framework.core.visible.VisibleListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class GuessYouLikeBlock extends NovelBlockMvp {
    public VisibilityHelper visibleDetector;
    public VisibleListener visibleListener;
    /**
     * Set on the first report and never cleared here, so the event fires at most once per
     * presenter instance, even across rebinds.
     */
    public AtomicBoolean hasReported = new AtomicBoolean(false);

    @Override
    public void onBind() {
        super.onBind();
        this.visibleDetector.startObserving();
        this.visibleDetector.addVisibleListener(this.visibleListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.visibleDetector = new VisibilityHelper(getRootView(), 70);
        this.visibleListener = new VisibleListener() {
            @Override
            public void onVisible() {
                GuessYouLikeBlock.this.reportShow();
            }

            @Override
            public void onInvisible() {
            }
        };
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.visibleDetector.stopObserving();
        this.visibleDetector.removeVisibleListener(this.visibleListener);
    }

    public final void reportShow() {
        // Later visibility callbacks return here without logging.
        if (this.hasReported.get()) {
            return;
        }
        this.hasReported.set(true);
        ConanReporter.logShow(ShowMetaData.obtain().setElementName("NOVEL_CONTENT_MODULE").setPageName("NOVEL_BOOK_MALL").setPageParams(ConanRequestParams.create().setRefer(callerContext.getGenderText()).toJsonString()).setElementParams(ConanRequestParams.create().setTargetUrl("GUESS_YOU_LIKE").toJsonString()));
    }
}
