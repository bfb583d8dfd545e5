/*
 * Holds one static list of tag-selected listeners shared through INSTANCE. Adding ignores null and
 * entries already present by equals, and a listener stays referenced until it is removed.
 */
package com.kwai.theater.component.novel.classify.callback;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TagSelectedNotifier {
    @NotNull
    public static final TagSelectedNotifier INSTANCE = new TagSelectedNotifier();

    @NotNull
    public static ArrayList<OnTagSelectedListener> listeners = new ArrayList<>();

    public final void addListener(@Nullable OnTagSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Calls each non-null listener in registration order; onTagSelected must not add or remove
     * listeners, since the list is walked with a for-each loop.
     */
    public final void notifySelected(int position) {
        for (OnTagSelectedListener listener : listeners) {
            if (listener != null) {
                listener.onTagSelected(position);
            }
        }
    }

    public final void removeListener(@Nullable OnTagSelectedListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
