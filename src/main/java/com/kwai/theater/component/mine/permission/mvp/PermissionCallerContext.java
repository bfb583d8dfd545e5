/*
 * Caller context for the permission screen; its release step does nothing.
 */
package com.kwai.theater.component.mine.permission.mvp;

import com.kwai.theater.framework.core.mvp.CallerContext;

public class PermissionCallerContext extends CallerContext {
  @Override
  public void release() {
  }
}
