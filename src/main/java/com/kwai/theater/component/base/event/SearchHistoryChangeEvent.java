/*
 * Immutable event holding one change flag for search history. equals compares only that flag, and
 * hashCode maps true to 1 and false to 0.
 */
package com.kwai.theater.component.base.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 搜索历史记录变化事件
 */
public final class SearchHistoryChangeEvent {
    public final boolean change;

    public SearchHistoryChangeEvent(boolean change) {
        this.change = change;
    }

    public final boolean getChange() {
        return this.change;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SearchHistoryChangeEvent)) {
            return false;
        } else {
            SearchHistoryChangeEvent that = (SearchHistoryChangeEvent) other;
            return this.change == that.change;
        }
    }

    @Override
    public int hashCode() {
        boolean result = this.change;
        if (result) {
            result = true;
        }
        return result ? 1 : 0;
    }

    @Override
    @NotNull
    public String toString() {
        // The text labels the value isChange even though the field and getter use change, so log
        // searches must use this label.
        return "SearchHistoryChangeEvent(isChange=" + this.change + ")";
    }
}
