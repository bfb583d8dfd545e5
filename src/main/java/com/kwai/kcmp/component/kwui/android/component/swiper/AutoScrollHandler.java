/*
 * Advances a ViewPager2 one page at a time on a timer, using a Handler bound to the main looper.
 * startAutoScroll sets isAutoScrolling and posts autoScrollRunnable after scrollInterval. Each run
 * asks shouldScroll, then either moves one page forward with animation and reposts itself, or
 * clears the flag and stops. stopAutoScroll clears the flag and removes any pending post. Without
 * loop, the timer halts on the last page; with loop, the index wraps back to 0.
 */
package com.kwai.kcmp.component.kwui.android.component.swiper;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AutoScrollHandler {
  @NotNull
  private final ViewPager2 viewPager;
  /**
   * The runnable reads this on every repost, so a new value from setScrollInterval applies from
   * the next delay onward.
   */
  private long scrollInterval;
  private boolean loop;
  /**
   * Keeps startAutoScroll from posting a second chain, and is read in shouldScroll to end the
   * current chain.
   */
  private boolean isAutoScrolling;
  /**
   * shouldScroll returns false while this is true.
   */
  private boolean isUserInteracting;

  @NotNull
  private final Handler handler;

  @NotNull
  private final Runnable autoScrollRunnable;


  public AutoScrollHandler(@NotNull ViewPager2 viewPager, long scrollInterval, boolean loop) {
    Intrinsics.checkNotNullParameter(viewPager, "viewPager");
    this.viewPager = viewPager;
    this.scrollInterval = scrollInterval;
    this.loop = loop;
    // Because the Handler is bound to the main looper, every run and the ViewPager2 calls it makes
    // happen on the main thread, whichever thread calls startAutoScroll.
    this.handler = new Handler(Looper.getMainLooper());
    this.autoScrollRunnable = new Runnable() {


      @Override
      public void run() {

        if (PatchProxy.applyVoid(this, this.getClass(), "1")) {
          return;
        }
        // The runnable reposts itself only while shouldScroll holds, so the loop ends on its own
        // at the last page without loop; the flag is then cleared so a later start posts again.
        if (AutoScrollHandler.this.shouldScroll()) {
          AutoScrollHandler.this.smoothScrollToNext();
          AutoScrollHandler.this.handler.postDelayed(this, AutoScrollHandler.this.getScrollInterval());
        } else {
          AutoScrollHandler.this.isAutoScrolling = false;
        }

      }
    };
  }

  private boolean shouldScroll() {
    Object result = PatchProxy.apply(this, AutoScrollHandler.class, "1");
    if (result != PatchProxyResult.class) {
      return (Boolean)result;
    } else {
      // With no adapter the count is taken as 1, which fails the itemCount > 1 test below, so
      // scrolling stops.
      int itemCount = this.viewPager.getAdapter() != null ? this.viewPager.getAdapter().getItemCount() : 1;
      // Without loop, being on the last page ends scrolling; for example, with 5 items and current
      // item 4.
      if (!this.loop && this.viewPager.getCurrentItem() == itemCount - 1) {
        return false;
      }
      // A single page never auto-scrolls, even with loop on.
      return this.isAutoScrolling && !this.isUserInteracting && itemCount > 1;
    }
  }

  private void smoothScrollToNext() {
    if (PatchProxy.applyVoid(this, AutoScrollHandler.class, "2")) {
      return;
    }
    int currentItem = this.viewPager.getCurrentItem();
    // A missing adapter counts as 0 here, which skips the move entirely and avoids a modulo by
    // zero.
    int itemCount = this.viewPager.getAdapter() != null ? this.viewPager.getAdapter().getItemCount() : 0;
    if (itemCount > 0) {
      // The modulo wraps the last page to the first: with 5 items, 4 becomes 0. Without loop,
      // shouldScroll stops the chain before that wrap is reached.
      int nextItem = (currentItem + 1) % itemCount;
      this.viewPager.setCurrentItem(nextItem, true);
    }
  }

  public final boolean getLoop() {
    return this.loop;
  }

  public final long getScrollInterval() {
    return this.scrollInterval;
  }

  public final void setLoop(boolean loop) {
    this.loop = loop;
  }

  public final void setScrollInterval(long scrollInterval) {
    this.scrollInterval = scrollInterval;
  }

  public final void startAutoScroll() {

    if (PatchProxy.applyVoid(this, AutoScrollHandler.class, "3")) {
      return;
    }
    // Returning here stops a second call from posting another runnable alongside the first.
    if (this.isAutoScrolling) {
      return;
    }
    // 检查是否需要自动滚动
    int itemCount = this.viewPager.getAdapter() != null ? this.viewPager.getAdapter().getItemCount() : 1;
    // This repeats the end-of-list test from shouldScroll up front, so no run is posted only to
    // stop.
    if (!this.loop && this.viewPager.getCurrentItem() == itemCount - 1) {
      return; // 到达末尾且不循环，不需要自动滚动
    }

    this.isAutoScrolling = true;
    // The first advance comes one full interval after the start, not immediately.
    this.handler.postDelayed(this.autoScrollRunnable, this.scrollInterval);
  }

  public final void stopAutoScroll() {
    if (PatchProxy.applyVoid(this, AutoScrollHandler.class, "4")) {
      return;
    }
    this.isAutoScrolling = false;
    // This removes only a pending post; a run already in progress sees the cleared flag in
    // shouldScroll and does not repost.
    this.handler.removeCallbacks(this.autoScrollRunnable);
  }

  public AutoScrollHandler(ViewPager2 viewPager, long scrollInterval, boolean loop, int mask, DefaultConstructorMarker marker) {
    // Mask bit 2 replaces scrollInterval with 3000 ms, and bit 4 forces loop to true; for example,
    // mask 6 gives 3000 ms with looping.
    this(viewPager, (mask & 2) != 0 ? 3000L : scrollInterval, (mask & 4) != 0 ? true : loop);
  }

}
