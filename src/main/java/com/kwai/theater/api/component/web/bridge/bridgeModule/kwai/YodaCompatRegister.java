/*
 * Builds and registers a legacy JS bridge object for one namespace. Compat injection is switched
 * on by setWebView, which the constructor calls only for a non-null view. While it is off, the
 * builder methods and registerCompatBridge skip their work. The JS text is assembled by calling
 * resetJsStr first, then addJsStr or addNonParamJsStr once per function, then finishJsStr.
 * registerCompatBridge adds this object to the web view under the namespace name.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.kwai;

import android.annotation.SuppressLint;

import com.kwai.robust.PatchProxy;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.kernel.debug.YodaLogcat;

public class YodaCompatRegister<T> {
    private static final String JAVA_SCRIPT_PROTOCOL = "javascript:%s";
    private static final String KWAI_COMPAT_NO_PARAM_TEMPLET = "%s: function(){\n        __yodaBridge__.invoke('%s','%s','','');    },\n";
    private static final String KWAI_COMPAT_TEMPLET = "%s: function(message){\n        __yodaBridge__.invoke('%s','%s',message,'');    },\n";
    private static final String QUERY_KEY_INJECT_COMPAT_JS = "inject_old_bridge";

    /**
     * Null until resetJsStr runs, so the add and finish methods need a reset first.
     */
    @Deprecated
    private StringBuilder jsBuilder;
    private T mInjectKwai;
    private boolean mInjectCompatJs;
    private String mSpace;
    private YodaBaseWebView mWebView;

    public YodaCompatRegister(YodaBaseWebView yodaBaseWebView, T injectKwai, String space) {
        if (PatchProxy.applyVoidThreeRefs(yodaBaseWebView, injectKwai, space, this, YodaCompatRegister.class, "1")) {
            return;
        }
        this.mInjectKwai = injectKwai;
        this.mSpace = space;
        if (yodaBaseWebView != null) {
            setWebView(yodaBaseWebView);
        }
    }

    private void addJsStr(String name) {
        if (PatchProxy.applyVoidOneRefs(name, this, YodaCompatRegister.class, "4") || !this.mInjectCompatJs) {
            return;
        }
        // Example: space Kwai and name share add share: function(message){
        // __yodaBridge__.invoke('Kwai','share',message,''); }, a property of the object opened by
        // resetJsStr.
        this.jsBuilder.append(String.format(KWAI_COMPAT_TEMPLET, name, this.mSpace, name));
    }

    private void addNonParamJsStr(String name) {
        if (PatchProxy.applyVoidOneRefs(name, this, YodaCompatRegister.class, "5") || !this.mInjectCompatJs) {
            return;
        }
        // Same entry, but the function takes no argument and invokes with an empty message.
        this.jsBuilder.append(String.format(KWAI_COMPAT_NO_PARAM_TEMPLET, name, this.mSpace, name));
    }

    private boolean shouldInjectLocalCompatJs() {
        // Always true, so the flag depends only on whether setWebView has run.
        return true;
    }

    public void finishJsStr() {
        if (PatchProxy.applyVoid(this, YodaCompatRegister.class, "7") || !this.mInjectCompatJs) {
            return;
        }
        // Closes the object literal and the if block opened by resetJsStr.
        this.jsBuilder.append("};\n}");
    }

    public T getInjectKwai() {
        return this.mInjectKwai;
    }

    public String getSpace() {
        return this.mSpace;
    }

    public YodaBaseWebView getWebView() {
        return this.mWebView;
    }

    @SuppressLint({"JavascriptInterface"})
    public void registerCompatBridge() {
        if (PatchProxy.applyVoid(this, YodaCompatRegister.class, "6")) {
            return;
        }
        if (!this.mInjectCompatJs) {
            YodaLogcat.i("shouldInjectLocalCompatJs is false, skip registerCompatBridge");
            return;
        }
        YodaLogcat.i("shouldInjectLocalCompatJs is true, registerCompatBridge");
        // The flag is raised only by setWebView, which also stores the view used here.
        this.mWebView.addJavascriptInterface(this, getSpace());
    }

    public void resetJsStr() {
        if (PatchProxy.applyVoid(this, YodaCompatRegister.class, "3") || !this.mInjectCompatJs) {
            return;
        }
        // For space Kwai this starts the text as if(!Kwai){ var Kwai = {, so the object is
        // declared only when the page has none of that name.
        this.jsBuilder = new StringBuilder(String.format("if(!%s){\nvar %s = {\n", this.mSpace, this.mSpace));
    }

    public void setWebView(YodaBaseWebView yodaBaseWebView) {
        if (PatchProxy.applyVoidOneRefs(yodaBaseWebView, this, YodaCompatRegister.class, "2")) {
            return;
        }
        this.mWebView = yodaBaseWebView;
        this.mInjectCompatJs = shouldInjectLocalCompatJs();
    }

    public void registerCompatFunction() {
    }
}
