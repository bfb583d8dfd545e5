/*
 * Exposes the cell view to React Native as KDSListCellView. createViewInstance builds a
 * KdsListCellView, and each @ReactProp setter copies one JS prop (module, spanCount or sticky)
 * onto that view. Each method except getName first hands the call to PatchProxy with its own id
 * string. The normal body runs only when the proxy reports that no patch handled it.
 */
package com.kwai.kds.synclist;

import com.facebook.react.common.annotations.VisibleForTesting;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.views.view.ReactViewManager;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Map;

import com.facebook.react.uimanager.ThemedReactContext;

@ReactModule(name = KdsListCellViewManager.REACT_CLASS)
public class KdsListCellViewManager extends ReactViewManager {
    @VisibleForTesting
    public static final String REACT_CLASS = "KDSListCellView";


    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Map<String, String> getNativeProps() {
        // A hot patch returns its own result instead of PatchProxyResult.class
        Object result = PatchProxy.apply(this, KdsListCellViewManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }
        super.getNativeProps();
        return super.getNativeProps();
    }

    @ReactProp(name = "module")
    public void setModule(KdsListCellView view, String module) {
        // The void proxy variants return true when a patch handled the call, and in that case the
        // prop is never written to the view.
        if (PatchProxy.applyVoidTwoRefs(view, module, this, KdsListCellViewManager.class, "5")) {
            return;
        }
        view.setModule(module);
    }

    @ReactProp(name = "spanCount")
    public void setSpanCount(KdsListCellView view, int spanCount) {
        // The int variant passes spanCount without boxing. When JS removes the prop, React Native
        // passes the @ReactProp int default of 0, which resets the span count.
        if (PatchProxy.applyVoidObjectInt(KdsListCellViewManager.class, "4", this, view, spanCount)) {
            return;
        }
        view.setSpanCount(spanCount);
    }

    @ReactProp(name = "sticky")
    public void setStickyFlag(KdsListCellView view, boolean sticky) {
        // Removing the sticky prop in JS passes the boolean default, false, so the cell is no
        // longer marked sticky.
        if (PatchProxy.applyVoidObjectBoolean(KdsListCellViewManager.class, "3", this, view, sticky)) {
            return;
        }
        view.setStickyFlag(sticky);
    }


    @Override
    public ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        Object result = PatchProxy.applyOneRefs(reactContext, this, KdsListCellViewManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (ReactViewGroup) result;
        }
        // It returns the concrete cell type, because the @ReactProp setters are declared on
        // KdsListCellView and need a view of that class.
        return new KdsListCellView(reactContext);
    }
}
