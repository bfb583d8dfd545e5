/*
 * Supplies hot-tag rows to a RecyclerView. Each position is either a real tag (view type 0) or the
 * shared placeholder (view type 1). For each type the adapter picks a layout and a presenter. Only
 * real tags get a SearchHotTagPresenter, which carries the listener passed to the constructor.
 */
package com.kwai.theater.component.search.base.searchGuess.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.search.SearchLayoutIds;
import com.kwai.theater.component.search.base.searchGuess.item.SearchHotTagRecycleItem;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagListener;
import com.kwai.theater.component.search.base.searchGuess.item.presenter.SearchHotTagPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class SearchHotTagAdapter
    extends RecyclerAdapter<SearchHotTagItem, SearchHotTagRecycleItem> {
  @NonNull public final SearchHotTagListener listener;

  public SearchHotTagAdapter(RecyclerView recyclerView, @NonNull SearchHotTagListener listener) {
    super(null, recyclerView);
    this.listener = listener;
  }

  @Override
  public View onCreateView(ViewGroup parent, int viewType) {
    // For type 0 the theme is read at inflate time to choose between the dark and light layouts.
    // Any other type gets the placeholder layout.
    return viewType == 0
        ? ViewUtils2.inflateLayout(
            parent,
            ThemeUtils.isDarkTheme()
                ? SearchLayoutIds.HOT_TAG_ITEM_DARK_LAYOUT
                : SearchLayoutIds.HOT_TAG_ITEM_LAYOUT,
            false)
        : ViewUtils2.inflateLayout(parent, SearchLayoutIds.HOT_TAG_PLACEHOLDER_LAYOUT, false);
  }

  @Override
  public Presenter createPresenter(int viewType) {
    Presenter presenter = new Presenter();
    // Placeholder rows get an empty presenter, so they bind no data and fire no click or show
    // callbacks.
    if (viewType == 0) {
      presenter.addPresenter(new SearchHotTagPresenter(this.listener));
    }
    return presenter;
  }

  @Override
  public SearchHotTagRecycleItem createItem() {
    return new SearchHotTagRecycleItem();
  }

  @Override
  public int getItemViewType(int position) {
    SearchHotTagItem tagItem = (SearchHotTagItem) getItem(position);
    // Compares by identity against the shared ITEM_PLACEHOLDER instance, so only that exact object
    // yields type 1.
    return tagItem == SearchHotTagItem.ITEM_PLACEHOLDER ? 1 : 0;
  }
}
