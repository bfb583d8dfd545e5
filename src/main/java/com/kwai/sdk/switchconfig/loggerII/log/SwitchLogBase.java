/*
 * Base record holding only the log tag, which each subclass's toString() puts first, before a
 * colon.
 */
package com.kwai.sdk.switchconfig.loggerII.log;

import com.kwai.robust.PatchProxy;

public class SwitchLogBase {
  public String tag;

  public SwitchLogBase(String tag) {
    if (PatchProxy.applyVoidOneRefs(tag, this, SwitchLogBase.class, "1")) {
      return;
    }
    this.tag = tag;
  }
}
