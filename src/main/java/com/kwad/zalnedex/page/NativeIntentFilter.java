/*
 * Wraps an Android IntentFilter for script code: the constructor creates an empty filter,
 * addAction and addDataScheme add to it, and getDataScheme reads a scheme back by position.
 * getFilter gives Java code the same instance. Each method first consults PatchProxy and skips its
 * own body when the proxy handles the call.
 */
package com.kwad.zalnedex.page;

import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;

import tkmodule.TKBaseNativeModule;

@TK_EXPORT_CLASS("KSAdNativeIntentFilter")
public class NativeIntentFilter extends TKBaseNativeModule {

    /**
     * Built once in the constructor and changed in place by each add call, and getFilter hands out
     * this same object.
     */
    private IntentFilter filter;

    public NativeIntentFilter(@NonNull NativeModuleInitParams initParams) {
        super(initParams);
        if (PatchProxy.applyVoidOneRefs(initParams, this, NativeIntentFilter.class, "1")) {
            return;
        }
        filter = new IntentFilter();
    }

    @TK_EXPORT_METHOD("addAction")
    public void addAction(String action) {
        if (PatchProxy.applyVoidOneRefs(action, this, NativeIntentFilter.class, "2")) {
            return;
        }
        filter.addAction(action);
    }

    @TK_EXPORT_METHOD("addDataScheme")
    public void addDataScheme(String scheme) {
        if (PatchProxy.applyVoidOneRefs(scheme, this, NativeIntentFilter.class, "3")) {
            return;
        }
        filter.addDataScheme(scheme);
    }

    @TK_EXPORT_METHOD("getDataScheme")
    public String getDataScheme(int index) {
        Object patchResult = PatchProxy.applyInt(NativeIntentFilter.class, "4", this, index);
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }
        // The index counts schemes in the order they were added, starting at 0: after
        // addDataScheme("http") then addDataScheme("https"), index 1 gives "https". An index
        // outside that range throws from IntentFilter.
        return filter.getDataScheme(index);
    }

    public IntentFilter getFilter() {
        return filter;
    }
}
