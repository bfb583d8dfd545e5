/*
 * A recycler adapter for guess rows in which each item's view type selects both the layout and the
 * presenter tree. The placeholder item gets a placeholder layout and a bare presenter. Every other
 * item gets the normal layout with a SearchGuessDoubleRowItemPresenter wired to the shared item
 * listener, and that presenter reads its model from a SearchGuessItemCallerContext.
 */
package com.kwai.theater.component.search.base.searchGuess.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchGuess.item.SearchGuessItemCallerContext;
import com.kwai.theater.component.search.base.searchGuess.item.model.IGuessItemListener;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem;
import com.kwai.theater.component.search.base.searchGuess.item.presenter.SearchGuessDoubleRowItemPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class GuessAdapter extends RecyclerAdapter<SearchHotTagItem, SearchGuessItemCallerContext> {
  private static final int GUESS_NORMAL_DOUBLE_ROW = 0;
  private static final int GUESS_PLACEHOLDER_DOUBLE_ROW = 1;
  @NonNull
  private final IGuessItemListener mItemListener;

  public GuessAdapter(RecyclerView recyclerView, @NonNull IGuessItemListener listener) {
    super(null, recyclerView);
    mItemListener = listener;
  }

  @Override
  public int getItemViewType(int position) {
    // This uses == rather than equals, so only the shared ITEM_PLACEHOLDER instance maps to type
    // 1; an empty item parsed from JSON still gets type 0.
    return getItem(position) == SearchHotTagItem.ITEM_PLACEHOLDER
        ? GUESS_PLACEHOLDER_DOUBLE_ROW
        : GUESS_NORMAL_DOUBLE_ROW;
  }

  @Override
  public View onCreateItemView(ViewGroup parent, int type) {
    if (type == GUESS_NORMAL_DOUBLE_ROW) {
      return ViewUtils.inflate(parent, R.layout.layout_guess_item, false);
    }
    return ViewUtils.inflate(parent, R.layout.layout_guess_placeholder_item, false);
  }

  @Override
  public Presenter onCreatePresenter(int type) {
    // Placeholder rows keep this bare Presenter with no children, so no data is bound into them.
    Presenter presenter = new Presenter();
    if (type == GUESS_NORMAL_DOUBLE_ROW) {
      presenter.addPresenter(new SearchGuessDoubleRowItemPresenter(mItemListener));
    }
    return presenter;
  }

  @Override
  public SearchGuessItemCallerContext onCreateCallerContext() {
    return new SearchGuessItemCallerContext();
  }
}
