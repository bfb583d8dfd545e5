package com.kwai.theater.component.base.widget.support;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.component.krn.multitab.scrollview.ScrollViewPager;

/**
 * The mine pages' view pager: the {@link ScrollViewPager} (paging by swipe can be turned off with
 * setScrollable) under the name those pages use.
 */
public class KSViewPager extends ScrollViewPager {
    public KSViewPager(@NonNull Context context) {
        super(context);
    }

    public KSViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
