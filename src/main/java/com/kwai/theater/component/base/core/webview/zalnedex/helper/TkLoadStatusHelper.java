/*
 * Singleton hub that fans template load outcomes out to registered TkLoadListenerAdapter
 * instances. Callers report success or failure through the notify methods, which post onto
 * Utils.runOnUiThread. The posted runnable then calls every registered adapter with the same
 * arguments. Adapters are added and removed with register and unRegister, and
 * clearAdTKLoadFailedListeners drops all of them at once.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.helper;

import com.kwai.theater.component.base.core.webview.zalnedex.listener.TkLoadListenerAdapter;
import com.kwai.theater.utility.Utils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TkLoadStatusHelper {
    private static final String TAG = "TkLoadStatusHelper";

    private Set<TkLoadListenerAdapter> mTkLoadListenerAdapters;

    private TkLoadStatusHelper() {
        // Copy-on-write set: adding an adapter already present is a no-op, and iteration never
        // throws on a concurrent change.
        mTkLoadListenerAdapters = new CopyOnWriteArraySet<>();
    }

    public static TkLoadStatusHelper getInstance() {
        return Holder.sInstance;
    }

    public void clearAdTKLoadFailedListeners() {
        mTkLoadListenerAdapters.clear();
    }

    private void dispatchTKLoadFailed(String templateId, String tkReaderScene) {
        // Skips building the snapshot when nothing is registered.
        if (mTkLoadListenerAdapters.size() == 0)
            return;

        // Loops over a snapshot, so an adapter that registers or unregisters from inside its
        // callback does not change this round; HashSet order means callbacks need not follow
        // registration order.
        Set<TkLoadListenerAdapter> listeners = new HashSet<>(mTkLoadListenerAdapters);
        for (TkLoadListenerAdapter adapter : listeners) {
            adapter.onTkLoadFailed(templateId, tkReaderScene);
        }
    }

    private void dispatchTKLoadSuccess(String templateId, long tkFileLoadTime, long tkInitedTime, long tkReaderRenderTime) {
        if (mTkLoadListenerAdapters.size() == 0)
            return;

        Set<TkLoadListenerAdapter> listeners = new HashSet<>(mTkLoadListenerAdapters);
        for (TkLoadListenerAdapter adapter : listeners) {
            adapter.onTkLoadSuccess(templateId, tkFileLoadTime, tkInitedTime, tkReaderRenderTime);
        }
    }

    public void notifyAdTkFailed(final String templateId, final String tkReaderScene) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatchTKLoadFailed(templateId, tkReaderScene);
            }
        });
    }

    public void notifyAdTkSuccess(final String templateId, final long tkFileLoadTime, final long tkReaderInitTime, final long tkReaderRenderTime) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatchTKLoadSuccess(templateId, tkFileLoadTime, tkReaderInitTime, tkReaderRenderTime);
            }
        });
    }

    public void register(TkLoadListenerAdapter adapter) {
        // Null is rejected here, so dispatch never meets a null entry.
        if (adapter != null)
            mTkLoadListenerAdapters.add(adapter);
    }

    public void unRegister(TkLoadListenerAdapter adapter) {
        mTkLoadListenerAdapters.remove(adapter);
    }

    public static class Holder {
        private static final TkLoadStatusHelper sInstance = new TkLoadStatusHelper();

        private Holder() {}
    }
}
