/*
 * Maps integer type codes to bundle classes, filled in the constructor, so a caller holding a code
 * can look up the matching bundle class through the inherited HashMap get, which returns null for
 * any code without an entry.
 */
package com.kuaishou.android.security.internal.dispatch;

import com.kuaishou.android.security.internal.plugin.bundle.ConfigBundle;
import com.kuaishou.android.security.internal.plugin.bundle.KeyBundle;
import com.kuaishou.android.security.internal.plugin.bundle.CertBundle;
import com.kuaishou.android.security.internal.plugin.bundle.SignBundle;
import com.kuaishou.android.security.internal.plugin.bundle.DeviceBundle;

import java.util.HashMap;

/**
 * @see RegistryCenter
 */
public class BundleTypeRegistry extends HashMap<Integer, Class> {

    /**
     * Codes are read when the constructor runs; reassigning a field afterwards does not rekey
     * entries already stored.
     */
    public static int typeOne = 1;
    public static int typeTwo = 2;
    public static int typeThree = 3;
    public static int typeFour = 4;
    public static int typeFive = 5;
    public static int typeSix = 6;

    public BundleTypeRegistry(RegistryCenter registryCenter) {
        put(typeOne, ConfigBundle.class);
        put(typeTwo, KeyBundle.class);
        put(typeThree, CertBundle.class);
        put(typeFour, SignBundle.class);
        put(typeFive, DeviceBundle.class);
    }
}
