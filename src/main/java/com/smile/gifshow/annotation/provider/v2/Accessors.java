/*
 * Picks an SpStore strategy for any target and uses it to build an InjectAccessor over that
 * target. createWrapper calls resolveInjector, which takes findInjector's match or falls back to
 * plainInjector, then calls init and wrap on it. Maps and BitcodeUpdater beans get key-based
 * accessors that read and write through to the target. Other objects get providerInjector when the
 * static enabled flag is on and a generated accessor class loads, or, with the flag off, when a
 * TagRegistry target has a non-null object under the "provider" tag.
 */
package com.smile.gifshow.annotation.provider.v2;

import com.google.common.base.Optional;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import om.BitcodeUpdater;
import com.smile.gifshow.annotation.inject.TagRegistry;

import sm.InjectAccessor;
import sm.SpStore;

public class Accessors {
    /**
     * Enum that holds one Accessors, built when the enum initialises; getInstance2 returns it.
     */
    public enum Holder {
        INSTANCE;

        private Accessors mInjectors = new Accessors();
        public Accessors getInstance() {
            return mInjectors;
        }
    }

    /**
     * Read-only accessor fixed to one object; set still throws, as inherited.
     */
    public static class ObjectAccessor extends Accessor<Object> {
        private Object value;

        public ObjectAccessor(Object value) {
            this.value = value;
        }

        @Override
        public Object get() {
            return value;
        }
    }
    /**
     * Fallback strategy that registers the target under its exact runtime class only, not under
     * its supertypes.
     */
    private static final SpStore plainInjector = new SpStore() {
        @Override
        public void addToWrapper(InjectAccessor wrapper, Object target) {
            wrapper.putByClass(target.getClass(), new ObjectAccessor(target));
        }
    };

    private static final SpStore providerInjector = new SpStore() {
        @Override
        public void addToWrapper(InjectAccessor wrapper, Object target) {
            // With the flag on, this walks the class and every superclass and runs each generated
            // accessor it finds, so a superclass's accessor is applied after the subclass's.
            if (Accessors.isEnabled()) {
                Class clazz = target.getClass();
                while (clazz != null) {
                    try {
                        String name = Accessors.getAccessorClassName(clazz);
                        ClassLoader loader = clazz.getClassLoader();
                        //noinspection unchecked
                        Class<SpStore> clazzTmp = (Class<SpStore>) loader.loadClass(name);
                        // newInstance needs an accessible no-arg constructor; access or
                        // instantiation failures are printed, and the walk moves on to the
                        // superclass.
                        SpStore injector = clazzTmp.newInstance();
                        injector.addToWrapper(wrapper, target);
                    } catch (ClassNotFoundException e) {
                        // no generated accessor for this class
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                    clazz = clazz.getSuperclass();
                }
            } else {
                // With the flag off, only TagRegistry targets are handled: each SpStore value
                // under the "provider" tag adds its own entries, and other values are skipped.
                if (!TagRegistry.class.isAssignableFrom(target.getClass())) {
                    return;
                }
                TagRegistry provider = (TagRegistry) target;

                Map<Class, Object> objs = provider.getObjectsByTag("provider");
                for (Map.Entry<Class, Object> entry : objs.entrySet()) {
                    if (entry.getValue() instanceof SpStore) {
                        ((SpStore) entry.getValue()).addToWrapper(wrapper, target);
                    }
                }
            }
        }
    };

    private static final SpStore mapInjector = new SpStore() {
        @Override
        public void addToWrapper(InjectAccessor wrapper, Object target) {
            addToWrapper(wrapper, (Map) target);
        }

        public void addToWrapper(InjectAccessor wrapper, Map map) {
            Set<Map.Entry> entries = map.entrySet();

            for (Map.Entry entry : entries) {
                // Keys must be Strings; any other key type throws ClassCastException here.
                String key = (String) entry.getKey();

                // The accessor keeps the map and the key, not the value, so get sees later changes
                // and set writes into the map; keys added after wrapping get no accessor.
                wrapper.putByKey(key, new Accessor() {
                    @Override
                    public Object get() {
                        return map.get(key);
                    }

                    @Override
                    public void set(Object value) {
                        map.put(key, value);
                    }
                });
            }
        }
    };

    private static final SpStore beanInjector = new SpStore() {
        @Override
        public void addToWrapper(InjectAccessor wrapper, Object target) {
            addToWrapper(wrapper, (BitcodeUpdater) target);
        }

        public void addToWrapper(InjectAccessor wrapper, BitcodeUpdater bitcodeUpdater) {
            // Adds one accessor under the bean's key, read once here, that reads and writes the
            // bean's value field live.
            wrapper.putByKey(bitcodeUpdater.key, new Accessor() {
                @Override
                public Object get() {
                    return bitcodeUpdater.value;
                }

                @Override
                public void set(Object value) {
                    bitcodeUpdater.value = value;
                }
            });
        }
    };

    public Accessors() {
    }

    public static Accessors getInstance2() {
        return Holder.INSTANCE.getInstance();
    }


    /**
     * Static, so every Accessors instance shares it; it starts false, so the TagRegistry path
     * applies until setEnabled(true).
     */
    private static boolean enabled = false;

    public static boolean isEnabled() {return enabled;}
    public static void setEnabled(boolean flag) {enabled = flag;}

    public static String getAccessorClassName(Class clazz) {
        return buildAccessorName(clazz);
    }

    /**
     * Uses the last $ segment as a simple name in the same package: a.b.Outer$Inner becomes
     * a.b.InnerAccessor, and a.b.Foo becomes a.b.FooAccessor.
     */
    public static String buildAccessorName(Class clazz) {
        String name = clazz.getName();
        if (name.contains("$")) {
            int index = name.lastIndexOf(".");
            String[] tmp = name.split("\\$");
            String inner = tmp[tmp.length - 1];
            name = name.substring(0, index) + "." + inner;
        }
        return name + "Accessor";
    }

    /**
     * Uses the same walk as providerInjector and returns true at the first class or superclass
     * whose accessor class loads.
     */
    public static boolean hasAccessor(Class clazz) {
        String name;
        ClassLoader loader;
        while (clazz != null) {
            try {
                name = Accessors.buildAccessorName(clazz);
                loader = clazz.getClassLoader();
                if (loader.loadClass(name) != null) {
                    return true;
                }
            } catch (ClassNotFoundException e) {
                // no generated accessor for this class
            }
            clazz = clazz.getSuperclass();
        }
        return false;
    }

    /**
     * Checks run in order (Map, then BitcodeUpdater, then the provider rules), and null means no
     * match.
     */
    public SpStore findInjector(Object target) {
        Class clazz = target.getClass();
        if (Map.class.isAssignableFrom(clazz)) {
            return mapInjector;
        }

        if (BitcodeUpdater.class.isAssignableFrom(clazz)) {
            return beanInjector;
        }

        if (enabled) {
            if (hasAccessor(clazz)) {
                return providerInjector;
            }
        } else {
            if (TagRegistry.class.isAssignableFrom(target.getClass())) {
                TagRegistry provider = (TagRegistry) target;

                Map<Class, Object> objs = provider.getObjectsByTag("provider");
                if (objs != null) {
                    // One non-null value under the tag is enough here, though providerInjector
                    // later uses only the values that are SpStores.
                    for (Object obj : objs.values()) {
                        if (obj != null) {
                            return providerInjector;
                        }
                    }
                }
            }
        }

        return null;
    }

    @Nonnull
    public SpStore resolveInjector(Object target) {
        SpStore injector = findInjector(target);

        // A null from findInjector becomes plainInjector, so init is always called on a non-null
        // strategy.
        injector = Optional.fromNullable(injector).or(plainInjector);

        return injector.init();
    }

    public InjectAccessor createWrapper(Object target) {
        SpStore injector = resolveInjector(target);
        return injector.wrap(target);
    }
}
