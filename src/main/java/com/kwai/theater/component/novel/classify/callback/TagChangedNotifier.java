/*
 * Holds one static list of tag-change listeners shared through INSTANCE. Adding ignores null and
 * duplicates by equals, and listeners stay referenced until removed.
 */
package com.kwai.theater.component.novel.classify.callback;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TagChangedNotifier {
    @NotNull
    public static final TagChangedNotifier INSTANCE = new TagChangedNotifier();

    @NotNull
    public static ArrayList<OnTagChangedListener> listeners = new ArrayList<>();

    public final void addListener(@Nullable OnTagChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Calls each non-null listener in registration order; no listener may add or remove listeners
     * from inside onTagChanged, since that changes the list during the for-each loop.
     */
    public final void notifyChanged(int position) {
        for (OnTagChangedListener l : listeners) {
            if (l != null) {
                l.onTagChanged(position);
            }
        }
    }

    public final void removeListener(@Nullable OnTagChangedListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
