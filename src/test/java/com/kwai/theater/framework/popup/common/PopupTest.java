package com.kwai.theater.framework.popup.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.KwaiPopupGlobalStateManager;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupTest {

    private final List<String> mEvents = new ArrayList<>();

    private Popup.Builder builder(Activity activity, String name, PopupInterface.Excluded excluded) {
        return new Popup.Builder(activity, DIALOG_TYPE.POPUP, name)
                .setExcluded(excluded)
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallback() {
                    @NonNull
                    @Override
                    public View onCreateView(@NonNull Popup popup, @NonNull LayoutInflater inflater,
                            @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
                        TextView view = new TextView(container.getContext());
                        view.setText(name);
                        return view;
                    }
                })
                .setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                    @Override
                    public void onPending(@NonNull Popup popup) {
                        mEvents.add("pending " + name);
                    }

                    @Override
                    public void onShow(@NonNull Popup popup) {
                        mEvents.add("show " + name);
                    }

                    @Override
                    public void onDismiss(@NonNull Popup popup, int dismissType) {
                        mEvents.add("dismiss " + name + " " + dismissType);
                    }

                    @Override
                    public void onDiscard(@NonNull Popup popup) {
                        mEvents.add("discard " + name);
                    }
                });
    }

    @Test
    public void sameTypePopupWaitsUntilTheShownOneIsDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Popup first = builder(activity, "a", PopupInterface.Excluded.SAME_TYPE).show();
        Popup second = builder(activity, "b", PopupInterface.Excluded.SAME_TYPE).show();
        Popup toast = builder(activity, "t", PopupInterface.Excluded.NOT_AGAINST).show();

        assertTrue(first.isShowing());
        assertFalse(second.isShowing());
        assertTrue(toast.isShowing());
        assertNotNull(first.getPopupView());
        assertTrue(first.getPopupView().isAttachedToWindow());

        first.dismiss(PopupInterface.DISMISS_TYPE_BACK);

        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertEquals(List.of("show a", "pending b", "show t", "dismiss a 1", "show b"), mEvents);
    }

    @Test
    public void checkStateCallbackAndDismissOfPendingDiscard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Popup refused = builder(activity, "r", PopupInterface.Excluded.SAME_TYPE)
                .setOnCheckStateCallback(() -> false).show();
        Popup shown = builder(activity, "a", PopupInterface.Excluded.SAME_TYPE).show();
        Popup waiting = builder(activity, "w", PopupInterface.Excluded.SAME_TYPE).show();
        waiting.dismiss();
        shown.dismiss();

        assertFalse(refused.isShowing());
        assertFalse(waiting.isShowing());
        assertEquals(List.of("discard r", "show a", "pending w", "discard w", "dismiss a 0"), mEvents);
    }

    @Test
    public void globalStateListenerHearsEveryPopupUntilRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> global = new ArrayList<>();
        IPopupGlobalStateListener listener = new IPopupGlobalStateListener() {
            @Override
            public void onPopupShow(@NonNull Activity a, @NonNull Popup popup) {
                global.add("show " + popup.getPopupKey());
            }

            @Override
            public void onPopupDismiss(@NonNull Activity a, @NonNull Popup popup) {
                global.add("dismiss " + popup.getPopupKey());
            }

            @Override
            public void onPopupDiscard(@NonNull Activity a, @NonNull Popup popup) {
                global.add("discard " + popup.getPopupKey());
            }
        };
        KwaiPopupGlobalStateManager.addListener(listener);
        try {
            builder(activity, "r", PopupInterface.Excluded.SAME_TYPE)
                    .setOnCheckStateCallback(() -> false).show();
            Popup shown = builder(activity, "a", PopupInterface.Excluded.SAME_TYPE).show();
            shown.dismiss();
        } finally {
            KwaiPopupGlobalStateManager.removeListener(listener);
        }
        builder(activity, "b", PopupInterface.Excluded.SAME_TYPE).show();

        assertEquals(List.of("discard r", "show a", "dismiss a"), global);
    }
}
