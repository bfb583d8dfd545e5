/*
 * Supplies a target's objects filed under a tag, keyed by class.
 */
package com.smile.gifshow.annotation.inject;

import java.util.Map;

public interface TagRegistry {
    Map<Class, Object> getObjectsByTag(String tag);
}
