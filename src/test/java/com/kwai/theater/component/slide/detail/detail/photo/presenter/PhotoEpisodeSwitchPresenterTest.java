package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import static org.junit.Assert.assertTrue;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.event.LeftSwipeNextEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A left swipe meant for another tube leaves the episode switcher listening for its own tube's.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEpisodeSwitchPresenterTest {

    @Test
    public void leftSwipeForAnotherTubeKeepsListening() {
        PhotoEpisodeSwitchPresenter presenter = new PhotoEpisodeSwitchPresenter();
        presenter.mCallerContext = new DetailCallerContext();
        presenter.mCallerContext.mAdTemplate = new DetailInfo();
        presenter.mCallerContext.mAdTemplate.tubeInfo.tubeId = "1";
        DetailInfo other = new DetailInfo();
        other.tubeInfo.tubeId = "2";
        EventBus.getDefault().register(presenter);
        try {
            EventBus.getDefault().post(new LeftSwipeNextEvent(other));
            assertTrue(EventBus.getDefault().isRegistered(presenter));
        } finally {
            if (EventBus.getDefault().isRegistered(presenter)) {
                EventBus.getDefault().unregister(presenter);
            }
        }
    }
}
