/*
 * Interface that builds a RecyclerView layout manager, which must not be null, and an optional
 * item decoration, each from a page that may be null.
 */
package com.kwai.theater.component.ct.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public interface LazyLayoutHelper<PAGE> {
  @NonNull
  RecyclerView.LayoutManager onCreateLayoutManager(@Nullable PAGE page);

  @Nullable
  RecyclerView.ItemDecoration onCreateItemDecoration(@Nullable PAGE page);
}
