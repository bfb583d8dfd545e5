/*
 * Holds a fixed set of business types, each built once when the class is first loaded and kept in
 * a static map.
 */
package plugin.config;

import java.util.HashMap;
import java.util.Map;

public class BizType {

    /**
     * Keyed by name; only the static block below fills it, with three entries.
     */
    private static final Map<String, BizType> instances = new HashMap<>();
    static {
        BizType ka = new BizType("KA", 0);
        BizType pa = new BizType("PA", 1);
        BizType au = new BizType("AU", 2);
        instances.put("KA", ka);
        instances.put("PA", pa);
        instances.put("AU", au);
    }

    public BizType(String name, int ordinal) {}
}
