package accessors;

/**
 * What a generated {@link WrapperAccessorProvider}'s {@code init} and {@code wrap} hand on to.
 */
public final class WrapperAccessorProviders {
    private WrapperAccessorProviders() {
    }

    public static WrapperAccessorProvider init(WrapperAccessorProvider provider) {
        return provider;
    }

    public static AccessorWrapper wrap(WrapperAccessorProvider provider, Object target) {
        AccessorWrapper wrapper = new AccessorWrapper();
        provider.addToWrapper(wrapper, target);
        return wrapper;
    }
}
