package com.smile.gifmaker.mvps.debug;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.smile.gifmaker.mvps.R;
import com.smile.gifmaker.mvps.presenter.PresenterV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DebugRelativeInfoActivityTest {
    static class EpisodePresenter extends PresenterV2 {
    }

    @Test
    public void theScreenListsWhatABoundPresenterCouldInject() {
        DebugRelativeInfoActivity activity = Robolectric.buildActivity(DebugRelativeInfoActivity.class).setup().get();
        EpisodePresenter presenter = new EpisodePresenter();
        presenter.create(new View(activity));
        presenter.bind(Collections.singletonMap("EPISODE_ID", 7L));

        EditText query = activity.findViewById(R.id.editTextId);
        query.setText("EpisodePresenter");
        activity.findViewById(R.id.confirmButtonId).performClick();

        RecyclerView list = activity.findViewById(R.id.recyclerViewId);
        DebugRelativeInfoActivity.Adapter adapter = (DebugRelativeInfoActivity.Adapter) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals(EpisodePresenter.class.getName() + " <- [EPISODE_ID]", adapter.infos.get(0).getInfoMessage());
    }
}
