/*
 * Drives a RecyclerView smooth scroll at a steady pace tied to the auto-read duration. The
 * per-pixel speed comes from the view's height, so one height of scrolling takes about half of
 * that duration. Deceleration time is replaced by plain scrolling time, and the final action uses
 * a linear interpolator, so the scroll keeps one speed to its end. Each override first lets
 * PatchProxy supply a result.
 */
package com.kuaishou.novel.read.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.utils.LogUtils;
import com.kuaishou.novel.read.business.autoread.AutoReadHelper;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public final class VerticalLayoutManager$smoothScrollToPosition$autoReadScroller$1 extends LinearSmoothScroller {
    /**
     * The list whose current height sets the scroll speed.
     */
    public final RecyclerView $recyclerView;

    public VerticalLayoutManager$smoothScrollToPosition$autoReadScroller$1(RecyclerView recyclerView, Context context) {
        super(context);
        $recyclerView = recyclerView;
    }

    @Override
    public float calculateSpeedPerPixel(@NotNull DisplayMetrics displayMetrics) {
        Object applyOneRefs = PatchProxy.applyOneRefs(displayMetrics, this, VerticalLayoutManager$smoothScrollToPosition$autoReadScroller$1.class, "1");
        // PatchProxyResult.class means no patch is applied; any other value is returned instead.
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Number) applyOneRefs).floatValue();
        }
        // Example: a duration of 8000 and a height of 2000 give 8000 / 2000 / 2 = 2 ms per pixel,
        // so 2000 pixels take 4000 ms.
        float duration = (AutoReadHelper.INSTANCE.getDuration(false) / $recyclerView.getHeight()) / 2;
        LogUtils.INSTANCE.d("SpeedPerPixel", "Height:" + $recyclerView.getHeight() + " DPI:" + displayMetrics.densityDpi + " 移动1PX需要" + duration + " 毫秒");
        return duration;
    }

    @Override
    public int calculateTimeForDeceleration(int distance) {
        Object applyInt = PatchProxy.applyInt(VerticalLayoutManager$smoothScrollToPosition$autoReadScroller$1.class, "3", this, distance);
        if (applyInt != PatchProxyResult.class) {
            return ((Number) applyInt).intValue();
        }
        // Using scrolling time keeps the end of the scroll from slowing down.
        return calculateTimeForScrolling(distance);
    }

    @Override
    public void onTargetFound(@NotNull View view, @NotNull RecyclerView.State state, @NotNull RecyclerView.SmoothScroller.Action action) {
        if (PatchProxy.applyVoidThreeRefs(view, state, action, this, VerticalLayoutManager$smoothScrollToPosition$autoReadScroller$1.class, "2")) {
            return;
        }
        int calculateDxToMakeVisible = calculateDxToMakeVisible(view, getHorizontalSnapPreference());
        int calculateDyToMakeVisible = calculateDyToMakeVisible(view, getVerticalSnapPreference());
        // Straight-line distance: a dx of 0 and a dy of 300 give 300 pixels, which is 600 ms at 2
        // ms per pixel.
        int calculateTimeForDeceleration = calculateTimeForDeceleration((int) Math.sqrt((double) ((calculateDxToMakeVisible * calculateDxToMakeVisible) + (calculateDyToMakeVisible * calculateDyToMakeVisible))));
        if (calculateTimeForDeceleration > 0) {
            // Offsets are negated to move content toward the target.
            action.update(-calculateDxToMakeVisible, -calculateDyToMakeVisible, calculateTimeForDeceleration, this.mLinearInterpolator);
        }
    }
}
