package com.kwai.theater.component.base.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * responseData may be null. createLayoutManager must still return a manager, while the decoration
 * may be null. The same provider as {@link LazyLayoutHelper} under other names: the list
 * presenters ask it through that type.
 */
public interface RecyclerConfigProvider<PAGE> extends LazyLayoutHelper<PAGE> {
    @NonNull
    RecyclerView.LayoutManager createLayoutManager(@Nullable PAGE responseData);

    @Nullable
    RecyclerView.ItemDecoration createItemDecoration(@Nullable PAGE responseData);

    @NonNull
    @Override
    default RecyclerView.LayoutManager onCreateLayoutManager(@Nullable PAGE pageList) {
        return createLayoutManager(pageList);
    }

    @Nullable
    @Override
    default RecyclerView.ItemDecoration onCreateItemDecoration(@Nullable PAGE pageList) {
        return createItemDecoration(pageList);
    }
}
