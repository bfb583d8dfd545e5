/*
 * Singleton broadcaster that calls onPageClose on every registered PageCloseListener when
 * dispatchCloseEvent runs. The instance lives in the nested Holder and is created the first time
 * getInstance reaches it. Listeners are held strongly in a HashSet with no locking, so each
 * registrant must unregister to be released.
 */
package com.kwai.theater.component.base.utils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.HashSet;
import java.util.Set;

public class AdLandingPageCloseNotifier {
    /**
     * Set semantics: registering an equal listener twice keeps one entry and yields one callback,
     * with equality following the listener's equals and hashCode.
     */
    private Set<PageCloseListener> mPageCloseListeners;

    public static AdLandingPageCloseNotifier getInstance() {
        Object applyResult = PatchProxy.apply(null, AdLandingPageCloseNotifier.class,
                "2");
        if (applyResult != PatchProxyResult.class) {
            return (AdLandingPageCloseNotifier) applyResult;
        }
        return Holder.sInstance;
    }

    public void dispatchCloseEvent() {
        if (PatchProxy.applyVoid(this, AdLandingPageCloseNotifier.class, "5")) {
            return;
        }
        // An empty set returns before the snapshot copy is made.
        if (mPageCloseListeners.size() == 0) {
            return;
        }
        // Iterates a snapshot of the HashSet, so a listener may register or unregister inside
        // onPageClose; order across listeners is unspecified.
        for (PageCloseListener listener : new HashSet<>(mPageCloseListeners)) {
            listener.onPageClose();
        }
    }

    public void register(PageCloseListener pageCloseListener) {
        if (PatchProxy.applyVoidOneRefs(pageCloseListener, this, AdLandingPageCloseNotifier.class,
                "3")) {
            return;
        }
        // Null is ignored on register; unRegister with null or an unknown listener leaves the set
        // unchanged.
        if (pageCloseListener != null) {
            mPageCloseListeners.add(pageCloseListener);
        }
    }

    public void unRegister(PageCloseListener pageCloseListener) {
        if (PatchProxy.applyVoidOneRefs(pageCloseListener, this, AdLandingPageCloseNotifier.class,
                "4")) {
            return;
        }
        mPageCloseListeners.remove(pageCloseListener);
    }

    private AdLandingPageCloseNotifier() {
        if (PatchProxy.applyVoid(this, AdLandingPageCloseNotifier.class, "1")) {
            return;
        }
        mPageCloseListeners = new HashSet<>();
    }

    /**
     * The JVM initializes Holder once, on first access, which creates the single instance without
     * explicit locking.
     */
    public static class Holder {
        private static AdLandingPageCloseNotifier sInstance = new AdLandingPageCloseNotifier();

        private Holder() {
        }
    }

    public interface PageCloseListener {
        void onPageClose();
    }
}
