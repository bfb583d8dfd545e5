/*
 * Lookup backend behind Injection: subclasses report which objects, tags and classes a host
 * carries, and the two final contains checks build on getTags and getClasses, answering false
 * whenever those return null.
 */
package com.smile.gifshow.annotation.inject;

import java.util.Set;

public abstract class InjectionHelper {
    public abstract Set<Object> getObjects(Object host);

    public abstract Set<String> getTags(Object host);

    public abstract Set<Class> getClasses(Object host);

    public abstract <T> T getObject(Object host, Class<T> clazz);

    public abstract <T> T getObjectByTag(Object host, String tag);

    public abstract <R extends Reference>R getReference(Object host, String tag, Class clazz);

    public final boolean containsClass(Object host, Class c) {
        Set<Class> classes = getClasses(host);
        return classes != null && classes.contains(c);
    }

    public final boolean containsTag(Object host, String tag) {
        Set<String> tags = getTags(host);
        return tags != null && tags.contains(tag);
    }
}
