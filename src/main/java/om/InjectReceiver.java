package om;

import sm.InjectAccessor;

/**
 * An object that a presenter fills from its accessor on every bind, after a reset.
 */
public interface InjectReceiver {
    void reset();

    void inject(InjectAccessor accessor);
}
