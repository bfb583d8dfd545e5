package com.velbeno.networking.page;

import java.util.List;

/**
 * A list loaded page by page: refresh loads the first page again, load the next one, and the
 * registered observers hear each load.
 */
public interface PageList<PAGE, MODEL> {

    void refresh();

    void load();

    boolean hasMore();

    List<MODEL> getItems();

    void registerObserver(PageListObserver observer);

    void unregisterObserver(PageListObserver observer);
}
