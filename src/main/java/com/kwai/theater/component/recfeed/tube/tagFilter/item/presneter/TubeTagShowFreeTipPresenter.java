/*
 * Shows a one-time tip bubble over the tag-filter item whose model name is "免费", then hides it.
 * onBind takes the bubble view and fragment from the caller context and registers a fragment
 * visibility listener. On a visibility callback that listener checks a stored flag, clears it,
 * shows the bubble, schedules the hide runnable and attaches a scroll listener that shifts the
 * bubble with the list. onUnbind undoes each of these steps, so binding must happen before any
 * callback.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.recfeed.tube.RecFeedFragment;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp.TubeHomeTagFilterItemBasePresenter;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListenerAdapter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.widget.BubbleView;

public class TubeTagShowFreeTipPresenter extends TubeHomeTagFilterItemBasePresenter {
    /**
     * Bubble shared through the caller context; it is assigned in onBind, so none of the listeners
     * below may run before binding.
     */
    private BubbleView mFreeBubbleView;
    public FragmentVisibleListenerAdapter mFragmentVisibleListenerAdapter;
    public SafeRunnable mHideFreeTipRunnable;
    public RecyclerView.OnScrollListener mOnScrollListener;
    private RecFeedFragment mRecFeedFragment;

    public TubeTagShowFreeTipPresenter() {
        if (PatchProxy.applyVoid(this, TubeTagShowFreeTipPresenter.class, "1")) {
            return;
        }
        this.mFragmentVisibleListenerAdapter = new FragmentVisibleListenerAdapter() {
            @Override
            public void onVisible(boolean visible) {
                if (PatchProxy.applyVoidBoolean(getClass(), "1", this, visible)) {
                    return;
                }
                super.onVisible(visible);
                // The visible flag is only forwarded to super; the tip check below runs on every
                // callback, whether the fragment became visible or hidden.
                Context context = TubeTagShowFreeTipPresenter.this.mCallerContext.mItemView.getContext();
                if (context == null) {
                    return;
                }
                if (TubeTagShowFreeTipPresenter.this.mCallerContext.mModel.name.equals("免费") && KvUtils.isShowFreeTip(context)) {
                    // The tip is shown only once, then hidden after a short delay
                    KvUtils.setFreeTipDisable(context);
                    TubeTagShowFreeTipPresenter.this.mFreeBubbleView.setVisibility(View.VISIBLE);
                    // 3000 ms after showing, the hide runnable sets the bubble to GONE, unless
                    // onUnbind has removed it first.
                    TubeTagShowFreeTipPresenter.this.mFreeBubbleView.postDelayed(TubeTagShowFreeTipPresenter.this.mHideFreeTipRunnable, 3000L);
                    // The scroll listener is attached only once the tip shows, so items that never
                    // show the bubble do not track scrolling.
                    TubeTagShowFreeTipPresenter.this.mCallerContext.mRecyclerView.addOnScrollListener(TubeTagShowFreeTipPresenter.this.mOnScrollListener);
                }
            }
        };
        this.mHideFreeTipRunnable = new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                TubeTagShowFreeTipPresenter.this.mFreeBubbleView.setVisibility(View.GONE);
            }
        };
        // Each onScrolled subtracts dx from the bubble's current translationX, so offsets add up:
        // scrolls of dx 20 and then 15 move it from 0 to -35.
        this.mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.applyVoidObjectIntInt(getClass(), "1", this, recyclerView, dx, dy)) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // Move the bubble along with the horizontal scroll of the tag list
                TubeTagShowFreeTipPresenter.this.mFreeBubbleView.setTranslationX(TubeTagShowFreeTipPresenter.this.mFreeBubbleView.getTranslationX() - dx);
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TubeTagShowFreeTipPresenter.class, "2")) {
            return;
        }
        super.onBind();
        this.mFreeBubbleView = this.mCallerContext.mFreeTipBubbleView;
        this.mRecFeedFragment = this.mCallerContext.mRecFeedFragment;
        // Paired with the removal in onUnbind, which passes the same adapter instance.
        this.mRecFeedFragment.addFragmentVisibleListener(this.mFragmentVisibleListenerAdapter);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, TubeTagShowFreeTipPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // Hiding the bubble, then dropping the pending hide and the scroll listener, keeps a later
        // bind from inheriting a visible bubble, a pending hide or a scroll listener from this
        // one.
        this.mFreeBubbleView.setVisibility(View.GONE);
        this.mRecFeedFragment.removeFragmentVisibleListener(this.mFragmentVisibleListenerAdapter);
        this.mFreeBubbleView.removeCallbacks(this.mHideFreeTipRunnable);
        this.mCallerContext.mRecyclerView.removeOnScrollListener(this.mOnScrollListener);
    }
}
