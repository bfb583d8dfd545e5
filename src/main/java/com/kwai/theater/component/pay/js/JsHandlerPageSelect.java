/*
 * Relays page-selection changes to a JavaScript listener registered under the key
 * "registerPageSelectedListener". notifyPageSelected wraps the flag in a PageSelectInfo and either
 * posts it to the stored callback on the UI thread or, while no callback exists yet, keeps it in a
 * buffer. The next handleJsCall stores the callback and replays the buffered entries in insertion
 * order. onDestroy drops both the callback and the buffer.
 */
package com.kwai.theater.component.pay.js;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.utility.Utils;

import java.util.concurrent.CopyOnWriteArrayList;

public class JsHandlerPageSelect implements JsHandler {

    /**
     * Set by handleJsCall and cleared by onDestroy; while it is null, notifyPageSelected buffers
     * events instead of sending them.
     */
    private JsCallback mCallbackFunction;

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so handleJsCall can remove entries inside its
     * for-each loop without a ConcurrentModificationException.
     */
    @NonNull
    private CopyOnWriteArrayList<PageSelectInfo> stickyBufferedQueue;

    public JsHandlerPageSelect() {
        if (PatchProxy.applyVoid(this, JsHandlerPageSelect.class, "1")) {
            return;
        }
        this.stickyBufferedQueue = new CopyOnWriteArrayList<>();

    }

    @Override
    public void handleJsCall(String params, @NonNull JsCallback callback) {
        if (PatchProxy.applyVoidTwoRefs(params, callback, this, JsHandlerPageSelect.class, "2")) {
            return;
        }
        // Must be stored before the replay, so each replayed notifyPageSelected takes the send
        // branch instead of adding the entry back to the buffer.
        this.mCallbackFunction = callback;

        if (stickyBufferedQueue.size() > 0) {
            for (PageSelectInfo entry : this.stickyBufferedQueue) {
                notifyPageSelected(entry.isSelected);
                stickyBufferedQueue.remove(entry);
            }
        }
    }

    public void notifyPageSelected(boolean isSelected) {
        if (PatchProxy.applyVoidBoolean(JsHandlerPageSelect.class, "3", this, isSelected)) {
            return;
        }
        final PageSelectInfo pageSelectInfo = new PageSelectInfo();
        pageSelectInfo.isSelected = isSelected;
        if (mCallbackFunction != null) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    // Checked again on the UI thread because onDestroy can set the field to null
                    // between posting and running.
                    if (mCallbackFunction != null) {
                        mCallbackFunction.onSuccess(pageSelectInfo);
                    }
                }
            });
        } else {
            this.stickyBufferedQueue.add(pageSelectInfo);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, JsHandlerPageSelect.class, "4")) {
            return;
        }
        mCallbackFunction = null;
        stickyBufferedQueue.clear();
    }

    @KsJson
    public static final class PageSelectInfo extends BaseJsonParse {
        public boolean isSelected;
    }

    @NonNull
    @Override
    public String getKey() {
        return "registerPageSelectedListener";
    }
}
