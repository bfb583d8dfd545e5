package com.kwai.theater.component.novel.delegateimpl;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;
import com.kwai.theater.component.novel.read.ad.BannerAdDelegateV2;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reader's banner ad, as each reader activity hands BannerAdManager its container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAdManagerTest {

    /** A second reader opened before the first one's onDestroy: the banner still hears the reader's events. */
    @Test
    public void lateDestroyOfAnOlderReaderKeepsTheBannerListening() {
        Application app = RuntimeEnvironment.getApplication();
        ReaderSharedPrefUtils.initSharePref(app);
        BannerAdDelegateV2 reader = new BannerAdDelegateV2() {
            @Override
            public void refresh() {
            }

            @Override
            public boolean isInHeaderPage() {
                return false;
            }
        };
        BannerAdManager.INSTANCE.init(null, 1, reader, new FrameLayout(app));
        BannerAdManager.INSTANCE.init(null, 2, reader, new FrameLayout(app));
        BannerAdManager.INSTANCE.onDestroy(1);
        assertTrue(EventBus.getDefault().isRegistered(BannerAdManager.INSTANCE));
    }
}
