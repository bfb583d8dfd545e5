package com.kwai.theater.api.component.krn.multitab.widget;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Gives every item a single span, as GridLayoutManager.DefaultSpanSizeLookup does.
 */
public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
