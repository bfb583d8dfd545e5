/*
 * Shows a one-time tip bubble for the tag named 免费 when the fragment becomes visible, hides it
 * after a delay, and keeps it aligned with the tag as the list scrolls. onBind caches the holder's
 * bubble and fragment and registers the visibility listener. That listener then posts the hide
 * task and adds the scroll listener. onUnbind hides the bubble and removes the listener, the
 * pending task and the scroll listener, so the bubble does not outlive the bound item.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.recfeed.tube.TubeFeedFragment;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp.TagFilterItem;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.widget.BubbleView;

public class TagFilterBubblePresenter extends TagFilterItem {
    public BubbleView bubble;
    public TubeFeedFragment fragment;

    @Override
    public void onBind() {
        super.onBind();
        // Cached here because the hide task and the scroll listener use these fields, and onUnbind
        // needs the same fragment to unregister.
        bubble = holder.bubble;
        fragment = holder.fragment;
        fragment.addFragmentVisibleListener(fragmentVisibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        bubble.setVisibility(View.GONE);
        fragment.removeFragmentVisibleListener(fragmentVisibleListener);
        bubble.removeCallbacks(hideBubbleTask);
        holder.recyclerView.removeOnScrollListener(bubbleScrollListener);
    }

    public final FragmentVisibleListener fragmentVisibleListener =
            new FragmentVisibleListener() {
                @Override
                public void onVisibleChanged(boolean visible) {
                    super.onVisibleChanged(visible);
                    Context context = holder.itemView.getContext();
                    if (context == null) {
                        return;
                    }

                    // Show the bubble on the free tag once, then hide it after a delay
                    if (visible && holder.data.name.equals("免费")
                            && AppUtils.shouldShowFreeTip(context)) {
                        AppUtils.markFreeTipShown(context);

                        bubble.setVisibility(View.VISIBLE);
                        // The delay is 3000 milliseconds, and the scroll listener is added only
                        // once the bubble is actually shown.
                        bubble.postDelayed(hideBubbleTask, 3000);
                        holder.recyclerView.addOnScrollListener(bubbleScrollListener);
                    }
                }
            };

    public final TaskRunnable hideBubbleTask = new TaskRunnable() {
        @Override
        public void doTask() {
            bubble.setVisibility(View.GONE);
        }
    };

    public final RecyclerView.OnScrollListener bubbleScrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Shifts the bubble against the horizontal scroll so it tracks its tag; for
                    // example, dx = 20 moves it 20 pixels to the left.
                    bubble.setTranslationX(bubble.getTranslationX() - dx);
                }
            };
}
