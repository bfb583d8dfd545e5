package com.kwai.theater.framework.core.search;

/**
 * An entry of a search-history list: a searched word (type 0), or the list's "more" (1) or "add"
 * (2) entry, which carry no word. A word entry also keeps its place in the list and whether it is
 * being edited and has been shown.
 */
public interface ISearchHisData {
    int getHisDataType();

    default String getKeyword() {
        return null;
    }

    default int getPosition() {
        return 0;
    }

    default void setPosition(int position) {
    }

    default boolean getIsEditorStatus() {
        return false;
    }

    default void setIsEditStatus(boolean isEdit) {
    }

    default boolean isShowed() {
        return false;
    }

    default void setShowed(boolean showed) {
    }
}
