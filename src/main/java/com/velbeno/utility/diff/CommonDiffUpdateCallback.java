/*
 * Forwards DiffUtil's list update events to a RecyclerView adapter as range notifications, and
 * records whether any insert landed at position 0. The caller must invoke onFinished after
 * dispatching updates, because ListUpdateCallback has no such method. onFinished then scrolls the
 * list to the top, retrying on later frames while a layout pass is running.
 */
package com.velbeno.utility.diff;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;

@Deprecated
public class CommonDiffUpdateCallback implements ListUpdateCallback {

    private RecyclerView.Adapter mAdapter;
    /**
     * 要做刷新时，是否需要重新设置第一条数据的位置
     */
    private boolean mNeedScrollingFlag;
    /**
     * May be null, in which case the scroll-to-top step is skipped.
     */
    private RecyclerView mRecyclerView;

    public CommonDiffUpdateCallback(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        if (PatchProxy.applyVoidTwoRefs(adapter, recyclerView, this, CommonDiffUpdateCallback.class, "1")) {
            return;
        }
        mAdapter = adapter;
        mRecyclerView = recyclerView;
    }

    @Override
    public void onInserted(int position, int count) {
        if (PatchProxy.applyVoidIntInt(CommonDiffUpdateCallback.class, "2", this, position, count)) {
            return;
        }
        mAdapter.notifyItemRangeInserted(position, count);
        // The |= makes the flag sticky: after inserts at positions 5 and then 0, a later insert at
        // 3 cannot clear it. Only onFinished resets it.
        mNeedScrollingFlag |= (position == 0);
    }

    @Override
    public void onRemoved(int position, int count) {
        if (PatchProxy.applyVoidIntInt(CommonDiffUpdateCallback.class, "3", this, position, count)) {
            return;
        }
        // Removals and moves never set the scroll flag, even at position 0.
        mAdapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        if (PatchProxy.applyVoidIntInt(CommonDiffUpdateCallback.class, "4", this, fromPosition, toPosition)) {
            return;
        }
        mAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        if (PatchProxy.applyVoidIntIntObject(CommonDiffUpdateCallback.class, "5", this, position, count, payload)) {
            return;
        }
        mAdapter.notifyItemRangeChanged(position, count, payload);
    }

    /**
     * Subclasses that override this must call super; otherwise the flag is never reset and the
     * scroll never happens.
     */
    @CallSuper
    public void onFinished() {
        if (PatchProxy.applyVoid(this, CommonDiffUpdateCallback.class, "6")) {
            return;
        }
        if (mNeedScrollingFlag) {
            // The flag is cleared before scrolling, so a second onFinished with no new head
            // inserts does nothing.
            mNeedScrollingFlag = false;
            // Starting at 0 lets the retries < 3 check post up to three retries on later frames.
            updateFirstScrollPosition(0);
        }
    }

    /**
     * Calling scrollToPosition during a layout pass is avoided; instead the attempt is posted to
     * the view's queue and tried again. An attempt that arrives with retries equal to 3 and still
     * finds layout running gives up without scrolling.
     */
    private void updateFirstScrollPosition(final int retries) {
        if (PatchProxy.applyVoidInt(CommonDiffUpdateCallback.class, "7", this, retries)) {
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        if (!mRecyclerView.isComputingLayout()) {
            mRecyclerView.scrollToPosition(0);
            return;
        }
        if (retries < 3) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    // The Runnable captures the final retries, so each posted attempt carries the
                    // next count.
                    updateFirstScrollPosition(retries + 1);
                }
            });
        }
    }
}
