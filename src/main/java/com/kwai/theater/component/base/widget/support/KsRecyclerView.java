package com.kwai.theater.component.base.widget.support;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView that the app's lists and their layouts name; its callers use the plain
 * RecyclerView surface (adapter, layout manager, item decorations).
 */
public class KsRecyclerView extends RecyclerView {
    public KsRecyclerView(@NonNull Context context) {
        super(context);
    }

    public KsRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KsRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
