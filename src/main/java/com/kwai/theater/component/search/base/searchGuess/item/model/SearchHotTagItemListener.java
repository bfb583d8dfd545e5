/*
 * Callbacks for a tapped hot-search keyword item and for an item shown on screen.
 */
package com.kwai.theater.component.search.base.searchGuess.item.model;

import androidx.annotation.NonNull;

public interface SearchHotTagItemListener {
    void onItemClick(@NonNull SearchHotTagItem item);

    void onItemShow(@NonNull SearchHotTagItem item);
}
