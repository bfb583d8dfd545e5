/*
 * Routes two NetworkInterface queries through privacy checkers under the "device" permission type
 * and the "LICENSE" category, so each lookup runs only when the checker allows it. Each method
 * first offers the call to the PatchProxy hook, and only when the hook returns the
 * PatchProxyResult.class sentinel does it build a checker around a lambda performing the real
 * call. The caller string is forwarded for logging and rate limiting.
 */
package com.kwai.privacykit.proxy.generate;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import com.kwai.privacykit.intercept.checker.PrivacyCheckerFactory;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

@SuppressLint({"MissingPermission", "NewApi", "QueryPermissionsNeeded", "CheckResult", "HardwareIds"})
@Keep
public final class DeviceProxy {
  // These names are the keys PrivacyChecker uses to look up forced-intercept settings and execute
  // callbacks, and they appear in its logs and tracking.
  public final static String FUN_NETWORKINTERFACE_GETBYINETADDRESS = "NetworkInterface#getByInetAddress";
  public final static String FUN_NETWORKINTERFACE_GETINETADDRESSES = "NetworkInterface#getInetAddresses";

  private DeviceProxy() {
  }

  /** Proxy for {@link java.net.NetworkInterface#getByInetAddress(InetAddress)} */
  public static NetworkInterface getByInetAddress(InetAddress address,
                                                  String caller) throws SocketException {
    Object result = PatchProxy.applyTwoRefs(address, caller, null, DeviceProxy.class, "1");
    if (result != PatchProxyResult.class) {
      return (NetworkInterface) result;
    }
    // getCheckedResult is used here rather than the safe variant, so a SocketException from the
    // real lookup can still reach the caller, matching the throws clause.
    return PrivacyCheckerFactory.createForGenerate(
            "device",
            FUN_NETWORKINTERFACE_GETBYINETADDRESS,
            () -> NetworkInterface.getByInetAddress(address),
            null,
            caller,
            "LICENSE",
            null
    ).getCheckedResult();
  }

  /** Proxy for {@link java.net.NetworkInterface#getInetAddresses()} */
  public static Enumeration<InetAddress> getInetAddresses(NetworkInterface networkInterface,
                                                          String caller) {
    Object result = PatchProxy.applyTwoRefs(networkInterface, caller, null, DeviceProxy.class, "2");
    if (result != PatchProxyResult.class) {
      return (Enumeration<InetAddress>) result;
    }
    // The safe variant fits because this method declares no checked exception; the cast is needed
    // because the factory result is not typed as Enumeration<InetAddress>.
    return (Enumeration<InetAddress>) PrivacyCheckerFactory.createForGenerate(
            "device",
            FUN_NETWORKINTERFACE_GETINETADDRESSES,
            () -> networkInterface.getInetAddresses(),
            Collections.emptyEnumeration(),
            caller,
            "LICENSE",
            null
    ).getCheckedResultSafe();
  }

}
