package com.kwai.theater.component.base.widget.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter with header and footer rows. The same adapter stands in the tree as
 * {@link com.kwai.theater.api.component.krn.multitab.widget.RecyclerHeaderFooterAdapter}; this name
 * serves the callers that import it from here.
 */
public class RecyclerHeaderFooterAdapter
        extends com.kwai.theater.api.component.krn.multitab.widget.RecyclerHeaderFooterAdapter {

    public RecyclerHeaderFooterAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public RecyclerHeaderFooterAdapter(RecyclerView.Adapter adapter, boolean isVerticalOrientation) {
        super(adapter, isVerticalOrientation);
    }
}
