/*
 * Presenter whose release frees nothing.
 */
package com.kwai.theater.component.mine.permission.mvp;

import com.kwai.theater.framework.core.mvp.BasePresenter;

public class PermissionModel extends BasePresenter {
  @Override
  public void release() {
  }
}
