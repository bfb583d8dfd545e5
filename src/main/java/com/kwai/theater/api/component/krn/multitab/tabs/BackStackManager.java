/*
 * Keeps a stack of tab activation listeners, shared through one lazily created instance, so the
 * most recently added entry counts as the active tab. Tabs push themselves with addListener, and
 * getTopListener reads the newest entry without removing it. removeListener drops an entry and
 * then calls onActivated on whatever is now on top, so the entry below becomes active again.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import androidx.annotation.Nullable;

import com.kwai.theater.api.component.krn.multitab.listener.TabActivationListener;

import java.util.Stack;

public class BackStackManager {

    /**
     * The newest listener is on top. Duplicates are allowed because addListener pushes without
     * checking. Stack extends Vector, so each single call is synchronized.
     */
    public Stack<TabActivationListener> listeners;

    public BackStackManager() {
        this.listeners = new Stack<>();
    }

    public static BackStackManager getInstance() {
        return BackStackManager.SingletonHolder.getInstance();
    }


    public void addListener(TabActivationListener tabActivationListener) {
        if (tabActivationListener == null) {
            return;
        }
        listeners.push(tabActivationListener);
    }

    @Nullable
    public TabActivationListener getTopListener() {
        if (!listeners.empty()) {
            return listeners.peek();
        } else {
            return null;
        }
    }

    // Removes the listener and reactivates the one that is now on top.
    public void removeListener(TabActivationListener tabActivationListener) {
        if (tabActivationListener == null) {
            return;
        }
        if (!listeners.empty()) {
            // Vector.remove(Object) drops only the first, oldest matching entry, so a listener
            // pushed twice stays once.
            listeners.remove(tabActivationListener);
        }
        // onActivated runs on the new top even when the removed listener was not on top or was
        // never present.
        TabActivationListener peek = getTopListener();
        if (peek != null) {
            peek.onActivated();
        }
    }

    /**
     * The instance is built when this holder class is first used, which is the first getInstance
     * call. The public constructor can still create separate instances that do not share this
     * stack.
     */
    public static class SingletonHolder {
        public static final BackStackManager instance = new BackStackManager();

        public static BackStackManager getInstance() {
            return instance;
        }
    }
}
