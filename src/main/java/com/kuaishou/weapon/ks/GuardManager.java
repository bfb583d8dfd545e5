/*
 * Process-wide facade that builds one SettingsStore-backed CounterGuard and ValueChecker from the
 * Context passed to the first getInstance call. It forwards flag checks to the guard and value
 * encryption and verification to the checker. Later getInstance calls reuse that instance and
 * ignore their Context.
 */
package com.kuaishou.weapon.ks;

import android.content.Context;

public class GuardManager {

    public CounterGuard limiter;
    public ValueChecker checker;
    public SettingsStore store;
    public static GuardManager instance;

    public GuardManager(Context context) {
        store = SettingsStore.getInstance(context);
        limiter = new CounterGuard(store);
        checker = new ValueChecker(store);
    }

    public static GuardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GuardManager.class) {
                if (instance == null) {
                    instance = new GuardManager(context);
                }
            }
        }
        return instance;
    }

    public String encryptValue(String input, String prefix) {
        return checker.encryptValue(input, prefix);
    }

    public boolean checkFlag(int flag) {
        return limiter.isAllowed(flag);
    }

    public boolean verifyValue(String value, String key) {
        return checker.verifyValue(value, key);
    }
}
