/*
 * Discovers annotated classes in a dex file and records them in maps the caller supplies. scan
 * walks each class name in the dex at the given path, loads it with the supplied ClassLoader and
 * reads its declared annotations. Adapter classes go into a two-level map keyed by id, then type.
 * Proxy classes go into a map keyed by id. The nested annotation types are retained at runtime so
 * this reflection can see them.
 */
package com.velrilio.sdk.common.annotation;

import com.velrilio.sdk.common.logger.LogFactory;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class Auto {

    /**
     * packageName is opened as the dex file path; both maps must be mutable and are filled in
     * place, with a later class replacing an earlier one under the same keys.
     */
    public static void scan(String packageName, ClassLoader classLoader, Map<Integer, Map<Integer, Class<?>>> adapterMap, Map<Integer, Class<?>> proxyMap) {
        //提取dex文件中的类
        try {
            DexFile df = new DexFile(packageName);
            try {
            for (Enumeration<String> iter = df.entries(); iter.hasMoreElements(); ) {
                final String className = iter.nextElement();
                if (className == null) {
                    continue;
                }
                // A class that cannot be loaded is skipped, so one bad entry does not stop the
                // scan; its trace is printed only in debug mode.
                try {
                    //利用传入的ClassLoader加载类
                    Class<?> loadClass = classLoader.loadClass(className);
                    //利用反射获取类里面的自定义注解
                    Annotation[] annotations = loadClass.getDeclaredAnnotations();

                    for (int i = 0; i < annotations.length; i++) {
                        Annotation an = annotations[i];
                        if (an instanceof Adapter) {
                            Adapter adapter = (Adapter) an;
                            int id = adapter.id();
                            int type = adapter.type();


                            // The inner map is created on first use of an id, e.g.
                            // Adapter(id=1,type=2) on A then Adapter(id=1,type=3) on B leave
                            // adapterMap as {1:{2:A,3:B}}.
                            if (!adapterMap.containsKey(id)) {
                                adapterMap.put(id, new HashMap<>());
                            }

                            Map<Integer, Class<?>> adToMap = adapterMap.get(id);
                            adToMap.put(type, loadClass);

                            // Once an Adapter is found, the class's remaining annotations are not
                            // examined, so a Proxy declared after it is not recorded.
                            break;
                        }
                        if (an instanceof Proxy) {
                            Proxy proxy = (Proxy) an;
                            int id = proxy.id();
                            String name = proxy.name();
                            proxyMap.put(id, loadClass);
                        }
                    }
                } catch (ClassNotFoundException e) {
                    if (LogFactory.getDebugger().isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
            } finally {
                // Closes the dex file even if iteration throws; an IOException from opening or
                // closing ends the scan.
                df.close();
            }
        } catch (IOException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
        }

    }

    private static void scanCreator(Class<?> clazz, Map<Class<?>, Object> map) {
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            Annotation[] annotations = method.getDeclaredAnnotations();
            for (Annotation ann : annotations) {
                if (ann instanceof Creator) {
                    try {
                        map.put(clazz, method.invoke(null, (Object[]) null));
                        break;
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        if (LogFactory.getDebugger().isDebug()) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    /**
     * Marks a class for registration by id and type during scan; both default to 0.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE})
    public @interface Adapter {
        public int id() default 0;

        public int type() default 0;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE})
    public @interface Proxy {
        public int id() default 0;

        public String name() default "unknown";
    }


    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    public @interface Creator {
        public int id() default 0;

        public String name() default "unknown";
    }
}
