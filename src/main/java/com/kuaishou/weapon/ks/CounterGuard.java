/*
 * Keeps an int bit set of flags in SettingsStore under KEY and answers whether a flag is allowed.
 * The constructor loads the stored value, then persistFlags clears any nonzero value in memory and
 * storage. isAllowed calls persistFlags before testing, so it tests against a cleared set.
 */
package com.kuaishou.weapon.ks;

public class CounterGuard {

    public static final String KEY = "";
    public static final int FLAG = 1 << 1;

    public int flags = 0;
    public SettingsStore store;

    public CounterGuard(SettingsStore store) {
        try {
            this.store = store;
            flags = store.getInt(KEY, flags);
            persistFlags();
        } catch (Throwable e) {
        }
    }

    public final void persistFlags() {
        try {
            if (flags != 0) {
                flags = 0;
                store.putInt(KEY, flags, true);
            }
        } catch (Throwable e) {
        }
    }

    public boolean isAllowed(int flag) {
        persistFlags();
        // A flag is refused only when all of its bits are set in flags.
        if ((flags & flag) == flag) {
            return false;
        }
        return true;
    }
}
