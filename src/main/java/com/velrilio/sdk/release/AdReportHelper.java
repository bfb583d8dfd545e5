/*
 * Supplier whose get() returns the same public HashMap instance on every call, so every caller
 * shares that one map.
 */
package com.velrilio.sdk.release;

import com.velrilio.sdk.common.function.Supplier;

import java.util.HashMap;

public final class AdReportHelper implements Supplier {

  public final HashMap map = new HashMap();

  @Override
  public Object get() {
    return map;
  }
}
