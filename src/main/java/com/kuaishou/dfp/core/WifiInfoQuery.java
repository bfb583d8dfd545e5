/*
 * Stores a BinderHost and fixes the service name "wifi"; it defines no queries.
 */
package com.kuaishou.dfp.core;

public class WifiInfoQuery {

    public WifiInfoQuery(BinderHost _binder) {
        binder = _binder;
        serviceName = "wifi";
    }

    public final BinderHost binder;

    private final String serviceName;

}
