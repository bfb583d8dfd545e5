/*
 * Supplies a RecyclerView's layout manager (must be non-null) and an optional item decoration,
 * each built from a page object that may be null.
 */
package com.kwai.theater.component.base.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public interface LazyLayoutHelper<PAGE> {

  @NonNull
  RecyclerView.LayoutManager onCreateLayoutManager(@Nullable PAGE pageList);

  @Nullable
  RecyclerView.ItemDecoration onCreateItemDecoration(@Nullable PAGE pageList);
}
