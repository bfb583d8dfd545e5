/*
 * Creates ActivityLifecycleModule instances for the runtime. Every other handler method reports no
 * properties or methods, so this factory exposes nothing beyond the module itself.
 */
package tk.lannolin;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.tk.annotation.Nullable;

import java.util.Map;

import tkbridge.PropertyHandler;

/**
 * ActivityLifecycleModule 的工厂类，用于创建模块
 */
public class ModuleFactory implements PropertyHandler<ActivityLifecycleModule> {

    @Override
    public ActivityLifecycleModule createModule(NativeModuleInitParams params) {
        // Each call builds a new module, which registers itself with LifecycleDispatcher and may
        // replace an earlier one for the same runtime key.
        return new ActivityLifecycleModule(params);
    }

    @Override
    public boolean isSupported(String s) {
        return false;
    }

    @Override
    public boolean hasMethod(String s) {
        return false;
    }

    @Override
    public boolean setProperty(Object host, String name, Object value) {
        return false;
    }

    @Nullable
    @Override
    public Object getProperty(Object host, String name) {
        return null;
    }

    @Override
    public Object invokeMethod(Object host, String name, @Nullable Object[] args) {
        // Returns null for every name and argument list.
        return null;
    }

    @Override
    public void setMember(Object host, String name, Object value) {

    }

    @Override
    public void fillInfo(Object host, Map<String, Object> info) {

    }
}
