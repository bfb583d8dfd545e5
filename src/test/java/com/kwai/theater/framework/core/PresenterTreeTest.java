package com.kwai.theater.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;

import com.kwai.theater.framework.core.mvp.CallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A presenter tree: create, bind, unbind and destroy reach every node, in order. */
@RunWith(RobolectricTestRunner.class)
// A plain application: the framework's calls alone, without the start (FrameworkStartTest runs it).
@Config(application = android.app.Application.class)
public class PresenterTreeTest {
    private final List<String> calls = new ArrayList<>();

    private class Node extends Presenter {
        private final String name;

        Node(String name) {
            this.name = name;
        }

        @Override
        protected void onCreate() {
            calls.add(name + ".create");
        }

        @Override
        protected void onBind() {
            calls.add(name + ".bind");
        }

        @Override
        protected void onUnbind() {
            calls.add(name + ".unbind");
        }

        @Override
        protected void onDestroy() {
            calls.add(name + ".destroy");
        }
    }

    @Test
    public void lifecycleReachesEveryNodeAndLateChildrenCatchUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        FrameLayout root = new FrameLayout(activity);
        CallerContext context = new CallerContext();
        Node parent = new Node("parent");
        parent.addPresenter(new Node("child"));

        parent.create(root);
        parent.bind(context);
        Node late = new Node("late");
        parent.add(late);
        assertSame(context, late.getCallerContext());
        assertSame(activity, late.getActivity());
        parent.destroy();

        assertEquals(List.of("parent.create", "child.create", "parent.bind", "child.bind",
                "late.create", "late.bind", "child.unbind", "late.unbind", "parent.unbind",
                "child.destroy", "late.destroy", "parent.destroy"), calls);
    }

    @Test
    public void bindingAgainUnbindsFirst() {
        Node node = new Node("n");
        node.create(new FrameLayout(Robolectric.buildActivity(Activity.class).create().get()));
        node.bind("a");
        node.bind("b");
        assertEquals("b", node.getCallerContext());
        assertEquals(List.of("n.create", "n.bind", "n.unbind", "n.bind"), calls);
    }
}
