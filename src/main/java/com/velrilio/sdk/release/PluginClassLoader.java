/*
 * Loads plugin classes from dexPath, with the system class loader's parent as the parent instead
 * of the host loader, so host classes are not found through the normal parent chain. findClass
 * runs after the parent search fails. It tries the plugin's own dex first, then the host class
 * loader, and throws ClassNotFoundException only when both miss.
 */
package com.velrilio.sdk.release;

import dalvik.system.BaseDexClassLoader;

import java.io.File;

public final class PluginClassLoader extends BaseDexClassLoader {

    public final ClassLoader hostClassLoader;

    public PluginClassLoader(String dexPath, File optimizedDirectory, String libraryPath, ClassLoader hostClassLoader) {
        super(dexPath, optimizedDirectory, libraryPath, ClassLoader.getSystemClassLoader().getParent());
        this.hostClassLoader = hostClassLoader;
    }

    @Override
    public final Class findClass(String name) throws ClassNotFoundException {
        Class c = null;
        try {
            c = super.findClass(name);
        } catch (ClassNotFoundException ignored) {
        }

        // 插件类找不到，尝试从宿主类加载器中加载
        if (c == null && hostClassLoader != null && hostClassLoader != this.getParent()) {
            try {
                c = hostClassLoader.loadClass(name);
            } catch (Throwable ignored) {
                // Any failure from the host loader is logged as a warning and treated as not
                // found.
                LoggerHolder.logger.w(() -> String.format("PluginClassLoader:findClass; not found {%s} in hostCL {%s}", name, hostClassLoader));
            }
        }

        if (c == null) {
            throw new ClassNotFoundException("class {" + name + "} not found in PluginClassLoader");
        }
        return c;
    }
}
