/*
 * Describes how an installed package is signed, as the DigestUtils.md5Hex string of its first
 * signature's bytes. The package info is read through BinderProxy.getPackageInfo with
 * GET_SIGNATURES.
 */
package com.velbeno.gifshow.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.performance.fluency.ipcproxy.lib.BinderProxy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.DigestUtils;
import com.velbeno.utility.TextUtils;

public final class SignatureUtil {

  private SignatureUtil() {
  }

  /**
   * 获取指定包名，安装在设备上之后的签名信息，可用于校验调用者
   */
  @Nullable
  public static String getSignature(@Nullable String packageName, @NonNull Context context) {
    Object result = PatchProxy.applyTwoRefs(packageName, context, null, SignatureUtil.class, "1");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    // Returns null for an empty name, for a package without signatures, or on any exception, so
    // callers have to handle null.
    if (TextUtils.isEmpty(packageName)) {
      return null;
    }
    try {
      Signature[] signatures = BinderProxy.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
      if (signatures == null || signatures.length == 0) {
        return null;
      }
      // Only signatures[0] is hashed, so further signatures do not change the result.
      return DigestUtils.md5Hex(signatures[0].toByteArray());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
