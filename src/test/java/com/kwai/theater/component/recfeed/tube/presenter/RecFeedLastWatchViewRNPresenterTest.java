package com.kwai.theater.component.recfeed.tube.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwai.theater.component.base.history.event.ShowLastWatchEvent;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.mvp.FindDramaCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The find-drama page's last-watch pendant under the newer rule (on by default): an event for
 * another page's position is passed over, and the one for position 0 that follows is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecFeedLastWatchViewRNPresenterTest {

    @Test
    public void showsThePositionZeroEventAfterAnotherPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        RecFeedLastWatchViewRNPresenter presenter = new RecFeedLastWatchViewRNPresenter();
        presenter.create(root);
        presenter.bind(new FindDramaCallerContext());

        EventBus.getDefault().postSticky(new ShowLastWatchEvent(tube("其他页"), 1, false));
        EventBus.getDefault().postSticky(new ShowLastWatchEvent(tube("归途"), 0, false));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        TextView name = root.findViewById(R.id.ksad_tube_look_history_name);
        assertEquals("归途", String.valueOf(name.getText()));

        presenter.unbind();
        EventBus.getDefault().removeStickyEvent(ShowLastWatchEvent.class);
    }

    private static TubeInfo tube(String name) {
        TubeInfo info = new TubeInfo();
        info.tubeId = "1001";
        info.name = name;
        info.watchEpisodeNum = 3;
        return info;
    }
}
