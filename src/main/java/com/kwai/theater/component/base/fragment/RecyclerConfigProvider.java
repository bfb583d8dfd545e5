package com.kwai.theater.component.base.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * responseData may be null. createLayoutManager must still return a manager, while the decoration
 * may be null.
 */
public interface RecyclerConfigProvider<PAGE> {
    @NonNull
    RecyclerView.LayoutManager createLayoutManager(@Nullable PAGE responseData);

    @Nullable
    RecyclerView.ItemDecoration createItemDecoration(@Nullable PAGE responseData);
}
