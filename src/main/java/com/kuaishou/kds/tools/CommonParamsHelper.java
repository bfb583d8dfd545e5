/*
 * Returns an immutable empty map for any scene, ignoring the provider passed in.
 */
package com.kuaishou.kds.tools;

import java.util.Collections;
import java.util.Map;

public final class CommonParamsHelper {
  public static Map emptyParams(ICommonParams iCommonParams, int scene) {
    return Collections.emptyMap();
  }
}
