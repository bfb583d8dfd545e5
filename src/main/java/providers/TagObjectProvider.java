package providers;

import injection.ObjectProvider;

/**
 * An object that hands out its generated accessor or injector by tag; the same as
 * {@link ObjectProvider}.
 */
public interface TagObjectProvider extends ObjectProvider {
}
