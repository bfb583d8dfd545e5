/*
 * Binds the recycler item context to SearchHotTagItem, so each row presenter reads its model from
 * mModel.
 */
package com.kwai.theater.component.search.base.searchGuess.item;

import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem;

public class SearchGuessItemCallerContext
    extends PresenterHolder.RecyclerContext<SearchHotTagItem> {}
