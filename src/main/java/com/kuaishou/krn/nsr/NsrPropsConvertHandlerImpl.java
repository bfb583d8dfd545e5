/*
 * Adapts NSR prop handling to the custom-props handler interface. Prop conversion, descendant-node
 * lookup, NSR-to-native prop-name mapping and descendant prop assignment go to the
 * KrnNsrComponentHelper singleton. Custom prop values go to the NSR common config held in
 * KrnManager's config. Each method first asks PatchProxy, and any result other than the
 * PatchProxyResult class sentinel is returned in place of the normal path. One lazily created
 * instance serves all callers.
 */
package com.kuaishou.krn.nsr;

import android.os.Bundle;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.views.nsr.uimanager.TemplateNsrNode;
import com.kuaishou.krn.KrnManager;
import com.kuaishou.krn.configs.KrnNsrCommonConfig;
import com.kuaishou.krn.logcat.KrnLog;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Map;

import qa.CustomPropsHandler;

import com.facebook.react.uimanager.ReactShadowNode;

public class NsrPropsConvertHandlerImpl implements CustomPropsHandler {

    /**
     * Created on the first getInstance call and never cleared afterwards.
     */
    private static NsrPropsConvertHandlerImpl sInstance;

    /**
     * The method is synchronized, so concurrent first calls make the null check and creation
     * atomic and share one instance.
     */
    public static synchronized CustomPropsHandler getInstance() {
        Object result = PatchProxy.apply(null, NsrPropsConvertHandlerImpl.class, "1");
        if (result != PatchProxyResult.class) {
            return (CustomPropsHandler) result;
        }
        if (sInstance == null) {
            sInstance = new NsrPropsConvertHandlerImpl();
        }
        return sInstance;
    }

    @Override // qa.CustomPropsHandler
    public JavaOnlyMap getConvertProps(String viewName, String propName, JavaOnlyMap jsNsrProps) {
        Object result = PatchProxy.applyThreeRefs(viewName, propName, jsNsrProps, this, NsrPropsConvertHandlerImpl.class, "6");
        return result != PatchProxyResult.class ? (JavaOnlyMap) result : KrnNsrComponentHelper.getInstance().getConvertProps(viewName, propName, jsNsrProps);
    }

    @Override // qa.CustomPropsHandler
    public ReactShadowNode getDescendantNodeNsrPropBelongsTo(String bundleId, ReactShadowNode rootNode, String propName) {
        Object result = PatchProxy.applyThreeRefs(bundleId, rootNode, propName, this, NsrPropsConvertHandlerImpl.class, "3");
        // bundleId is not passed to the helper, so the lookup depends only on the root node and
        // prop name.
        return result != PatchProxyResult.class ? (ReactShadowNode) result : KrnNsrComponentHelper.getInstance().getDescendantNodeNsrPropBelongsTo(rootNode, propName);
    }

    @Override // qa.CustomPropsHandler
    public String getNativePropNameFromNsr(String viewName, String propName, String nsrPropName) {
        Object result = PatchProxy.applyThreeRefs(viewName, propName, nsrPropName, this, NsrPropsConvertHandlerImpl.class, "2");
        // viewName is not passed on; only propName and nsrPropName decide the native name.
        return result != PatchProxyResult.class ? (String) result : KrnNsrComponentHelper.getInstance().transformPropNameFromNsr(propName, nsrPropName);
    }

    @Override // qa.CustomPropsHandler
    public Object handleCustomProps(String viewName, String propName, Object propValue, Map<String, Object> resultMap, Bundle bundle) {
        // The five-element argument array is built only when PatchProxy supports this class, so
        // the unpatched path allocates nothing.
        if (PatchProxy.isSupport(NsrPropsConvertHandlerImpl.class)) {
            Object result = PatchProxy.apply(new Object[]{viewName, propName, propValue, resultMap, bundle}, this, NsrPropsConvertHandlerImpl.class, "7");
            if (result != PatchProxyResult.class) {
                return result;
            }
        }
        KrnNsrCommonConfig krnNsrCommonConfig = KrnManager.get().getKrnConfig().getKrnNsrCommonConfig();
        // Without an NSR common config, the call logs a warning and returns propValue unchanged,
        // so the prop passes through unconverted.
        if (krnNsrCommonConfig == null) {
            KrnLog.w("KdsNsr handleCustomProps failed! funcName:" + propName);
            return propValue;
        }
        return krnNsrCommonConfig.handleCustomProps(propName, propValue, resultMap, bundle);
    }

    @Override // qa.CustomPropsHandler
    public boolean isDescendantNodeProp(String bundleId, String propName, String nsrPropName) {
        Object result = PatchProxy.applyThreeRefs(bundleId, propName, nsrPropName, this, NsrPropsConvertHandlerImpl.class, "4");
        // A patched result must be a Boolean because it is unboxed directly.
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : KrnNsrComponentHelper.getInstance().isDescendantNodeProp(propName, nsrPropName);
    }

    @Override // qa.CustomPropsHandler
    public void setPropToDescendantNode(String bundleId, TemplateNsrNode targetNodes, String nsrPropName, Object propValue) {
        // The void variant returns true when the call was handled, and the helper is then skipped.
        if (PatchProxy.applyVoidFourRefs(bundleId, targetNodes, nsrPropName, propValue, this, NsrPropsConvertHandlerImpl.class, "5")) {
            return;
        }
        KrnNsrComponentHelper.getInstance().setPropToDescendantNode(targetNodes, nsrPropName, propValue);
    }
}
