package com.kwai.theater.component.base.widget;

/**
 * The list spacing that the feeds and dialogs ask for under this name: {@link ItemSpacingDecoration}'s
 * offsets, along the given orientation (0 horizontal, 1 vertical), before the first item, between
 * items and after the last.
 */
public class LinearMarginItemDecoration extends ItemSpacingDecoration {

    public LinearMarginItemDecoration(int orientation, int edgeOffset, int middleOffset) {
        super(orientation, edgeOffset, middleOffset);
    }

    public LinearMarginItemDecoration(int orientation, int startOffset, int endOffset, int middleOffset) {
        super(orientation, startOffset, endOffset, middleOffset);
    }
}
