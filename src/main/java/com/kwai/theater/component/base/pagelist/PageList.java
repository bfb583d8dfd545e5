/*
 * Contract for a paged list: main-thread item edits, count and item access, and paging control
 * through load, refresh, invalidate and hasMore, with observers and transactions inherited from
 * PageListNotifier.
 */
package com.kwai.theater.component.base.pagelist;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import java.util.List;

public interface PageList<PAGE, MODEL> extends PageListNotifier {

    @MainThread
    void add(int location, MODEL object);

    @MainThread
    void add(MODEL object);

    @MainThread
    void addAll(int appearPosition, List<MODEL> collection);

    @MainThread
    void addAll(List<MODEL> collection);

    @MainThread
    void allNewList(List<MODEL> list);

    @MainThread
    void clear();

    int getCount();

    List<MODEL> getItems();

    /**
     * In BasePageList this is the live backing list, while getItems returns a copy.
     */
    List<MODEL> getOriginItems();

    @Nullable
    PAGE getPageResultData();

    boolean hasMore();

    void invalidate();

    boolean isEmpty();

    void load();

    void refresh();

    void release();

    @MainThread
    boolean remove(MODEL object);

    @MainThread
    boolean removeAll(List<MODEL> list);

    @MainThread
    void set(int index, MODEL object);
}
