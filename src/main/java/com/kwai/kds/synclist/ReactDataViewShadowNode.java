/*
 * Layout shadow node that reports itself as a data-view shadow node through a public flag, which
 * the constructor sets to true.
 */
package com.kwai.kds.synclist;

import com.kwai.kds.componenthelp.KrnBaseBundleMapManager;
import com.kwai.kds.componenthelp.KrnBaseLayoutShadowNode;
import com.kwai.robust.PatchProxy;

public class ReactDataViewShadowNode extends KrnBaseLayoutShadowNode {
    public boolean mIsDataViewShadowNode;

    public ReactDataViewShadowNode(KrnBaseBundleMapManager manager) {
        super(manager);
        // super runs before the PatchProxy check; when PatchProxy handles the call, the flag stays
        // false.
        if (PatchProxy.applyVoidOneRefs(manager, this, ReactDataViewShadowNode.class, "1")) {
            return;
        }
        mIsDataViewShadowNode = true;
    }

    @Override
    public boolean isDataViewShadowNode() {
        return mIsDataViewShadowNode;
    }
}
