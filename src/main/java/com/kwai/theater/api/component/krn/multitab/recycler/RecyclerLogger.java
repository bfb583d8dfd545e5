/*
 * Tracks which RecyclerView items have been on screen and reports each one once, in batches.
 * Binding code calls pendingShow(View, data, index), which tags the view with a ShowData and,
 * while the list is idle, adds it to a pending set. A delayed handler message then calls show(),
 * which hands the set to the IAdapter and moves it into the shown set. When scrolling stops,
 * showCurrent rebuilds the pending set from the tags of the visible children. setEnable(true) must
 * come first, and setRecyclerView must be called before any scan.
 */
package com.kwai.theater.api.component.krn.multitab.recycler;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.component.krn.R;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public class RecyclerLogger<T> {
    private static final int MSG_DELAY = 1000;
    private IAdapter<T> mAdapter;
    private boolean mEnable;
    private boolean mEnableUpload;
    private RecyclerView mRecyclerView;
    private int mScrollState;
    /**
     * Items already reported; pendingShow skips them, and only resetShowCurrent empties this set.
     */
    private HashSet<ShowData<T>> mShownArray = new HashSet<>();
    /**
     * Items waiting for the next upload; the linked set keeps their order and drops duplicates.
     */
    private LinkedHashSet<ShowData<T>> mPendingShowList = new LinkedHashSet<>();
    private ShowHandler mHandler = null;

    public RecyclerLogger(IAdapter<T> iAdapter) {
        this.mEnableUpload = true;
        this.mAdapter = iAdapter;
        this.mHandler = new ShowHandler(this);
    }

    private void clearData() {
        this.mPendingShowList.clear();
        this.mHandler.removeMessages(ShowHandler.MSG_UPLOAD);
    }

    private void pendingShow(ShowData<T> showData, boolean scheduleUpload) {
        // Equality comes from ShowData.equals, so the same data at the same index counts as one
        // item.
        if (this.mShownArray.contains(showData) || !this.mEnable || this.mPendingShowList.contains(showData)) {
            return;
        }
        this.mPendingShowList.add(showData);
        if (scheduleUpload) {
            sendShowMessages();
        }
    }

    // Batches pending items: the upload fires once the list has been idle for a second.
    private void sendShowMessages() {
        // State 0 is the idle scroll state. While scrolling, nothing is scheduled, and the
        // scroll-stop rescan takes over.
        if (this.mScrollState == 0 && this.mEnable) {
            // Removing the earlier message restarts the delay. Adds at 0 ms and 600 ms give a
            // single upload at 1600 ms that covers both.
            this.mHandler.removeMessages(ShowHandler.MSG_UPLOAD);
            this.mHandler.sendEmptyMessageDelayed(ShowHandler.MSG_UPLOAD, 1000L);
        }
    }

    private void show() {
        // With uploads disabled, items stay pending, and setEnableUpload(true) flushes them at
        // once.
        if (this.mAdapter != null && this.mPendingShowList.size() > 0 && this.mEnableUpload) {
            // The callback gets the live pending set, which is cleared as soon as it returns, so a
            // receiver that keeps the items must copy them.
            this.mAdapter.onShownItems(this.mPendingShowList);
            this.mShownArray.addAll(this.mPendingShowList);
            this.mPendingShowList.clear();
        }
    }

    private void showCurrent() {
        // Pending items and the scheduled upload are dropped first, so items that scrolled away
        // before their upload are never reported.
        clearData();
        if (this.mScrollState != 0 || !this.mEnable) {
            return;
        }
        // Needs a RecyclerView from setRecyclerView. Only children that are attached now are
        // scanned.
        for (int i = 0; i < this.mRecyclerView.getChildCount(); i++) {
            Object tag = this.mRecyclerView.getChildAt(i).getTag(R.id.tag_log_item_batch_show);
            if (tag instanceof ShowData) {
                pendingShow((ShowData) tag, false);
            }
        }
        sendShowMessages();
    }

    public boolean isEnable() {
        return this.mEnable;
    }

    public void pendingShow(View view, T data, int index) {
        if (this.mEnable) {
            ShowData<T> showData = new ShowData<>();
            showData.mData = data;
            showData.mIndex = index;
            // The tag is set even during a scroll, so the rescan when scrolling stops can still
            // find this item.
            view.setTag(R.id.tag_log_item_batch_show, showData);
            if (this.mScrollState != 0) {
                return;
            }
            pendingShow(showData, true);
        }
    }

    public void resetShowCurrent(boolean enableUpload) {
        // Forgets past reports, so every visible item is reported again. When enableUpload is
        // false, no scan runs and the pending items are kept.
        this.mShownArray.clear();
        this.mEnableUpload = enableUpload;
        if (enableUpload) {
            showCurrent();
        }
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    public void setEnableUpload(boolean enableUpload) {
        this.mEnableUpload = enableUpload;
        if (enableUpload) {
            show();
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                    super.onScrollStateChanged(view, newState);
                    RecyclerLogger.this.mScrollState = newState;
                    if (newState == 0) {
                        RecyclerLogger.this.showCurrent();
                    }
                }
            });
        }
    }

    /**
     * Holds the logger weakly, so a queued message doesn't keep it alive. If the logger has been
     * collected, the message does nothing.
     */
    public static class ShowHandler extends Handler {
        public static final int MSG_UPLOAD = 4097;
        private WeakReference<RecyclerLogger> mRef;

        public ShowHandler(RecyclerLogger recyclerLogger) {
            this.mRef = new WeakReference<>(recyclerLogger);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            WeakReference<RecyclerLogger> weakReference = this.mRef;
            if (weakReference != null && weakReference.get() != null && message.what == MSG_UPLOAD) {
                this.mRef.get().show();
            }
        }
    }

    public interface IAdapter<T> {
        void onShownItems(Set<ShowData<T>> set);
    }

    public static class ShowData<T> {
        public T mData;
        public int mIndex;

        @Override
        public boolean equals(Object obj) {
            // From API 19, equality is by index and data. Below it, equality is by identity, so
            // each new ShowData counts as a new item.
            if (Build.VERSION.SDK_INT >= 19) {
                if (this == obj) {
                    return true;
                }
                if (obj == null || getClass() != obj.getClass()) {
                    return false;
                }
                ShowData showData = (ShowData) obj;
                return this.mIndex == showData.mIndex && Objects.equals(this.mData, showData.mData);
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            if (Build.VERSION.SDK_INT >= 19) {
                return Objects.hash(this.mData, this.mIndex);
            }
            return super.hashCode();
        }
    }
}
