/*
 * Holds one eagerly created OaidHelper that is shared by every caller of getInstance.
 */
package com.kuaishou.romid.inlet;

class OaidHelperHolder {
    private static OaidHelper instance = new OaidHelper();

    private OaidHelperHolder() {
    }

    public static OaidHelper getInstance() {
        return instance;
    }
}
