package sm;

import com.smile.gifshow.annotation.provider.v2.Accessor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The objects a presenter tree can inject, each reached through an {@link Accessor}, by key or by
 * class. A bind builds one from the bound data; children get their parent's.
 */
public class InjectAccessor {
    private final Map<String, Accessor> mByKey = new LinkedHashMap<>();
    private final Map<Class, Accessor> mByClass = new LinkedHashMap<>();

    public void putByKey(String key, Accessor accessor) {
        mByKey.put(key, accessor);
    }

    public void putByClass(Class clazz, Accessor accessor) {
        mByClass.put(clazz, accessor);
    }

    public Accessor getByKey(String key) {
        return mByKey.get(key);
    }

    /**
     * The accessor put under the class itself, else the first whose value is an instance of it.
     */
    public Accessor getByClass(Class clazz) {
        Accessor accessor = mByClass.get(clazz);
        if (accessor != null) {
            return accessor;
        }
        for (Map.Entry<Class, Accessor> entry : mByClass.entrySet()) {
            if (clazz.isAssignableFrom(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Adds every entry of another accessor; entries already here keep their value.
     */
    public void putAll(InjectAccessor other) {
        for (Map.Entry<String, Accessor> entry : other.mByKey.entrySet()) {
            mByKey.putIfAbsent(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Class, Accessor> entry : other.mByClass.entrySet()) {
            mByClass.putIfAbsent(entry.getKey(), entry.getValue());
        }
    }

    public java.util.Set<String> keys() {
        return mByKey.keySet();
    }

    public java.util.Set<Class> classes() {
        return mByClass.keySet();
    }
}
