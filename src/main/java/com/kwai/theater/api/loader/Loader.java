package com.kwai.theater.api.loader;

import android.app.Application;

import com.kwai.theater.api.IPluginLoader;
import com.kwai.theater.api.PluginApiImpl;
import com.kwai.theater.api.core.activity.IComponentProxy;
import com.kwai.theater.api.plugin.common.IPluginComponentService;

/**
 * Loads the plug-in: the class that implements IPluginLoader is the one its @PluginApiImpl names,
 * found in the class loader that the host hands in (the built-in code; no external package is
 * installed in this build, see ExternalPackage), and asks it for the delegates of the host shells.
 */
public class Loader {
    private static final Loader sInstance = new Loader();
    private IPluginLoader mPluginLoader;
    private boolean mIsExternal;

    public static Loader get() {
        return sInstance;
    }

    public synchronized IPluginLoader init(Application application, ClassLoader classLoader) throws Exception {
        if (mPluginLoader != null) {
            return mPluginLoader;
        }
        String implName = IPluginLoader.class.getAnnotation(PluginApiImpl.class).value();
        IPluginLoader pluginLoader = (IPluginLoader) Class.forName(implName, true, classLoader).newInstance();
        mIsExternal = false;
        pluginLoader.setIsExternal(mIsExternal);
        mPluginLoader = pluginLoader;
        return pluginLoader;
    }

    /**
     * Forgets the loaded plug-in so that the next init loads it again.
     */
    public synchronized void rest() {
        mPluginLoader = null;
        mIsExternal = false;
    }

    public boolean isExternal() {
        return mIsExternal;
    }

    public IPluginLoader getPluginLoader() {
        return mPluginLoader;
    }

    /**
     * The plug-in delegate for a host shell (an activity in the manifest), made by the plug-in's
     * component service from the class it maps to the shell's class.
     */
    public IComponentProxy newComponentProxy(Class<?> shellClass, Object registerClient) {
        IPluginLoader pluginLoader = mPluginLoader;
        if (pluginLoader == null) {
            throw new IllegalStateException("plug-in not loaded, no delegate for " + shellClass.getName());
        }
        IPluginComponentService service = pluginLoader.getPluginService().getPluginService(IPluginComponentService.class);
        return service.getProxyComponent(shellClass, registerClient);
    }
}
