package com.smile.gifmaker.mvps.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PresenterV2Test {
    static class TitlePresenter extends PresenterV2 {
        String title;
        Long count;
        boolean bound;

        @Override
        public void doInject() {
            title = inject("TITLE");
            count = injectOptionalPrimitive("COUNT", Long.class);
        }

        @Override
        public void onBind() {
            bound = true;
        }
    }

    @Test
    public void bindInjectsTheBoundDataIntoChildren() {
        PresenterV2 root = new PresenterV2();
        TitlePresenter child = new TitlePresenter();
        root.add(child);
        root.create(new View(RuntimeEnvironment.getApplication()));

        Map<String, Object> data = new HashMap<>();
        data.put("TITLE", "episode 1");
        root.bind(data);

        assertEquals("episode 1", child.title);
        assertEquals(Long.valueOf(0), child.count);
        assertEquals(true, child.bound);

        data.put("TITLE", "episode 2");
        root.bind(data);
        assertEquals("episode 2", child.title);
    }

    @Test
    public void aMissingRequiredKeyFailsTheBind() {
        PresenterV2 root = new PresenterV2();
        root.add(new TitlePresenter());
        root.create(new View(RuntimeEnvironment.getApplication()));

        assertThrows(IllegalArgumentException.class, () -> root.bind(new HashMap<String, Object>()));
    }

    @Test
    public void bindBeforeCreateIsRefused() {
        PresenterV2 root = new PresenterV2();
        assertThrows(IllegalStateException.class, () -> root.bind(new Object()));
        assertNull(root.getContext());
    }
}
