/*
 * Serves as the container that swiper pages are added to and removed from. It keeps page views in
 * its own childViews list instead of as real children, and forwards each change to an attached
 * KWUIRawSwiper. Only views tagged INDICATOR_CONTAINER become actual FrameLayout children. The
 * page commands (scroll, current item, enabling, refresh, stop) are relayed to the swiper when one
 * is set and ignored otherwise. setSwiperView must come before the adds for pages to reach the
 * swiper, because earlier adds are only recorded in the list and are not replayed.
 */
package com.kwai.kcmp.component.kwui.android.component.swiper;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SwiperFrameLayout extends FrameLayout {

  /**
   * This is null until setSwiperView runs; every forwarding method checks it and does nothing
   * while it is null.
   */
  @Nullable
  private KWUIRawSwiper swiperView;


  /**
   * Holds the pages in order; the same view is never inserted twice, because customAddView checks
   * contains first.
   */
  @NotNull
  private final List<View> childViews = new ArrayList<>();


  public SwiperFrameLayout(@NotNull Context context) {
    super(context);
    Intrinsics.checkNotNullParameter(context, "context");
  }

  public final void customAddView(@NotNull View child, int index, @NotNull Function0<Unit> callback) {
    if (PatchProxy.applyVoidObjectIntObject(SwiperFrameLayout.class, "2", this, child, index, callback)) {
      return;
    }
    Intrinsics.checkNotNullParameter(child, "child");
    Intrinsics.checkNotNullParameter(callback, "callback");
    // The comparison uses equals, so any tag equal to this string takes the indicator path.
    if (Intrinsics.areEqual(child.getTag(), "INDICATOR_CONTAINER")) {
      // Indicator views become real children and never enter childViews, so the swiper gets no
      // page for them.
      super.addView(child, index);
    } else {
      // A view already in the list is ignored, but the callback below still runs.
      if (!childViews.contains(child)) {
        // An index outside 0 to size appends instead. For example, with 3 pages an index of 7 or
        // -1 puts the view at position 3, yet addPage below still receives the caller's original
        // index.
        if (index >= 0 && index <= childViews.size()) {
          childViews.add(index, child);
        } else {
          childViews.add(child);
        }
        KWUIRawSwiper swiper = swiperView;
        if (swiper != null) {
          // The swiper receives the updated page list together with the index.
          swiper.addPage(CollectionsKt___CollectionsKt.Q5(childViews), index);
        }
      }
    }
    // The callback runs on every path: indicator, duplicate, new page, or no swiper attached.
    callback.invoke();
  }

  public final void customRemoveView(@NotNull View view, @NotNull Function0<Unit> callback) {
    if (PatchProxy.applyVoidTwoRefs(view, callback, this, SwiperFrameLayout.class, "3")) {
      return;
    }
    Intrinsics.checkNotNullParameter(view, "view");
    Intrinsics.checkNotNullParameter(callback, "callback");
    if (Intrinsics.areEqual(view.getTag(), "INDICATOR_CONTAINER")) {
      super.removeView(view);
    } else {
      if (childViews.contains(view)) {
        // The index is taken before removal, because once the view is removed indexOf would return
        // -1.
        int index = childViews.indexOf(view);
        childViews.remove(view);
        KWUIRawSwiper swiper = swiperView;
        if (swiper != null) {
          // The swiper receives the list without the view, plus the removed view and its former
          // position.
          swiper.removePage(CollectionsKt___CollectionsKt.Q5(childViews), view, index);
        }
      }
    }
    // The callback runs even when the view was never in the list.
    callback.invoke();
  }

  @NotNull
  public final List<View> getChildViews() {
    Object result = PatchProxy.apply(this, SwiperFrameLayout.class, "4");
    if (result != PatchProxyResult.class) {
      return (List)result;
    } else {
      return CollectionsKt___CollectionsKt.Q5(childViews);
    }
  }

  public final void notifyDataSetChanged() {
    if (PatchProxy.applyVoid(this, SwiperFrameLayout.class, "8")) {
      return;
    }
    KWUIRawSwiper swiper = swiperView;
    if (swiper != null) {
      swiper.notifyDataSetChanged();
    }

  }

  public final void scrollPageBy(int offset, boolean smoothScroll) {
    if (PatchProxy.applyVoidIntBoolean(SwiperFrameLayout.class, "6", this, offset, smoothScroll)) {
      return;
    }
    KWUIRawSwiper swiper = swiperView;
    if (swiper != null) {
      swiper.scrollPageBy(offset, smoothScroll);
    }

  }

  public final void setCurrentItem(int item, boolean smoothScroll) {
    if (PatchProxy.applyVoidIntBoolean(SwiperFrameLayout.class, "5", this, item, smoothScroll)) {
      return;
    }
    KWUIRawSwiper swiper = swiperView;
    if (swiper != null) {
      swiper.setCurrentItem(item, smoothScroll);
    }

  }

  public final void setScrollEnabled(boolean enabled) {
    if (PatchProxy.applyVoidBoolean(SwiperFrameLayout.class, "9", this, enabled)) {
      return;
    }
    KWUIRawSwiper swiper = swiperView;
    if (swiper != null) {
      swiper.setScrollEnabled(enabled);
    }

  }

  /**
   * This only stores the reference; pages already in childViews are not pushed to the new swiper.
   */
  public final void setSwiperView(@NotNull KWUIRawSwiper swiperView) {
    if (PatchProxy.applyVoidOneRefs(swiperView, this, SwiperFrameLayout.class, "1")) {
      return;
    }
    Intrinsics.checkNotNullParameter(swiperView, "swiperView");
    this.swiperView = swiperView;
  }

  public final void stopScroll() {
    if (PatchProxy.applyVoid(this, SwiperFrameLayout.class, "7")) {
      return;
    }
    KWUIRawSwiper swiper = swiperView;
    if (swiper != null) {
      swiper.stopScroll();
    }

  }

}
