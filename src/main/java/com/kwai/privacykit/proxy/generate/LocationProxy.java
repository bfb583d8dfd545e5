/*
 * Routes the raw address bytes of IPv4 and IPv6 addresses through privacy checkers under the
 * "location" permission type and "LICENSE" category. The two getAddress overloads are picked at
 * compile time from the static type of the argument, so a value typed only as InetAddress matches
 * neither. Both use the safe checker variant, and each call allocates its own empty array as the
 * fallback argument.
 */
package com.kwai.privacykit.proxy.generate;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import com.kwai.privacykit.intercept.checker.PrivacyCheckerFactory;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.net.Inet4Address;
import java.net.Inet6Address;

@SuppressLint({"MissingPermission", "NewApi", "QueryPermissionsNeeded", "CheckResult", "HardwareIds"})
@Keep
public final class LocationProxy {
  // Keys used by PrivacyChecker to find forced-intercept settings and execute callbacks for each
  // overload.
  public final static String FUN_INET4ADDRESS_GETADDRESS = "Inet4Address#getAddress";
  public final static String FUN_INET6ADDRESS_GETADDRESS = "Inet6Address#getAddress";

  private LocationProxy() {
  }

  /** Proxy for {@link java.net.Inet4Address#getAddress()} */
  public static byte[] getAddress(Inet4Address address,
                                  String caller) {
    Object result = PatchProxy.applyTwoRefs(address, caller, null, LocationProxy.class, "1");
    if (result != PatchProxyResult.class) {
      return (byte[]) result;
    }
    // new byte[0] is created per call, so no empty array is shared between callers.
    return PrivacyCheckerFactory.createForGenerate(
            "location",
            FUN_INET4ADDRESS_GETADDRESS,
            () -> address.getAddress(),
            new byte[0],
            caller,
            "LICENSE",
            null
    ).getCheckedResultSafe();
  }

  /** Proxy for {@link java.net.Inet6Address#getAddress()} */
  public static byte[] getAddress(Inet6Address address,
                                  String caller) {
    Object result = PatchProxy.applyTwoRefs(address, caller, null, LocationProxy.class, "2");
    if (result != PatchProxyResult.class) {
      return (byte[]) result;
    }
    return PrivacyCheckerFactory.createForGenerate(
            "location",
            FUN_INET6ADDRESS_GETADDRESS,
            () -> address.getAddress(),
            new byte[0],
            caller,
            "LICENSE",
            null
    ).getCheckedResultSafe();
  }

}
