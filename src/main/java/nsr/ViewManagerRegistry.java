/*
 * Builds a map from view manager name to ViewManager when the registry is constructed. It loads
 * the built-in provider's managers first, then those of each supplied provider, and sets
 * setNsrState(true) on every one. Lookups by name must run on the UI thread, while getViewManagers
 * hands out the whole map.
 */
package nsr;

import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.uimanager.ViewManager;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import packages.ViewManagerProvider;

import shell.BaseViewManagerProvider;

import core.ContextProvider;

public class ViewManagerRegistry {
    /**
     * Keyed by ViewManager.getName(). A manager added later under the same name replaces the
     * earlier one.
     */
    private Map<String, ViewManager> viewManagers;

    public ViewManagerRegistry(List<ViewManagerProvider> packages, ContextProvider contextProvider) {
        if (PatchProxy.applyVoidTwoRefs(packages, contextProvider, this, ViewManagerRegistry.class, "1")) {
            return;
        }

        viewManagers = new HashMap<>();
        loadViewManagers(packages, contextProvider);

    }

    /**
     * This method is public, so it can run again after construction. A second call adds to the
     * existing map, replacing managers with matching names and keeping all the others.
     */
    public void loadViewManagers(List<ViewManagerProvider> packages, ContextProvider contextProvider) {
        if (PatchProxy.applyVoidTwoRefs(packages, contextProvider, this, ViewManagerRegistry.class, "2")) {
            return;
        }

        //先加载内置的ViewManager
        List<ViewManager> viewManagers = new BaseViewManagerProvider().createViewManagers(contextProvider.getContext());

        //再加载业务的ViewManager
        for (ViewManagerProvider provider : packages) {
            // The local list shadows the field and receives everything through addAll, so the list
            // returned by the built-in provider must allow additions.
            viewManagers.addAll(provider.createViewManagers(contextProvider.getContext()));
        }

        // Managers are inserted in list order, built-ins first, so a supplied provider's manager
        // with a duplicate name replaces the built-in one.
        for (ViewManager viewManager : viewManagers) {
            viewManager.setNsrState(true);
            this.viewManagers.put(viewManager.getName(), viewManager);
        }
    }

    public ViewManager getViewManager(String viewName) {
        Object proxyResult = PatchProxy.applyOneRefs(viewName, this, ViewManagerRegistry.class, "3");
        if (proxyResult != PatchProxyResult.class) {
            return (ViewManager) proxyResult;
        }

        // Calls made off the UI thread fail this assertion.
        UiThreadUtil.assertOnUiThread();
        // An unknown name gives null.
        return viewManagers.get(viewName);
    }

    /**
     * Returns the internal map itself, not a copy, and without the UI-thread check that
     * getViewManager applies.
     */
    public Map<String, ViewManager> getViewManagers() {
        return viewManagers;
    }
}
