/*
 * The contract for a guess-words view. Its builder-style setters return the view for chaining, and
 * its update methods push a title, a list of SearchHotTagItem rows and a line count into it.
 */
package com.kwai.theater.component.search.base.searchGuess.model;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem;

import java.util.List;

public interface IGuessView {
  @NonNull
  IGuessView withTitleVisible(int visible);

  @NonNull
  IGuessView setRefreshLocation(int location);

  @NonNull
  IGuessView addItemDecoration(@NonNull RecyclerView.ItemDecoration decoration);

  /**
   * The style is limited by the ModuleStyle annotation, whose only shown value is DEFAULT (0).
   */
  IGuessView setGussStyle(@ModuleStyle int style);

  @NonNull
  IGuessView setEnableChangeAnimation(boolean enable);

  // 更新数据
  void updateTitleView(String title);

  void updateContentView(List<SearchHotTagItem> dataList,
                         boolean isEnableAnimation);

  void updateGuessLine(int line);

  IGuessView setIsMultipleGuess(boolean isMultiple);

  @NonNull
  IGuessView withClickListener(IGuessViewListener listener);
}
