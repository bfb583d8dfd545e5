/*
 * Holds every argument of a Swiper call and replays them on each invoke. invoke receives a
 * Composer and an Integer and passes them to SwiperKt.SwiperWithFlags after the stored values, in
 * their stored order. It returns whatever that call returns. The stored values never change after
 * construction.
 */
package com.kwai.kcmp.compose.foundation.kcmp.swiper;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import bv.r;

import com.kwai.kcmp.compose.ui.Modifier;

import java.util.List;

/**
 * Implements the raw Function2, so callers get no type checks; p1 must be a Composer and p2 an
 * Integer, or invoke throws ClassCastException.
 */
public final class SwiperContentLambda implements Function2 {
    /**
     * Raw list of page items, forwarded as is; its element type is not checked here.
     */
    public final List items;
    public final int initialPage;
    public final int pageCount;
    public final boolean loopEnabled;
    public final boolean autoPlayEnabled;
    public final boolean showIndicator;
    public final int autoPlayInterval;
    public final boolean reverseLayout;
    public final int offscreenLimit;
    public final boolean userScrollEnabled;
    public final int startPadding;
    public final int endPadding;
    public final boolean enabled;
    public final Modifier modifier;
    public final Function1 onPageChanged;
    public final Function1 onPageScrolled;
    public final Function1 onPageSelected;
    public final Function1 onScrollStateChanged;
    public final Function1 onPageClick;
    /**
     * Page content callback, forwarded untouched to SwiperWithFlags.
     */
    public final r pageContent;
    public final int pageSpacing;
    public final int contentPadding;
    /**
     * Flags captured at construction and passed as their own argument, separate from the Integer
     * given to invoke.
     */
    public final int changedFlags;
    
    public SwiperContentLambda(List items,
            int initialPage,
            int pageCount,
            boolean loopEnabled,
            boolean autoPlayEnabled,
            boolean showIndicator,
            int autoPlayInterval,
            boolean reverseLayout,
            int offscreenLimit,
            boolean userScrollEnabled,
            int startPadding,
            int endPadding,
            boolean enabled,
            Modifier modifier,
            Function1 onPageChanged,
            Function1 onPageScrolled,
            Function1 onPageSelected,
            Function1 onScrollStateChanged,
            Function1 onPageClick,
            r pageContent,
            int pageSpacing,
            int contentPadding,
            int changedFlags) {
        this.items = items;
        this.initialPage = initialPage;
        this.pageCount = pageCount;
        this.loopEnabled = loopEnabled;
        this.autoPlayEnabled = autoPlayEnabled;
        this.showIndicator = showIndicator;
        this.autoPlayInterval = autoPlayInterval;
        this.reverseLayout = reverseLayout;
        this.offscreenLimit = offscreenLimit;
        this.userScrollEnabled = userScrollEnabled;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.enabled = enabled;
        this.modifier = modifier;
        this.onPageChanged = onPageChanged;
        this.onPageScrolled = onPageScrolled;
        this.onPageSelected = onPageSelected;
        this.onScrollStateChanged = onScrollStateChanged;
        this.onPageClick = onPageClick;
        this.pageContent = pageContent;
        this.pageSpacing = pageSpacing;
        this.contentPadding = contentPadding;
        this.changedFlags = changedFlags;
    }
    
    @Override
    public final Object invoke(Object p1, Object p2) {
        // Argument order must match SwiperWithFlags exactly. Several neighbouring parameters share
        // a type, such as the ints startPadding and endPadding and the five Function1 callbacks,
        // so a swap still compiles but passes values into the wrong slot.
        return SwiperKt.SwiperWithFlags(items, initialPage, pageCount, loopEnabled, autoPlayEnabled, showIndicator,
                autoPlayInterval, reverseLayout, offscreenLimit, userScrollEnabled, startPadding,
                endPadding, enabled, modifier, onPageChanged, onPageScrolled, onPageSelected,
                onScrollStateChanged, onPageClick, pageContent, pageSpacing, contentPadding, changedFlags,
                (Composer) p1, (Integer) p2);
    }
}
