/*
 * Static front for injection lookups: each query about a host's objects, tags, classes or
 * references is forwarded unchanged to the one shared InjectionHelper held in delegate.
 * setDelegate must run before any query, because until then delegate is null and every call throws
 * NullPointerException.
 */
package com.smile.gifshow.annotation.inject;

import java.util.Set;

public final class Injection {
    public static InjectionHelper delegate;

    public static Set<Object> getObjects(Object host) {
        return delegate.getObjects(host);
    }

    public static <T> T getObject(Object host, Class<T> clazz) {
        return delegate.getObject(host, clazz);
    }

    public static <T> T getObjectByTag(Object host, String tag) {
        return delegate.getObjectByTag(host, tag);
    }

    public static boolean containsClass(Object host, Class c) {
        return delegate.containsClass(host, c);
    }

    public static boolean containsTag(Object host, String tag) {
        return delegate.containsTag(host, tag);
    }
    public static <R extends Reference>R getReference(Object host, String tag, Class<R> clazz) {
        return delegate.getReference(host, tag, clazz);
    }
    public static void setDelegate(InjectionHelper delegate) {
        Injection.delegate = delegate;
    }
}
