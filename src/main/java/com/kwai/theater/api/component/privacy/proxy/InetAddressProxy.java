/*
 * Wraps InetAddress.getAddress so that callers get a zero-filled address of the right length
 * instead of the real bytes until the host's plugin data service reports privacy agreement.
 */
package com.kwai.theater.api.component.privacy.proxy;

import androidx.annotation.Keep;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.service.HostServerProvider;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Arrays;

@Keep
public final class InetAddressProxy {

    public static final String FUN_INETADDRESS_GETADDRESS = "InetAddress#getAddress";

    private InetAddressProxy() {
    }

    public static byte[] getAddress(InetAddress inetAddress) {
        // Any result other than the PatchProxyResult.class sentinel replaces the whole method
        // body.
        Object applyResult = PatchProxy.applyOneRefs(inetAddress, null, InetAddressProxy.class, "1");
        if (applyResult != PatchProxyResult.class) {
            return (byte[]) applyResult;
        }
        try {
            // Any Throwable from the service lookup or the check is swallowed, so a failing check
            // falls through to returning the real address.
            if (!HostServerProvider.getPluginDataService().isAgreePrivacy()) {
                Logger.d("InetAddressProxy",
                        "No argee Licence ! Return Empty!");
                // The length matches the address family: an Inet6Address gets 16 zero bytes and
                // anything else gets 4, e.g. [0, 0, 0, 0].
                return inetAddress instanceof Inet6Address ? new byte[16] : new byte[4];
            }
        } catch (Throwable e) {
            //do nothing
        }
        Logger.d("InetAddressProxy",
                "argee Licence ! Return " + Arrays.toString(inetAddress.getAddress()));
        return inetAddress.getAddress();
    }
}
