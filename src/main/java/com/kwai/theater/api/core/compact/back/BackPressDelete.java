package com.kwai.theater.api.core.compact.back;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the back key to the handlers that a screen registers: the highest priority first, and
 * among equal priorities the one added last; the first that takes it ends the round.
 */
public class BackPressDelete {
    private static final int DEFAULT_PRIORITY = 0;

    private final List<Entry> mEntries = new ArrayList<>();

    public void addBackPressable(BackPressable backPressable) {
        addBackPressable(backPressable, DEFAULT_PRIORITY);
    }

    public void addBackPressable(BackPressable backPressable, int priority) {
        if (backPressable == null) {
            return;
        }
        removeBackPressable(backPressable);
        int index = 0;
        while (index < mEntries.size() && mEntries.get(index).priority > priority) {
            index++;
        }
        mEntries.add(index, new Entry(backPressable, priority));
    }

    public void removeBackPressable(BackPressable backPressable) {
        for (int i = mEntries.size() - 1; i >= 0; i--) {
            if (mEntries.get(i).backPressable == backPressable) {
                mEntries.remove(i);
            }
        }
    }

    /**
     * True when one of the handlers took the back key.
     */
    public boolean onBackPressed() {
        for (Entry entry : new ArrayList<>(mEntries)) {
            if (entry.backPressable.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    private static final class Entry {
        final BackPressable backPressable;
        final int priority;

        Entry(BackPressable backPressable, int priority) {
            this.backPressable = backPressable;
            this.priority = priority;
        }
    }
}
