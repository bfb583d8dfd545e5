package com.kwai.kds.componenthelp;

import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The shadow node of KRN's base view managers: when React Native gives it the page's themed
 * context, it tells its manager which business bundle that page runs (as KRNComponentHelp keeps it
 * per JS instance and root view), so that views created for the context know their bundle.
 */
public class KrnBaseLayoutShadowNode extends LayoutShadowNode {
    private final KrnBaseBundleMapManager mManager;

    public KrnBaseLayoutShadowNode(KrnBaseBundleMapManager manager) {
        mManager = manager;
    }

    @Override
    public void setThemedContext(ThemedReactContext themedContext) {
        super.setThemedContext(themedContext);
        if (themedContext == null || !themedContext.hasCatalystInstance()) {
            return;
        }
        KrnBusinessBundleInfo info =
                KRNComponentHelp.getInstance().getBundleInfo(themedContext.getCatalystInstance(), getRootTag());
        if (info != null) {
            mManager.addContextBundleInfoMap(themedContext, info);
        }
    }

    /** Whether this is a data view's node, whose subtree the fork's UI manager hands to its view. */
    public boolean isDataViewShadowNode() {
        return false;
    }
}
