package com.kwai.theater.component.base.widget.visible;

import android.view.View;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.VisibleListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@link FragmentPageVisibleHelper} under the name the pages use, told to {@link VisibleListener}s
 * (onVisible/onInvisible). The pages call the same few operations under several names; each name
 * below hands on to one of them.
 */
public class VisibleHelper extends FragmentPageVisibleHelper {
    private final Map<VisibleListener, PageVisibleListener> mVisibleListeners = new ConcurrentHashMap<>();

    public VisibleHelper(KSFragment fragment, View view, int visiblePercent) {
        super(fragment, view, visiblePercent);
    }

    public void addVisibleListener(VisibleListener listener) {
        if (listener == null || mVisibleListeners.containsKey(listener)) {
            return;
        }
        PageVisibleListener pageListener = new PageVisibleListener() {
            @Override
            public void onPageVisible() {
                listener.onVisible();
            }

            @Override
            public void onPageInvisible() {
                listener.onInvisible();
            }
        };
        mVisibleListeners.put(listener, pageListener);
        registerListener(pageListener);
    }

    public void removeVisibleListener(VisibleListener listener) {
        PageVisibleListener pageListener = listener == null ? null : mVisibleListeners.remove(listener);
        if (pageListener != null) {
            unRegisterListener(pageListener);
        }
    }

    public void addListener(VisibleListener listener) {
        addVisibleListener(listener);
    }

    public void registerListener(VisibleListener listener) {
        addVisibleListener(listener);
    }

    public void registerVisibleListener(VisibleListener listener) {
        addVisibleListener(listener);
    }

    public void removeListener(VisibleListener listener) {
        removeVisibleListener(listener);
    }

    public void unregisterListener(VisibleListener listener) {
        removeVisibleListener(listener);
    }

    public void unregisterVisibleListener(VisibleListener listener) {
        removeVisibleListener(listener);
    }

    public void start() {
        startObserveViewVisible();
    }

    public void startObserve() {
        startObserveViewVisible();
    }

    public void register() {
        startObserveViewVisible();
    }

    public void stop() {
        stopObserveViewVisible();
    }

    public void stopObserve() {
        stopObserveViewVisible();
    }

    public void unregister() {
        stopObserveViewVisible();
    }

    public void pause() {
        onFragmentPause();
    }

    public void onPagePause() {
        onFragmentPause();
    }

    @Override
    public void release() {
        super.release();
        mVisibleListeners.clear();
    }

    public void destroy() {
        release();
    }

    public boolean isVisible() {
        return isPageVisible();
    }

    public void refreshVisibility() {
        checkVisible();
    }

    public void reset() {
        checkVisible();
    }
}
