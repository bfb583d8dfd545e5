/*
 * Factory functions that return the simple node and config implementations through their
 * interfaces, so callers depend only on ISimpleYogaNode and ISimpleYogaConfig.
 */
package com.kwai.kcmp.component.kwui.android.component.base.layout;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public final class YogaProxyInterfaceKt {

    /**
     * 创建一个简单的 YogaNode
     */
    @NotNull
    public static final ISimpleYogaNode createSimpleYogaNode() {
        // A PatchProxy result other than the marker is cast and returned instead. Otherwise each
        // call creates a new, independent node.
        Object result = PatchProxy.apply(null, YogaProxyInterfaceKt.class, "1");
        if (result != PatchProxyResult.class) {
            return (ISimpleYogaNode) result;
        }
        return new SimpleYogaNodeImpl();
    }


    @NotNull
    public static final ISimpleYogaConfig createSimpleYogaConfig() {
        Object result = PatchProxy.apply(null, YogaProxyInterfaceKt.class, "2");
        if (result != PatchProxyResult.class) {
            return (ISimpleYogaConfig) result;
        }
        // Each call builds a new config that has its own style table.
        return new SimpleYogaConfigImpl();
    }
}
