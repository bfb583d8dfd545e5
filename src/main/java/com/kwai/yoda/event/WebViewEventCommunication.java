package com.kwai.yoda.event;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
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

    private final Map<String, List<WeakReference<WebView>>> mListeners = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, JSONObject> mPageData = new HashMap<>();

    public static WebViewEventCommunication getInstance() {
        return INSTANCE;
    }

    /**
     * The page shown in webView listens to events of this type.
     */
    public synchronized void addEventListener(WebView webView, String type) {
        List<WeakReference<WebView>> list = mListeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(type, list);
        }
        for (WeakReference<WebView> ref : list) {
            if (ref.get() == webView) {
                return;
            }
        }
        list.add(new WeakReference<>(webView));
    }

    /**
     * An event that a page sent through the event bridge; the sending page (null when the event
     * comes from no particular page) does not get it back.
     */
    public void dispatchEventListenerFromJsBridge(WebView source, String type, String data) {
        keepPageData(type, data);
        for (WebView webView : listenersOf(type)) {
            if (webView != source) {
                post(webView, type, data);
            }
        }
    }

    /**
     * An event from the app: to the page shown in webView when it listens to the type, or, with no
     * web view, to every page that listens to it.
     */
    public void dispatchEventListener(WebView webView, String type, String data) {
        for (WebView listener : listenersOf(type)) {
            if (webView == null || listener == webView) {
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
        for (WebView webView : listenersOf(type)) {
            mMainHandler.post(() -> webView.evaluateJavascript(script, null));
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

    private synchronized List<WebView> listenersOf(String type) {
        List<WebView> result = new ArrayList<>();
        List<WeakReference<WebView>> list = mListeners.get(type);
        if (list == null) {
            return result;
        }
        for (Iterator<WeakReference<WebView>> it = list.iterator(); it.hasNext(); ) {
            WebView webView = it.next().get();
            if (webView == null) {
                it.remove();
            } else {
                result.add(webView);
            }
        }
        return result;
    }

    private void post(WebView webView, String type, String data) {
        String script = "document.dispatchEvent(new CustomEvent(" + JSONObject.quote(type)
                + ", {detail: " + (data == null || data.isEmpty() ? "null" : JSONObject.quote(data)) + "}))";
        mMainHandler.post(() -> webView.evaluateJavascript(script, null));
    }
}
