/*
 * Wraps an offline web view, created through OfflineManager, as a component exported to the JS
 * runtime under the name KSAdWebView, so script can configure it, navigate, call page JavaScript
 * and hear page and deeplink events. Events flow from the view into two listener objects built in
 * the constructor, which forward each one to a JS function kept in a JsFunctionHolder field when
 * that field is set. Setters swap those holders, releasing the previous one, and unRetainAllJsObj
 * releases them all. Corner radii live in four fields that are pushed to the view together on
 * every change and before each load. Each method first offers its call to PatchProxy; when a patch
 * claims it, the body is skipped.
 */
package com.kwad.tachikoma.webview;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwad.components.offline.api.OfflineManager;
import com.kwad.components.offline.api.core.webview.OfflineWebView;
import com.kwad.tachikoma.TachikomaEnv;
import com.kwad.tachikoma.jsbridge.JsBridge;
import com.kwad.tachikoma.jsbridge.JsCallback;
import com.kwad.tachikoma.utils.JsFunctionHolder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tk.core.component.TKBaseView;
import com.tkruntime.v8.V8Function;
import com.tkruntime.v8.V8Object;

import util.SizeUtil;

import java.util.HashMap;
import java.util.Map;

@TK_EXPORT_CLASS("KSAdWebView")
public class AdWebView2 extends TKBaseView<OfflineWebView> {
    /**
     * These two and the two top fields below hold corner radii in pixels after SizeUtil.toPx; they
     * are stored so each setRadius call can send all four even when only one corner changed.
     * Before any setter runs they are 0.
     */
    private float bottomLeftRadius;
    private float bottomRightRadius;
    /**
     * JS callbacks, one per event; each stays null until its setter runs, and the matching
     * listener skips the call while it is null.
     */
    private JsFunctionHolder deeplinkFailListener;
    private JsFunctionHolder deeplinkSuccessListener;
    private JsFunctionHolder downloadListener;
    private JsFunctionHolder failedListener;
    private JsFunctionHolder finishListener;
    /**
     * Bridges registered from JS, keyed by the name under which each is exposed to the page;
     * registering a name again replaces its entry.
     */
    private Map<String, JsBridge> jsBridges;
    private JsFunctionHolder shouldOverrideUrlListener;
    private JsFunctionHolder startListener;
    private float topLeftRadius;
    private float topRightRadius;
    /**
     * Built once in the constructor and attached to the view there; they read the holder fields at
     * event time.
     */
    private OfflineWebView.DeeplinkListener deeplinkListener;
    private OfflineWebView.WebLoadListener webLoadListener;

    public AdWebView2(@NonNull NativeModuleInitParams nativeModuleInitParams) {
        super(nativeModuleInitParams);
        // A patch that takes over construction skips everything below, so no map, listeners or
        // layout params are set up.
        if (PatchProxy.applyVoidOneRefs(nativeModuleInitParams, this, AdWebView2.class, "1")) {
            return;
        }
        this.jsBridges = new HashMap<>();
        // Each callback checks its patch slot, then hands the event to the holder field as it is
        // at call time, so swapping a holder takes effect on the next event.
        this.webLoadListener = new OfflineWebView.WebLoadListener() {
            @Override
            public void onDownloadStart(String str, String str2, String str3, String str4, long j) {
                // isSupport is checked first so the five-element argument array, with the long
                // boxed, is built only when a patch could apply.
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoid(new Object[]{str, str2, str3, str4, Long.valueOf(j)}, this, getClass(), "5")) {
                    return;
                }
                if (AdWebView2.this.downloadListener != null) {
                    // The receiver is null; JS gets the four strings, then the long boxed as Long,
                    // in the order the view supplied them.
                    AdWebView2.this.downloadListener.call(null, str, str2, str3, str4, Long.valueOf(j));
                }
            }

            @Override
            public void onPageFinished() {
                if (PatchProxy.applyVoid(this, getClass(), "3")) {
                    return;
                }
                if (AdWebView2.this.finishListener != null) {
                    // Start and finish events carry no data, so the JS function gets an empty
                    // argument array.
                    AdWebView2.this.finishListener.call(null, new Object[0]);
                }
            }

            @Override
            public void onPageStart() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                if (AdWebView2.this.startListener != null) {
                    AdWebView2.this.startListener.call(null, new Object[0]);
                }
            }

            @Override
            public void onReceivedHttpError(int i, String str, String str2) {
                if (PatchProxy.applyVoidIntObjectObject(getClass(), "1", this, i, str, str2)) {
                    return;
                }
                if (AdWebView2.this.failedListener != null) {
                    // Passes the HTTP error code boxed as Integer, followed by both strings
                    // unchanged.
                    AdWebView2.this.failedListener.call(null, Integer.valueOf(i), str, str2);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                Object applyTwoRefs = PatchProxy.applyTwoRefs(webView, str, this, getClass(), "4");
                if (applyTwoRefs != PatchProxyResult.class) {
                    return ((Boolean) applyTwoRefs).booleanValue();
                }
                // Only a Boolean from JS decides the answer; with no listener, or a result such as
                // undefined or a string, this returns false. Example: JS returning true makes this
                // return true, while returning the string "true" yields false.
                if (AdWebView2.this.shouldOverrideUrlListener != null) {
                    Object result = AdWebView2.this.shouldOverrideUrlListener.call(null, str);
                    if (result instanceof Boolean) {
                        return ((Boolean) result).booleanValue();
                    }
                }
                return false;
            }
        };
        this.deeplinkListener = new OfflineWebView.DeeplinkListener() {
            @Override
            public void onFailed() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                if (AdWebView2.this.deeplinkFailListener != null) {
                    // Deeplink outcomes reach JS with no arguments, through separate success and
                    // failure holders.
                    AdWebView2.this.deeplinkFailListener.call(null, new Object[0]);
                }
            }

            @Override
            public void onSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                if (AdWebView2.this.deeplinkSuccessListener != null) {
                    AdWebView2.this.deeplinkSuccessListener.call(null, new Object[0]);
                }
            }
        };
        // Attached once; the JS setters later only swap the holders these listeners read, so the
        // view never needs them reattached.
        getView().setWebLoadListener(this.webLoadListener);
        getView().setDeeplinkListener(this.deeplinkListener);
        // -1 for width and height is MATCH_PARENT, so the web view fills its frame container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        getView().setLayoutParams(layoutParams);
    }

    @TK_EXPORT_METHOD("callJS")
    public void callJs2(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, AdWebView2.class, "12")) {
            return;
        }
        // The script string reaches the view unchanged; nothing here checks whether a page has
        // loaded.
        getView().callJs(str);
    }

    @TK_EXPORT_METHOD("callJSWithParam")
    public void callJsWithParam(String str, String str2) {
        if (PatchProxy.applyVoidTwoRefs(str, str2, this, AdWebView2.class, "13")) {
            return;
        }
        // Forwards both strings in order to the view's two-argument callJs; how they combine is up
        // to the view.
        getView().callJs(str, str2);
    }

    @TK_EXPORT_METHOD("canGoBack")
    public boolean canGoBack2() {
        Object apply = PatchProxy.apply(this, AdWebView2.class, "35");
        // A patch's Boolean wins when one applies; otherwise the view's own history answers.
        return apply != PatchProxyResult.class ? ((Boolean) apply).booleanValue() : getView().canGoBack();
    }

    @TK_EXPORT_METHOD("canGoForward")
    public boolean canGoForward2() {
        Object apply = PatchProxy.apply(this, AdWebView2.class, "36");
        return apply != PatchProxyResult.class ? ((Boolean) apply).booleanValue() : getView().canGoForward();
    }

    @Override
    public OfflineWebView createView(@NonNull Context context) {
        Object applyOneRefs = PatchProxy.applyOneRefs(context, this, AdWebView2.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (OfflineWebView) applyOneRefs;
        }
        // The context is first handed to the config's context helper through unwrapContextIfNeed,
        // and the result goes to the offline executor's web view factory.
        OfflineWebView createWebView = OfflineManager.getExecutor().webview().createWebView(TachikomaEnv.getInstance().getConfig().getContextHelper().unwrapContextIfNeed(context));
        // The id is the JS context's hash code, so every view created for the same context carries
        // the same id.
        createWebView.setContextUniqId(getJsContext().hashCode());
        return createWebView;
    }

    @TK_EXPORT_METHOD("goBack")
    public void goBack2() {
        if (PatchProxy.applyVoid(this, AdWebView2.class, "37")) {
            return;
        }
        getView().goBack();
    }

    @TK_EXPORT_METHOD("goForward")
    public void goForward2() {
        if (PatchProxy.applyVoid(this, AdWebView2.class, "38")) {
            return;
        }
        getView().goForward();
    }

    @Override
    public void onDropView() {
        if (PatchProxy.applyVoid(this, AdWebView2.class, "39")) {
            return;
        }
        // The base class is notified first, then the view destroyed; any Throwable from destroy is
        // caught and dropped, so this method does not throw from that step.
        super.onDropView();
        try {
            getView().destroy();
        } catch (Throwable unused) {
        }
    }

    @TK_EXPORT_METHOD("loadUrl")
    public void loadUrl2(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, AdWebView2.class, "14")) {
            return;
        }
        // Reapplies the stored radii just before loading, using whatever the corner setters last
        // stored, or 0 for any corner never set.
        getView().setRadius(this.topLeftRadius, this.topRightRadius, this.bottomRightRadius, this.bottomLeftRadius);
        getView().loadUrl(str);
    }

    @TK_EXPORT_METHOD("registerBridgeForName")
    public void registerBridgeForName(V8Object v8Object, String str) {
        if (PatchProxy.applyVoidTwoRefs(v8Object, str, this, AdWebView2.class, "11")) {
            return;
        }
        // The V8 object is looked up as a native module and cast to JsBridge; any other module
        // type throws ClassCastException here, before anything is registered.
        JsBridge jsBridge = (JsBridge) getNativeModule(v8Object);
        // prepare runs before the bridge is exposed to the page under the given name and recorded
        // in jsBridges.
        jsBridge.prepare();
        getView().addJavascriptInterface(jsBridge, str);
        this.jsBridges.put(str, jsBridge);
        // Whatever the bridge sends back is run in the page through this view's callJs, the same
        // path as the exported callJS method.
        jsBridge.setJsCallback(new JsCallback() {
            @Override
            public void callJS(String str2) {
                if (PatchProxy.applyVoidOneRefs(str2, this, getClass(), "1")) {
                    return;
                }
                AdWebView2.this.getView().callJs(str2);
            }
        });
    }

    @TK_EXPORT_METHOD("setAdCacheId")
    public void setAdCacheId2(int i, String str) {
        if (PatchProxy.applyVoidIntObject(AdWebView2.class, "8", this, i, str)) {
            return;
        }
        // The int and string go to the view as a pair; nothing is stored on this component.
        getView().setAdCacheId(i, str);
    }

    @TK_EXPORT_METHOD("setAdTemplateString")
    public void setAdTemplateString2(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, AdWebView2.class, "9")) {
            return;
        }
        getView().setAdTemplateString(str);
    }

    @TK_EXPORT_METHOD("setAllowContentAccess")
    public void setAllowContentAccess2(boolean z) {
        if (PatchProxy.applyVoidBoolean(AdWebView2.class, "26", this, z)) {
            return;
        }
        getView().setAllowContentAccess(z);
    }

    @TK_EXPORT_METHOD("setAllowFileAccess")
    public void setAllowFileAccess2(boolean z) {
        if (PatchProxy.applyVoidBoolean(AdWebView2.class, "25", this, z)) {
            return;
        }
        getView().setAllowFileAccess(z);
    }

    @TK_EXPORT_METHOD("setAllowFileAccessFromFileURLs")
    public void setAllowFileAccessFromFileURLs2(boolean z) {
        if (PatchProxy.applyVoidBoolean(AdWebView2.class, "28", this, z)) {
            return;
        }
        getView().setAllowFileAccessFromFileURLs(z);
    }

    @TK_EXPORT_METHOD("setAllowUniversalAccessFromFileURLs")
    public void setAllowUniversalAccessFromFileURLs2(boolean z) {
        if (PatchProxy.applyVoidBoolean(AdWebView2.class, "29", this, z)) {
            return;
        }
        getView().setAllowUniversalAccessFromFileURLs(z);
    }

    @TK_EXPORT_METHOD("setCacheMode")
    public void setCacheMode2(int i) {
        if (PatchProxy.applyVoidInt(AdWebView2.class, "33", this, i)) {
            return;
        }
        // The mode integer passes through without any range check here.
        getView().setCacheMode(i);
    }

    // Applies the same radius to all four corners
    @Override
    public void setCornerRadiusP2(int i) {
        if (PatchProxy.applyVoidInt(AdWebView2.class, "3", this, i)) {
            return;
        }
        // Converts once and stores the same pixel value in all four fields; for instance, if toPx
        // turned 8 into 24, every corner would become 24.
        float b = SizeUtil.toPx(i);
        this.topRightRadius = b;
        this.bottomLeftRadius = b;
        this.bottomRightRadius = b;
        this.topLeftRadius = b;
        // setRadius takes corners clockwise from top-left: top-left, top-right, bottom-right,
        // bottom-left; every call in this class uses that order.
        getView().setRadius(this.topLeftRadius, this.topRightRadius, this.bottomRightRadius, this.bottomLeftRadius);
    }

    @Override
    public void setCornerRadiusLeftTopP2(int i) {
        if (PatchProxy.applyVoidInt(AdWebView2.class, "4", this, i)) {
            return;
        }
        // Only this corner's field changes; the other three keep their stored values, so the view
        // still receives all four.
        this.topLeftRadius = SizeUtil.toPx(i);
        getView().setRadius(this.topLeftRadius, this.topRightRadius, this.bottomRightRadius, this.bottomLeftRadius);
    }

    @Override
    public void setCornerRadiusLeftBottomP2(int i) {
        if (PatchProxy.applyVoidInt(AdWebView2.class, "6", this, i)) {
            return;
        }
        // As with the other single-corner setters, the bottom-left value replaces only its own
        // field before all four are resent.
        this.bottomLeftRadius = SizeUtil.toPx(i);
        getView().setRadius(this.topLeftRadius, this.topRightRadius, this.bottomRightRadius, this.bottomLeftRadius);
    }

    @Override
    public void setCornerRadiusRightBottomP2(int i) {
        if (PatchProxy.applyVoidInt(AdWebView2.class, "7", this, i)) {
            return;
        }
        this.bottomRightRadius = SizeUtil.toPx(i);
        getView().setRadius(this.topLeftRadius, this.topRightRadius, this.bottomRightRadius, this.bottomLeftRadius);
    }

    @Override
    public void setCornerRadiusRightTopP2(int i) {
        if (PatchProxy.applyVoidInt(AdWebView2.class, "5", this, i)) {
            return;
        }
        this.topRightRadius = SizeUtil.toPx(i);
        getView().setRadius(this.topLeftRadius, this.topRightRadius, this.bottomRightRadius, this.bottomLeftRadius);
    }

    @TK_EXPORT_METHOD("setDebugEnabled")
    public void setDebugEnabled2(boolean z) {
        if (PatchProxy.applyVoidBoolean(AdWebView2.class, "31", this, z)) {
            return;
        }
        getView().setDebugEnabled(z);
    }

    @TK_EXPORT_METHOD("setDeeplinkEnabled")
    public void setDeeplinkEnabled2(boolean z) {
        if (PatchProxy.applyVoidBoolean(AdWebView2.class, "22", this, z)) {
            return;
        }
        getView().setDeeplinkEnabled(z);
    }

    @TK_EXPORT_METHOD("setEnableWebCache")
    public void setEnableWebCache2(boolean z) {
        if (PatchProxy.applyVoidBoolean(AdWebView2.class, "10", this, z)) {
            return;
        }
        getView().setEnableWebCache(z);
    }

    @TK_EXPORT_METHOD("setInnerDownloadEnabled")
    public void setInnerDownloadEnabled2(boolean z) {
        if (PatchProxy.applyVoidBoolean(AdWebView2.class, "23", this, z)) {
            return;
        }
        getView().setInnerDownloadEnabled(z);
    }

    @TK_EXPORT_METHOD("setJavaScriptEnabled")
    public void setJavaScriptEnabled2(boolean z) {
        if (PatchProxy.applyVoidBoolean(AdWebView2.class, "24", this, z)) {
            return;
        }
        getView().setJavaScriptEnabled(z);
    }

    @TK_EXPORT_METHOD("setMixedContentMode")
    public void setMixedContentMode2(int i) {
        if (PatchProxy.applyVoidInt(AdWebView2.class, "30", this, i)) {
            return;
        }
        getView().setMixedContentMode(i);
    }

    @TK_EXPORT_METHOD("setOnDeeplinkFailListener")
    public void setOnDeeplinkFailListener(V8Function v8Function) {
        if (PatchProxy.applyVoidOneRefs(v8Function, this, AdWebView2.class, "21")) {
            return;
        }
        // The previous holder is released before the field points at a new one; passing the same
        // function again still builds a fresh holder tied to the current JS context.
        JsFunctionHolder jsFunctionHolder = this.deeplinkFailListener;
        if (jsFunctionHolder != null) {
            jsFunctionHolder.release();
        }
        this.deeplinkFailListener = new JsFunctionHolder(v8Function, getJsContext());
    }

    @TK_EXPORT_METHOD("setOnDeeplinkSuccessListener")
    public void setOnDeeplinkSuccessListener(V8Function v8Function) {
        if (PatchProxy.applyVoidOneRefs(v8Function, this, AdWebView2.class, "20")) {
            return;
        }
        JsFunctionHolder jsFunctionHolder = this.deeplinkSuccessListener;
        if (jsFunctionHolder != null) {
            jsFunctionHolder.release();
        }
        this.deeplinkSuccessListener = new JsFunctionHolder(v8Function, getJsContext());
    }

    @TK_EXPORT_METHOD("setOnDownloadListener")
    public void setOnDownloadListener(V8Function v8Function) {
        if (PatchProxy.applyVoidOneRefs(v8Function, this, AdWebView2.class, "18")) {
            return;
        }
        JsFunctionHolder jsFunctionHolder = this.downloadListener;
        if (jsFunctionHolder != null) {
            jsFunctionHolder.release();
        }
        // The new holder binds the function to getJsContext() as it is at the time of this call.
        this.downloadListener = new JsFunctionHolder(v8Function, getJsContext());
    }

    @TK_EXPORT_METHOD("setOnFailedListener")
    public void setOnFailedListener(V8Function v8Function) {
        if (PatchProxy.applyVoidOneRefs(v8Function, this, AdWebView2.class, "17")) {
            return;
        }
        JsFunctionHolder jsFunctionHolder = this.failedListener;
        if (jsFunctionHolder != null) {
            jsFunctionHolder.release();
        }
        this.failedListener = new JsFunctionHolder(v8Function, getJsContext());
    }

    @TK_EXPORT_METHOD("setOnFinishListener")
    public void setOnFinishListener(V8Function v8Function) {
        if (PatchProxy.applyVoidOneRefs(v8Function, this, AdWebView2.class, "16")) {
            return;
        }
        JsFunctionHolder jsFunctionHolder = this.finishListener;
        if (jsFunctionHolder != null) {
            jsFunctionHolder.release();
        }
        this.finishListener = new JsFunctionHolder(v8Function, getJsContext());
    }

    @TK_EXPORT_METHOD("setOnStartListener")
    public void setOnStartListener(V8Function v8Function) {
        if (PatchProxy.applyVoidOneRefs(v8Function, this, AdWebView2.class, "15")) {
            return;
        }
        JsFunctionHolder jsFunctionHolder = this.startListener;
        if (jsFunctionHolder != null) {
            jsFunctionHolder.release();
        }
        this.startListener = new JsFunctionHolder(v8Function, getJsContext());
    }

    @TK_EXPORT_METHOD("setSaveEnabled")
    public void setSaveEnabled2(boolean z) {
        if (PatchProxy.applyVoidBoolean(AdWebView2.class, "32", this, z)) {
            return;
        }
        getView().setSaveEnabled(z);
    }

    @TK_EXPORT_METHOD("setScrollEnabled")
    public void setScrollEnabled(boolean z) {
        if (PatchProxy.applyVoidBoolean(AdWebView2.class, "34", this, z)) {
            return;
        }
        // Exported as setScrollEnabled but forwarded to the view's setEnableScroll.
        getView().setEnableScroll(z);
    }

    @TK_EXPORT_METHOD("setShouldOverrideUrlLoadingListener")
    public void setShouldOverrideUrlLoadingListener(V8Function v8Function) {
        if (PatchProxy.applyVoidOneRefs(v8Function, this, AdWebView2.class, "19")) {
            return;
        }
        JsFunctionHolder jsFunctionHolder = this.shouldOverrideUrlListener;
        if (jsFunctionHolder != null) {
            jsFunctionHolder.release();
        }
        // A replaced listener changes the answer shouldOverrideUrlLoading gives from the next URL
        // the view asks about.
        this.shouldOverrideUrlListener = new JsFunctionHolder(v8Function, getJsContext());
    }

    @TK_EXPORT_METHOD("setTextZoom")
    public void setTextZoom2(int i) {
        if (PatchProxy.applyVoidInt(AdWebView2.class, "27", this, i)) {
            return;
        }
        getView().setTextZoom(i);
    }

    @Override
    public void unRetainAllJsObj() {
        if (PatchProxy.applyVoid(this, AdWebView2.class, "40")) {
            return;
        }
        // The base class releases its own objects first, then each of the seven holder fields is
        // released if set; the fields keep their references afterwards.
        super.unRetainAllJsObj();
        JsFunctionHolder jsFunctionHolder = this.startListener;
        if (jsFunctionHolder != null) {
            jsFunctionHolder.release();
        }
        JsFunctionHolder jsFunctionHolder2 = this.finishListener;
        if (jsFunctionHolder2 != null) {
            jsFunctionHolder2.release();
        }
        JsFunctionHolder jsFunctionHolder3 = this.failedListener;
        if (jsFunctionHolder3 != null) {
            jsFunctionHolder3.release();
        }
        JsFunctionHolder jsFunctionHolder4 = this.downloadListener;
        if (jsFunctionHolder4 != null) {
            jsFunctionHolder4.release();
        }
        JsFunctionHolder jsFunctionHolder5 = this.shouldOverrideUrlListener;
        if (jsFunctionHolder5 != null) {
            jsFunctionHolder5.release();
        }
        JsFunctionHolder jsFunctionHolder6 = this.deeplinkSuccessListener;
        if (jsFunctionHolder6 != null) {
            jsFunctionHolder6.release();
        }
        JsFunctionHolder jsFunctionHolder7 = this.deeplinkFailListener;
        if (jsFunctionHolder7 != null) {
            jsFunctionHolder7.release();
        }
    }
}
