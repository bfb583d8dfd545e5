package com.kuaishou.android.security;

import com.kuaishou.android.security.base.exception.KSException;

/**
 * Stand-in for the device security SDK's environment check. There is no security SDK here: no
 * risk (root, hook, malware, repackaging, debugging) is ever detected.
 */
public final class KSecurity {

  public enum ENV {
    ROOT, HOOK, MALWARE, REPACK, ANTIDEBUG
  }

  private KSecurity() {
  }

  public static boolean detectEnvironment(ENV env) throws KSException {
    return false;
  }
}
