package inject;

/**
 * A generated presenter injector written under this name; the same as {@link injection.Injector}.
 */
public interface Injector<T> extends injection.Injector<T> {
}
