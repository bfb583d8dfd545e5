/*
 * Holds a single visible flag and a set of observers, and pushes each real change of the flag to
 * every observer. Subclasses supply subscribe and dispose, which run on every observer add and
 * every observer removal. The flag starts from the constructor argument.
 */
package com.kwai.theater.framework.popup.common.config;

import androidx.collection.ArraySet;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

@API(level = APIAccessLevel.PUBLIC)
public abstract class VisibilityChangeObservable {
    private boolean mIsVisible;

    @NotNull
    private Set<VisibleChangeObserver> mObserverSet;

    @API(level = APIAccessLevel.PUBLIC)
    public interface VisibleChangeObserver {
        void notify(boolean isVisible);
    }

    public VisibilityChangeObservable(boolean visible) {
        if (PatchProxy.applyVoidBoolean(VisibilityChangeObservable.class, "1", this, visible)) {
            return;
        }
        this.mIsVisible = visible;
        this.mObserverSet = new ArraySet<>();
    }

    /**
     * Calls each observer in ArraySet iteration order, which need not match the order in which
     * they subscribed.
     */
    private void notifyInternal(boolean isVisible) {
        if (PatchProxy.applyVoidBoolean(VisibilityChangeObservable.class, "5", this, isVisible)) {
            return;
        }
        Iterator<VisibleChangeObserver> it = this.mObserverSet.iterator();
        while (it.hasNext()) {
            it.next().notify(isVisible);
        }
    }

    public final boolean isVisible() {
        return this.mIsVisible;
    }

    /**
     * Only a real change notifies. With the flag false, setVisible(true) notifies once, and a
     * repeat setVisible(true) returns early.
     */
    public final void setVisible(boolean visibleToUser) {
        if (PatchProxy.applyVoidBoolean(VisibilityChangeObservable.class, "2", this, visibleToUser)
                || this.mIsVisible == visibleToUser) {
            return;
        }
        this.mIsVisible = visibleToUser;
        notifyInternal(visibleToUser);
    }

    /**
     * Runs the subclass subscribe hook before adding, even when the observer is already in the
     * set, which keeps a single copy. A newcomer is told true at once if the flag is currently
     * visible, but hears nothing while it is invisible.
     */
    public final void subscribe(@NotNull VisibleChangeObserver observable) {
        if (PatchProxy.applyVoidOneRefs(observable, this, VisibilityChangeObservable.class, "3")) {
            return;
        }
        subscribe();
        this.mObserverSet.add(observable);
        boolean isVisible = this.mIsVisible;
        if (isVisible) {
            observable.notify(isVisible);
        }
    }

    /**
     * Calls the subclass dispose hook on each removal, even when other observers stay subscribed
     * or this observer was never added.
     */
    public final void unSubscribe(@NotNull VisibleChangeObserver observer) {
        if (PatchProxy.applyVoidOneRefs(observer, this, VisibilityChangeObservable.class, "4")) {
            return;
        }
        dispose();
        this.mObserverSet.remove(observer);
    }

    public abstract void dispose();

    public abstract void subscribe();
}
