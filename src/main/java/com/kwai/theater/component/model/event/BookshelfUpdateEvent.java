/*
 * Event carrying an int type for a bookshelf refresh. If the patch hook takes over construction,
 * type keeps its default of 0.
 */
package com.kwai.theater.component.model.event;

import com.kwai.robust.PatchProxy;

/**
 *
 * 书架界面数据更新
 **/
public final class BookshelfUpdateEvent {
    private int type;

    public BookshelfUpdateEvent(int type) {
        // a hot-fix patch may replace this constructor
        if (PatchProxy.applyVoidInt(BookshelfUpdateEvent.class, "1", this, type)) {
            return;
        }
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
