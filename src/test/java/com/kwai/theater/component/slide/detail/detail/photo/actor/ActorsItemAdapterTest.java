package com.kwai.theater.component.slide.detail.detail.photo.actor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.kwai.theater.component.slide.detail.detail.photo.actor.item.ActorsItemAdapter;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The row of an actor's other dramas in the actors dialog. */
@RunWith(RobolectricTestRunner.class)
public class ActorsItemAdapterTest {

    /** A drama without tags binds with its name and an empty tag label. */
    @Test
    public void dramaWithoutTagsBindsWithAnEmptyTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TubeInfo tube = new TubeInfo();
        tube.name = "归途";
        tube.tagList = new ArrayList<>();
        ActorsItemAdapter adapter = new ActorsItemAdapter(Collections.singletonList(tube), activity, null, "详情介绍页", new ActorProfileInfo());
        ActorsItemAdapter.ActorsItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("归途", holder.mTubeName.getText().toString());
        assertEquals("", holder.mTubeTag.getText().toString());
    }
}
