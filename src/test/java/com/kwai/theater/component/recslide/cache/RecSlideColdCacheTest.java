package com.kwai.theater.component.recslide.cache;

import static com.kwai.theater.PageViews.await;
import static org.junit.Assert.assertNotEquals;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The swipe feed's first-screen cache, saved and trimmed on its worker threads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecSlideColdCacheTest {

    @Test
    public void showingTheSessionsItemKeepsTheEntrySavedForTheNextColdStart() throws Exception {
        ServiceProvider.holderContext(RuntimeEnvironment.getApplication());
        RecSlideColdCache.saveAsync(Collections.singletonList(item(1)), null, 1);
        await(() -> RecSlideColdCache.peekMemoryPhotoIds().contains(1L));
        String session = stored();
        Thread.sleep(5);
        RecSlideColdCache.saveAsyncForNextColdStart(Collections.singletonList(item(2)), null, 1);
        await(() -> !stored().equals(session));

        RecSlideColdCache.removeShowedItem(1);
        await(() -> RecSlideColdCache.peekMemoryPhotoIds().isEmpty());
        Thread.sleep(200);

        assertNotEquals("", stored());
    }

    private static DetailInfo item(long photoId) {
        DetailInfo info = new DetailInfo();
        info.photoInfo.baseInfo.photoId = photoId;
        return info;
    }

    private static String stored() {
        return KvUtils.getString("rec_slide_cold_cache", "first_page", "");
    }
}
