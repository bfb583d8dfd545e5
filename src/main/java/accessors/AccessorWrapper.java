package accessors;

import com.smile.gifshow.annotation.provider.v2.Accessor;

import sm.InjectAccessor;

/**
 * The accessor of a bind under the names a generated accessor writes: objects by key
 * ({@link #putNamed}) and by class ({@link #putTyped}); an {@link InjectAccessor}.
 */
public class AccessorWrapper extends InjectAccessor {
    public void putNamed(String key, Accessor accessor) {
        putByKey(key, accessor);
    }

    public void putTyped(Class clazz, Accessor accessor) {
        putByClass(clazz, accessor);
    }
}
