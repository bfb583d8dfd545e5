package com.kwai.theater.component.novel.app;

import com.smile.gifshow.annotation.inject.InjectionHelper;
import com.smile.gifshow.annotation.inject.Reference;
import com.smile.gifshow.annotation.provider.v2.Accessor;
import com.smile.gifshow.annotation.provider.v2.Accessors;

import java.util.LinkedHashSet;
import java.util.Set;

import sm.InjectAccessor;

/**
 * The injection lookups that the novel component hands to {@code Injection} when it starts: a
 * host's objects are those its accessors expose ({@link Accessors#createWrapper}), by tag (the
 * accessor's key) or by class.
 */
public class ObjectProviderImpl extends InjectionHelper {

    private static InjectAccessor wrap(Object host) {
        return Accessors.getInstance2().createWrapper(host);
    }

    @Override
    public Set<Object> getObjects(Object host) {
        InjectAccessor wrapper = wrap(host);
        Set<Object> objects = new LinkedHashSet<>();
        for (String key : wrapper.keys()) {
            addValue(objects, wrapper.getByKey(key));
        }
        for (Class clazz : wrapper.classes()) {
            addValue(objects, wrapper.getByClass(clazz));
        }
        return objects;
    }

    private static void addValue(Set<Object> objects, Accessor accessor) {
        Object value = accessor == null ? null : accessor.get();
        if (value != null) {
            objects.add(value);
        }
    }

    @Override
    public Set<String> getTags(Object host) {
        return wrap(host).keys();
    }

    @Override
    public Set<Class> getClasses(Object host) {
        return wrap(host).classes();
    }

    @Override
    public <T> T getObject(Object host, Class<T> clazz) {
        Accessor accessor = wrap(host).getByClass(clazz);
        //noinspection unchecked
        return accessor == null ? null : (T) accessor.get();
    }

    @Override
    public <T> T getObjectByTag(Object host, String tag) {
        Accessor accessor = wrap(host).getByKey(tag);
        //noinspection unchecked
        return accessor == null ? null : (T) accessor.get();
    }

    /**
     * The accessor itself is the reference: by tag when one is given, else by class.
     */
    @Override
    public <R extends Reference> R getReference(Object host, String tag, Class clazz) {
        InjectAccessor wrapper = wrap(host);
        //noinspection unchecked
        return (R) (tag != null ? wrapper.getByKey(tag) : wrapper.getByClass(clazz));
    }
}
