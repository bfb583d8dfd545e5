package com.kwai.theater.component.novel.read.ad;

import static com.kwai.theater.PageViews.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.kuaishou.novel.read.ad.model.PageAdModel;
import com.kwai.theater.component.novel.read.ad.strategy.MiddleAdStrategy;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reader's page ads, as ReaderAdManagerV2 loads them for a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderAdManagerV2Test {

    /** A reader closed (its ads cleared) and a book opened again: the new page's ad still loads. */
    @Test
    public void pageAdLoadsAfterTheReaderWasCleared() throws Exception {
        ServiceProvider.holderContext(RuntimeEnvironment.getApplication());
        ReaderAdManagerV2.INSTANCE.clear();
        AtomicReference<View> received = new AtomicReference<>();
        // A strategy without a model answers with the error placeholder, without the network.
        ReaderAdManagerV2.INSTANCE.requestAd(new PageAdModel(1, new MiddleAdStrategy()), (view, loading) -> {
            received.set(view);
            return Unit.INSTANCE;
        });
        await(() -> received.get() != null);
        assertEquals("error_layout", received.get().getTag());
    }
}
