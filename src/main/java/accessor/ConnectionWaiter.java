package accessor;

import sm.InjectAccessor;
import sm.SpStore;

/**
 * What a generated accessor's {@code init} and {@code wrap} hand on to: a new accessor holding the
 * target's objects.
 */
public final class ConnectionWaiter {
    private ConnectionWaiter() {
    }

    public static SpStore init(SpStore store) {
        return store;
    }

    public static InjectAccessor wrap(SpStore store, Object target) {
        InjectAccessor wrapper = new InjectAccessor();
        store.addToWrapper(wrapper, target);
        return wrapper;
    }
}
