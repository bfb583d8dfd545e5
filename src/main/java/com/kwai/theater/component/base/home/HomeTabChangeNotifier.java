/*
 * Keeps the selected home tab's name and position and pushes each change to registered listeners.
 * A single instance, held by the nested Holder class, starts on "HOME_TAB_REC" at position 0.
 * notifyTabChange overwrites both values before it calls each Listener in list order, so a
 * listener that reads getCurrentSelectTabName during its callback already sees the new tab.
 * HomeTabHelper reads the stored name to derive a page name.
 */
package com.kwai.theater.component.base.home;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.home.HomeTabPageName;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeTabChangeNotifier {
    private List<Listener> mListeners;

    /**
     * This field is public, so code can change the stored name directly without any listener being
     * told.
     */
    public String mCurrentSelectTabName;

    private int mCurrentSelectTabPosition;

    public interface Listener {
        void onHomeTabChanged(int position, @HomeTabPageName String tabName);
    }

    private HomeTabChangeNotifier() {
        if (PatchProxy.applyVoid(this, HomeTabChangeNotifier.class, "1")) {
            return;
        }
        this.mCurrentSelectTabName = "HOME_TAB_REC";
        this.mCurrentSelectTabPosition = 0;
        this.mListeners = new CopyOnWriteArrayList();
    }

    public static class Holder {
        private static final HomeTabChangeNotifier sINSTANCE = new HomeTabChangeNotifier();

        private Holder() {
        }
    }

    @NonNull
    public static HomeTabChangeNotifier getInstance() {
        Object result = PatchProxy.apply(null, HomeTabChangeNotifier.class, "2");
        if (result != PatchProxyResult.class) {
            return (HomeTabChangeNotifier) result;
        }

        return Holder.sINSTANCE;
    }

    public String getCurrentSelectTabName() {
        return this.mCurrentSelectTabName;
    }

    public int getCurrentSelectTabPosition() {
        return this.mCurrentSelectTabPosition;
    }

    public void notifyTabChange(int position, @HomeTabPageName String selectTabName) {
        if (PatchProxy.applyVoidIntObject(HomeTabChangeNotifier.class, "5", this, position,
                selectTabName)) {
            return;
        }
        this.mCurrentSelectTabName = selectTabName;
        this.mCurrentSelectTabPosition = position;
        // The loop runs over a copy-on-write snapshot, so listeners added or removed during it are
        // first affected by the next change.
        for (Listener l : this.mListeners) {
            l.onHomeTabChanged(position, selectTabName);
        }
    }

    public void register(Listener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, HomeTabChangeNotifier.class, "3")) {
            return;
        }
        // Null and already-registered listeners are skipped, so each listener is called at most
        // once per change.
        if (listener != null && !this.mListeners.contains(listener)) {
            this.mListeners.add(listener);
        }
    }

    public void registerFirst(Listener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, HomeTabChangeNotifier.class, "6")) {
            return;
        }
        if (listener != null && !this.mListeners.contains(listener)) {
            // Index 0 puts this listener ahead of all earlier ones. For example, calling
            // registerFirst for A and then for B leaves the order B, A.
            this.mListeners.add(0, listener);
        }
    }

    public void unregister(Listener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, HomeTabChangeNotifier.class, "4")) {
            return;
        }
        this.mListeners.remove(listener);
    }
}
