/*
 * Finds the injectors for a target by one of two routes, picked by the shared useReflection flag:
 * loading a class named by injectorClassName for each level of the target's class hierarchy, or
 * reading a TagRegistry target's objects under the "injector" tag. DEFAULT_INJECTOR, which injects
 * nothing and reports empty sets, stands in for null entries and for targets with nothing found.
 */
package com.smile.gifshow.annotation.inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 *
 * @see Injector
 */

public class Injectors {
    public static final Injector DEFAULT_INJECTOR = new Injector() {
        @Override
        public Set<Class> getClasses() {
            return Collections.emptySet();
        }

        @Override
        public Set<String> getTags() {
            return Collections.emptySet();
        }

        @Override
        public void inject(Object target) {
        }

        @Override
        public void injectWith(Object target, Object tag) {
        }
    };
    /**
     * Read on every getInjectors call, so setUseReflection switches the route for all later
     * lookups.
     */
    public static boolean useReflection = false;
    public enum Holder {
        INSTANCE;
        private Injectors mInjectors = new Injectors();

        public Injectors getInstance() {
            return mInjectors;
        }
    }

    // 生成的 Injector 类名：内部类只取最后一段接在包名之后，再加上 Injector 后缀
    public static String injectorClassName(Class clazz) {
        String clazzName = clazz.getName();
        // Only nested names are rewritten: "a.b.Outer$Inner" keeps "a.b" plus the last "$"
        // segment, giving "a.b.InnerInjector", while "a.b.Foo" gives "a.b.FooInjector".
        if (clazzName.contains("$")) {

            int fullPathClassHeadIndex = clazzName.lastIndexOf(".");
            String fullPathClassBodyName = clazzName.substring(0, fullPathClassHeadIndex);
            String[] split = clazzName.split("\\$");
            String className = split[split.length - 1];
            clazzName = fullPathClassBodyName + "." + className;
        }
        return clazzName + "Injector";
    }

    public static Injectors getInstance() {
        return Holder.INSTANCE.getInstance();
    }

    public static void setUseReflection(boolean flag) {
        useReflection = flag;
    }

    public Injectors() {
    }

    @Nonnull
    @SuppressWarnings("unchecked,raw")
    public List<Injector> getInjectors(Object target) {
        if (useReflection) {
            // 沿父类链逐层通过反射加载对应的 Injector
            List<Injector> result = new ArrayList<>();
            Class<?> clazz = target.getClass();
            while (clazz != null) {
                try {
                    Class<?> injectorClass = clazz.getClassLoader().loadClass(
                            injectorClassName(clazz));
                    result.add((Injector) injectorClass.newInstance());
                } catch (ClassNotFoundException e) {
                    // do nothing
                } catch (Exception e) {
                    // A missing injector class just skips that level, but any other failure ends
                    // the walk and keeps the injectors already found.
                    e.printStackTrace();
                    break;
                }
                clazz = clazz.getSuperclass();
            }
            // This route never returns an empty list; with nothing found, the no-op default is the
            // only entry.
            if (result.isEmpty()) {
                result.add(DEFAULT_INJECTOR);
            }
            return result;
        } else {
            // Targets that are not a TagRegistry get a fresh mutable list holding only the
            // default.
            if (!TagRegistry.class.isAssignableFrom(target.getClass())) {
                return new ArrayList<>(Arrays.asList(DEFAULT_INJECTOR));
            } else {
                List<Injector> result = new ArrayList<>();
                // Keys are ignored and each value becomes one injector, with null replaced by the
                // default; an empty map therefore yields an empty list here.
                Map<Class, Object> objectMap = ((TagRegistry) target).getObjectsByTag("injector");
                for (Object object : objectMap.values()) {
                    if (object == null) {
                        result.add(DEFAULT_INJECTOR);
                    } else {
                        result.add((Injector) object);
                    }
                }
                return result;
            }
        }
    }
}
