/*
 * Fills a target, with or without an extra parameter, and reports the classes and tags it handles.
 */
package com.smile.gifshow.annotation.inject;

import java.util.Set;

/**
 * @see Injectors
 */
public interface Injector<T> {

    void inject(T target);

    void injectWith(T target, Object param);

    Set<Class> getClasses();

    Set<String> getTags();
}
