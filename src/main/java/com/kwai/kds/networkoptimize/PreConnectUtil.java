/*
 * Static helper taking a pre-connect service and an untyped list of URLs; it returns without
 * acting on either argument.
 */
package com.kwai.kds.networkoptimize;

import java.util.ArrayList;

public final class PreConnectUtil {
    public static void warmUpConnections(KdsPreConnectService preConnectService, ArrayList urlList) {
    }
}
