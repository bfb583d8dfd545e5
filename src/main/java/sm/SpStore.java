package sm;

/**
 * Adds the injectable objects of a target to an {@link InjectAccessor}.
 */
public interface SpStore {
    void addToWrapper(InjectAccessor wrapper, Object target);

    default SpStore init() {
        return this;
    }

    default InjectAccessor wrap(Object target) {
        InjectAccessor wrapper = new InjectAccessor();
        addToWrapper(wrapper, target);
        return wrapper;
    }
}
