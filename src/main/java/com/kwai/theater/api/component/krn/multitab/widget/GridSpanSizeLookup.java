package com.kwai.theater.api.component.krn.multitab.widget;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Adds no members to GridLayoutManager.SpanSizeLookup.
 */
public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
}
