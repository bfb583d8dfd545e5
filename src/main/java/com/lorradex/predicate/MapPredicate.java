/*
 * Declares a yes-or-no test over a string-keyed extras map.
 */
package com.lorradex.predicate;

import java.util.Map;

public interface MapPredicate {
    boolean test(Map<String, Object> extras);
}
