/*
 * Maps an adapter interface to its implementation class and builds that class by reflection,
 * keeping one cached instance per interface. The table joins fixed entries with those of
 * ImplMapping; getInstance checks the cache and creates on a miss under a lock, while
 * createInstance picks a constructor from the argument classes. loadInterfaceImplOnDemand builds a
 * new ISFramework on each call instead of caching it.
 */
package com.valreza.falcon.st.init.adapterLoader;

import androidx.annotation.Keep;

import com.valreza.falcon.st.itf.adapter.AdapterException;
import com.valreza.falcon.st.itf.adapter.intf.ICommonHelper;
import com.valreza.falcon.st.itf.adapter.intf.ILogger;
import com.valreza.falcon.st.itf.adapter.intf.IPServiceCreator;
import com.valreza.falcon.st.itf.adapter.intf.IRemoteConfig;
import com.valreza.falcon.st.itf.adapter.intf.ISFramework;
import com.valreza.falcon.st.itf.adapter.intf.IVComponentContainer;
import com.valreza.falcon.st.itf.adapter.intf.fileProvider.IFileProvider;
import com.valreza.falcon.st.itf.adapter.intf.utils.IIoUtils;
import com.valreza.falcon.st.itf.adapter.intf.utils.IPluginJSONCreator;
import com.valreza.mapping.ImplMapping;
import com.kuaishou.security.xgs.logic.base.XgsManager;

import adapters.FileProviderImpl;
import adapters.IoUtilsImpl;
import adapters.LoggerImpl;
import adapters.RemoteConfigImpl;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import components.CommonHelperImpl;
import components.FrameworkOptions;
import components.PServiceCreatorImpl;
import components.PluginJSONCreatorImpl;
import components.VComponentContainerImpl;
import framework.SFrameworkFactory;

public class AdapterImplLoader {
    /**
     * Built once at class initialization; ImplMapping entries go in last, so for a shared key its
     * class wins.
     */
    private static final Map<Class, Class> implementations = new HashMap<Class, Class>() {
        {
            put(IRemoteConfig.class, RemoteConfigImpl.class);
            put(ILogger.class, LoggerImpl.class);
            put(IIoUtils.class, IoUtilsImpl.class);
            put(IFileProvider.class, FileProviderImpl.class);
            put(IPServiceCreator.class, PServiceCreatorImpl.class);
            put(IVComponentContainer.class, VComponentContainerImpl.class);
            put(ICommonHelper.class, CommonHelperImpl.class);
            put(IPluginJSONCreator.class, PluginJSONCreatorImpl.class);

            putAll(ImplMapping.implementations);
        }
    };
    /**
     * Concurrent so the unlocked first read in getInstance can overlap writes.
     */
    private static final Map<Class, Object> instanceCache = new ConcurrentHashMap();

    /**
     * args matter only for the call that creates the instance; later calls return the cached
     * object. An interface missing from the table throws AdapterException.
     */
    public static <T> T getInstance(Class<T> cls, Object... args) {
        Map<Class, Object> map = instanceCache;
        Object instance = map.get(cls);
        if (instance == null) {
            Class implClass = (Class) implementations.get(cls);
            if (implClass != null) {
                // Rechecks the cache under a lock on the interface's Class object, so racing
                // threads create one instance.
                synchronized (cls) {
                    instance = map.get(cls);
                    if (instance == null) {
                        instance = createInstance(implClass, args);
                        map.put(cls, instance);
                    }
                }
            } else {
                throw new AdapterException("nicfi" + cls.getSimpleName());
            }
        }
        return (T) instance;
    }

    /**
     * Finds the constructor by each argument's exact runtime class, so an Integer argument does
     * not match an int or Number parameter; null or empty args select the no-arg constructor, and
     * any failure, including a null element, becomes AdapterException.
     */
    public static <T> T createInstance(Class<T> cls, Object... args) {
        try {
            Class[] paramTypes = new Class[0];
            if (args != null && args.length > 0) {
                paramTypes = new Class[args.length];
                for (int i = 0; i < args.length; i++) {
                    paramTypes[i] = args[i].getClass();
                }
            }
            Constructor declaredConstructor = cls.getDeclaredConstructor(paramTypes);
            declaredConstructor.setAccessible(true);
            return (T) declaredConstructor.newInstance(args);
        } catch (Exception e) {
            throw new AdapterException("", e);
        }
    }

    @Keep
    public static <T> T loadInterfaceImplOnDemand(Class<T> cls) {
        if (cls == ISFramework.class) {
            return (T) SFrameworkFactory.create(XgsManager.getInstance().getContextHolder().context(), FrameworkOptions.DEFAULT_OPTION);
        }
        return getInstance(cls, new Object[0]);
    }
}
