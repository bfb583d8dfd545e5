/*
 * Static holder for a capability supplied from outside the library. isArm64 answers in this order:
 * a runtime patch result if present, then the registered proxy, and otherwise false.
 */
package com.velbeno.gifshow.log;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

//可以外部传入所需功能
public class IProxy {
  private static IProxyCall mProxy;

  public interface IProxyCall {
    //是否是arm64 包
    boolean isArm64();
  }

  /**
   * Replaces any earlier proxy. Passing null makes isArm64 fall back to false.
   */
  public static void setProxy(IProxyCall proxy) {
    mProxy = proxy;
  }

  public static boolean isArm64() {
    // PatchProxy returns PatchProxyResult.class when no patch applies. Any other value is taken as
    // the Boolean answer.
    Object patchResult = PatchProxy.apply(null, IProxy.class, "1");
    if (patchResult != PatchProxyResult.class) {
      return (Boolean) patchResult;
    }
    if (mProxy != null) {
      return mProxy.isArm64();
    }
    return false;
  }
}
