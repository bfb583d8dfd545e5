package accessors;

import sm.InjectAccessor;
import sm.SpStore;

/**
 * A generated accessor written under these names: it adds a context's objects to an
 * {@link AccessorWrapper}. It is an {@link SpStore}, so a bind's accessor takes them in.
 */
public interface WrapperAccessorProvider extends SpStore {
    void addToWrapper(AccessorWrapper wrapper, Object target);

    @Override
    WrapperAccessorProvider init();

    @Override
    AccessorWrapper wrap(Object target);

    @Override
    default void addToWrapper(InjectAccessor wrapper, Object target) {
        if (wrapper instanceof AccessorWrapper) {
            addToWrapper((AccessorWrapper) wrapper, target);
            return;
        }
        AccessorWrapper own = new AccessorWrapper();
        addToWrapper(own, target);
        wrapper.putAll(own);
    }
}
