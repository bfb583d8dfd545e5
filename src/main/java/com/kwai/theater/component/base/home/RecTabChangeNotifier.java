/*
 * Holds the name and position of the selected sub-tab in the recommendation area and relays
 * selection and scroll events to listeners. The single instance from the nested Holder class
 * starts at "REC_SLIDE_TUBE", position 0. notifyTabChange stores the new name and position before
 * it calls listeners. notifyTabScrolled only forwards the page offset, and
 * setCurrentSelectTabPosition changes the position alone without telling anyone.
 */
package com.kwai.theater.component.base.home;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.home.RecTabName;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecTabChangeNotifier {
    private String mCurrentSelectTabName;
    private int mCurrentSelectTabPosition;
    private List<Listener> mListeners;

    public interface Listener {
        void onRecTabChange(int position, @RecTabName String tabName);

        /**
         * This callback reports scroll progress between pages; positionOffset is passed on as
         * received and no stored state changes.
         */
        void onRecTabScrolled(int position, float positionOffset);
    }

    private RecTabChangeNotifier() {
        if (PatchProxy.applyVoid(this, RecTabChangeNotifier.class, "1")) {
            return;
        }
        this.mCurrentSelectTabName = "REC_SLIDE_TUBE";
        this.mCurrentSelectTabPosition = 0;
        this.mListeners = new CopyOnWriteArrayList();
    }

    public static class Holder {
        private static final RecTabChangeNotifier sINSTANCE = new RecTabChangeNotifier();

        private Holder() {
        }
    }

    public static RecTabChangeNotifier getInstance() {
        Object result = PatchProxy.apply(null, RecTabChangeNotifier.class, "2");
        if (result != PatchProxyResult.class) {
            return (RecTabChangeNotifier) result;
        }

        return Holder.sINSTANCE;
    }

    @NonNull
    @RecTabName
    public String getCurrentSelectTabName() {
        return this.mCurrentSelectTabName;
    }

    public int getCurrentSelectTabPosition() {
        return this.mCurrentSelectTabPosition;
    }

    public void notifyTabChange(int position, String selectTabName) {
        if (PatchProxy.applyVoidIntObject(RecTabChangeNotifier.class, "5", this, position,
                selectTabName)) {
            return;
        }
        this.mCurrentSelectTabName = selectTabName;
        this.mCurrentSelectTabPosition = position;
        // Listeners run in registration order over a copy-on-write snapshot, so one that registers
        // or unregisters during the loop only affects later notifications.
        for (Listener l : this.mListeners) {
            l.onRecTabChange(position, selectTabName);
        }
    }

    public void notifyTabScrolled(int position, float positionOffset) {
        // Unlike the other methods, this check asks isSupport first and passes the int and the
        // float as boxed references.
        if (PatchProxy.isSupport(RecTabChangeNotifier.class) && PatchProxy
                .applyVoidTwoRefs(position, positionOffset, this,
                        RecTabChangeNotifier.class, "6")) {
            return;
        }
        for (Listener l : this.mListeners) {
            l.onRecTabScrolled(position, positionOffset);
        }
    }

    public void register(Listener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, RecTabChangeNotifier.class, "3")) {
            return;
        }
        // Null and already-present listeners are ignored, so no listener receives an event twice.
        if (listener != null && !this.mListeners.contains(listener)) {
            this.mListeners.add(listener);
        }
    }

    public void unregister(Listener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, RecTabChangeNotifier.class, "4")) {
            return;
        }
        this.mListeners.remove(listener);
    }

    /**
     * The name and listeners are left untouched, so afterwards the position can point at a
     * different tab than getCurrentSelectTabName reports.
     */
    public void setCurrentSelectTabPosition(int currentSelectTabPosition) {
        this.mCurrentSelectTabPosition = currentSelectTabPosition;
    }
}
