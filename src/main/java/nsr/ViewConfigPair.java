/*
 * Bundles a NodeConfig and a ViewConfig into one object with public first and second fields.
 */
package nsr;

import com.kwai.robust.PatchProxy;

import uimanager.NodeConfig;
import uimanager.ViewConfig;

public class ViewConfigPair {

    public NodeConfig first;
    public ViewConfig second;

    public ViewConfigPair(NodeConfig viewManagerName, ViewConfig viewManagerConfig) {
        if (PatchProxy.applyVoidTwoRefs(viewManagerName, viewManagerConfig, this, ViewConfigPair.class, "1")) {
            return;
        }
        // Despite the parameter names, first holds the NodeConfig and second holds the ViewConfig.
        this.first = viewManagerName;
        this.second = viewManagerConfig;
    }
}
