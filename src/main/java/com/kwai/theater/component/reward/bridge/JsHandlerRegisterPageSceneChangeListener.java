/*
 * Bridge handler that pushes page-change data to the web page; its registered key is
 * registerSceneChangeListener, not the wording of the class name.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsSendDataHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.PageChangeData;

public class JsHandlerRegisterPageSceneChangeListener
    extends JsSendDataHandler {
  public void setData(PageChangeData pageChangeParam) {
    super.setData(pageChangeParam);
  }

  @NonNull
  @Override
  public String getKey() {
    return "registerSceneChangeListener";
  }
}
