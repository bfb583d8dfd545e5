package com.kwai.yoda.event;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Carries events between pages: a page that listens to an event type (the "on" bridge) gets every
 * event of that type that the app or another page dispatches, as a DOM event on its document.
 * The latest data that pages sent under each type is kept as page data until the app takes it
 * ({@link #removePageData}), so that a page's result outlives the page.
 */
public class WebViewEventCommunication {

    private static final WebViewEventCommunication INSTANCE = new WebViewEventCommunication();

    private final Map<String, List<Listener>> mListeners = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, JSONObject> mPageData = new HashMap<>();

    public static WebViewEventCommunication getInstance() {
        return INSTANCE;
    }

    /**
     * The page shown in webView listens to events of this type (its Kwai.on): with a handler, its
     * JS function of that name gets each event's data; without one, the event comes as a DOM event.
     */
    public synchronized void addEventListener(WebView webView, String type, String handler) {
        List<Listener> list = mListeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(type, list);
        }
        for (Listener listener : list) {
            if (listener.view.get() == webView && TextUtils.equals(listener.handler, handler)) {
                return;
            }
        }
        list.add(new Listener(webView, handler));
    }

    /**
     * The page stops listening with this handler (its Kwai.off); with no handler, with all of them.
     */
    public synchronized void removeEventListener(WebView webView, String type, String handler) {
        List<Listener> list = mListeners.get(type);
        if (list != null) {
            list.removeIf(l -> l.view.get() == webView && (TextUtils.isEmpty(handler) || TextUtils.equals(l.handler, handler)));
        }
    }

    /**
     * An event that a page sent through the event bridge; the sending page (null when the event
     * comes from no particular page) does not get it back.
     */
    public void dispatchEventListenerFromJsBridge(WebView source, String type, String data) {
        keepPageData(type, data);
        for (Map.Entry<WebView, String> listener : listenersOf(type)) {
            if (listener.getKey() != source) {
                post(listener, type, data);
            }
        }
    }

    /**
     * An event from the app: to the page shown in webView when it listens to the type, or, with no
     * web view, to every page that listens to it.
     */
    public void dispatchEventListener(WebView webView, String type, String data) {
        for (Map.Entry<WebView, String> listener : listenersOf(type)) {
            if (webView == null || listener.getKey() == webView) {
                post(listener, type, data);
            }
        }
    }

    /**
     * An event for the pages of the older H5 mode that listen to it: their JS function named
     * callback is called with the event's data.
     */
    public void dispatchLegacyEvent(String type, String data, String callback) {
        if (callback == null || callback.isEmpty()) {
            return;
        }
        String script = callback + "(" + (data == null || data.isEmpty() ? "null" : JSONObject.quote(data)) + ")";
        for (Map.Entry<WebView, String> listener : listenersOf(type)) {
            mMainHandler.post(() -> listener.getKey().evaluateJavascript(script, null));
        }
    }

    /**
     * Takes out the latest data (a JSON object) that a page sent under this type, null when none
     * was sent since it was last taken.
     */
    public synchronized JSONObject removePageData(String type) {
        return mPageData.remove(type);
    }

    private synchronized void keepPageData(String type, String data) {
        if (type == null || data == null || data.isEmpty()) {
            return;
        }
        try {
            mPageData.put(type, new JSONObject(data));
        } catch (org.json.JSONException e) {
            // Data that is no JSON object is only dispatched.
        }
    }

    /** The live listeners of the type: each page's web view with its handler. */
    private synchronized List<Map.Entry<WebView, String>> listenersOf(String type) {
        List<Map.Entry<WebView, String>> result = new ArrayList<>();
        List<Listener> list = mListeners.get(type);
        if (list == null) {
            return result;
        }
        for (Iterator<Listener> it = list.iterator(); it.hasNext(); ) {
            Listener listener = it.next();
            WebView webView = listener.view.get();
            if (webView == null) {
                it.remove();
            } else {
                result.add(new AbstractMap.SimpleEntry<>(webView, listener.handler));
            }
        }
        return result;
    }

    private void post(Map.Entry<WebView, String> listener, String type, String data) {
        String detail = data == null || data.isEmpty() ? "null" : JSONObject.quote(data);
        String handler = listener.getValue();
        String script = TextUtils.isEmpty(handler)
                ? "document.dispatchEvent(new CustomEvent(" + JSONObject.quote(type) + ", {detail: " + detail + "}))"
                : "typeof " + handler + " === 'function' && " + handler + "(" + detail + ")";
        mMainHandler.post(() -> listener.getKey().evaluateJavascript(script, null));
    }

    private static final class Listener {
        final WeakReference<WebView> view;
        final String handler;

        Listener(WebView webView, String handler) {
            this.view = new WeakReference<>(webView);
            this.handler = handler;
        }
    }
}
