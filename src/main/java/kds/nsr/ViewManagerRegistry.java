/*
 * Builds a name-to-ViewManager map at construction from the managers of a CorePackage plus those
 * of each NodeSpec. Each manager is marked with setNsrState(true) before it is stored, and lookups
 * by name are served on the UI thread.
 */
package kds.nsr;

import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.uimanager.ViewManager;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import packages.NodeSpec;
import bridge.NsrNativeBridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import core.CorePackage;

public class ViewManagerRegistry {
    private Map<String, ViewManager> viewManagers;

    public ViewManagerRegistry(List<NodeSpec> nodeSpecs, NsrNativeBridge nativeBridge) {
        if (PatchProxy.applyVoidTwoRefs(nodeSpecs, nativeBridge, this, ViewManagerRegistry.class, "1")) {
            return;
        }
        this.viewManagers = new HashMap();
        // registerViewManagers is public and writes into the same map, so a later call adds
        // managers or replaces ones with the same name.
        registerViewManagers(nodeSpecs, nativeBridge);
    }

    public void registerViewManagers(List<NodeSpec> nodeSpecs, NsrNativeBridge nativeBridge) {
        if (PatchProxy.applyVoidTwoRefs(nodeSpecs, nativeBridge, this, ViewManagerRegistry.class, "2")) {
            return;
        }
        CorePackage reactViewInitialization = new CorePackage();
        // The core list comes first and the NodeSpec managers are appended to it, so
        // createViewManagers must return a mutable list.
        List<ViewManager> createViewManagers = reactViewInitialization.createViewManagers(nativeBridge.getReactContext());
        Iterator<NodeSpec> it = nodeSpecs.iterator();
        while (it.hasNext()) {
            createViewManagers.addAll(it.next().createViewManagers(nativeBridge.getReactContext()));
        }
        // Managers are keyed by getName(), so a later entry replaces an earlier one with the same
        // name: NodeSpec managers override core ones, and later specs override earlier specs.
        for (ViewManager viewManager : createViewManagers) {
            viewManager.setNsrState(true);
            this.viewManagers.put(viewManager.getName(), viewManager);
        }
    }

    public ViewManager getViewManager(String name) {
        Object apply = PatchProxy.applyOneRefs(name, this, ViewManagerRegistry.class, "3");
        if (apply != PatchProxyResult.class) {
            return (ViewManager) apply;
        }
        // Fails the assertion when not on the UI thread; an unknown name returns null.
        UiThreadUtil.assertOnUiThread();
        return this.viewManagers.get(name);
    }

    public Map<String, ViewManager> getViewManagers() {
        // Returns the map field itself, so changes made through it affect later getViewManager
        // lookups.
        return this.viewManagers;
    }
}
