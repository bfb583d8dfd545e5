package inject;

import injection.ObjectProvider;

/**
 * A presenter that hands out its generated injector by tag; the same as {@link ObjectProvider}.
 */
public interface TagProvider extends ObjectProvider {
}
