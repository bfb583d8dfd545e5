package com.kwai.theater.component.base.widget.visible;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.kwai.theater.framework.core.visible.PageVisibleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when a watched view starts and stops showing on screen with at least the
 * given percent of its area. Subclasses add what else the page needs to count as visible
 * ({@link #isPageConditionMet()}).
 */
public abstract class BaseVisibleHelper implements ViewTreeObserver.OnScrollChangedListener,
        ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    protected final View mView;
    private final int mVisiblePercent;
    private final Rect mRect = new Rect();
    protected final List<PageVisibleListener> mListeners = new CopyOnWriteArrayList<>();
    private ViewTreeObserver mObserver;
    private boolean mObserving;
    private boolean mPageVisible;

    protected BaseVisibleHelper(View view, int visiblePercent) {
        mView = view;
        mVisiblePercent = visiblePercent;
    }

    public void registerListener(PageVisibleListener listener) {
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        if (mPageVisible) {
            listener.onPageVisible();
        }
    }

    public void unRegisterListener(PageVisibleListener listener) {
        mListeners.remove(listener);
    }

    public void startObserveViewVisible() {
        if (mObserving || mView == null) {
            return;
        }
        mObserving = true;
        mView.addOnAttachStateChangeListener(this);
        if (mView.isAttachedToWindow()) {
            addTreeListeners();
        }
        checkVisible();
    }

    public void stopObserveViewVisible() {
        if (!mObserving) {
            return;
        }
        mObserving = false;
        mView.removeOnAttachStateChangeListener(this);
        removeTreeListeners();
        setPageVisible(false);
    }

    public void release() {
        stopObserveViewVisible();
        mListeners.clear();
    }

    public boolean isPageVisible() {
        return mPageVisible;
    }

    public boolean isPageInVisible() {
        return !mPageVisible;
    }

    /** Whether at least the given percent of the view's area shows on screen now. */
    public boolean isViewVisible() {
        if (mView == null || !mView.isShown() || mView.getWidth() <= 0 || mView.getHeight() <= 0
                || !mView.getGlobalVisibleRect(mRect)) {
            return false;
        }
        long shown = (long) mRect.width() * mRect.height();
        long total = (long) mView.getWidth() * mView.getHeight();
        return shown * 100 >= total * mVisiblePercent;
    }

    /** Whether the watched view shows on screen now (its given percent at least). */
    public boolean isVisibleInScreen() {
        return isViewVisible();
    }

    /** What the page needs beside its view showing; a plain view needs nothing more. */
    protected boolean isPageConditionMet() {
        return true;
    }

    /** Checks again whether the page shows, e.g. after its content changed. */
    public final void checkVisible() {
        setPageVisible(mObserving && isPageConditionMet() && isViewVisible());
    }

    protected final void setPageVisible(boolean visible) {
        if (mPageVisible == visible) {
            return;
        }
        mPageVisible = visible;
        for (PageVisibleListener listener : mListeners) {
            if (visible) {
                listener.onPageVisible();
            } else {
                listener.onPageInvisible();
            }
        }
    }

    private void addTreeListeners() {
        if (mObserver != null) {
            return;
        }
        mObserver = mView.getViewTreeObserver();
        mObserver.addOnScrollChangedListener(this);
        mObserver.addOnPreDrawListener(this);
    }

    private void removeTreeListeners() {
        if (mObserver == null) {
            return;
        }
        ViewTreeObserver observer = mObserver.isAlive() ? mObserver : mView.getViewTreeObserver();
        observer.removeOnScrollChangedListener(this);
        observer.removeOnPreDrawListener(this);
        mObserver = null;
    }

    @Override
    public void onScrollChanged() {
        checkVisible();
    }

    @Override
    public boolean onPreDraw() {
        checkVisible();
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        addTreeListeners();
        checkVisible();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        removeTreeListeners();
        setPageVisible(false);
    }
}
