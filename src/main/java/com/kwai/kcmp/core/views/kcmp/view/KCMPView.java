/*
 * Defines a group view named "KCMPView" whose attribute and event objects default to fresh
 * GroupAttr and GroupEvent instances, unless the patch proxy returns a replacement.
 */
package com.kwai.kcmp.core.views.kcmp.view;

import com.kwai.kcmp.core.views.internal.GroupAttr;
import com.kwai.kcmp.core.views.internal.GroupEvent;
import com.kwai.kcmp.core.views.internal.GroupView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public final class KCMPView extends GroupView<GroupAttr, GroupEvent> {
   @Override
   @NotNull
   public String viewName() {
      return "KCMPView";
   }

   @Override
   @NotNull
   public GroupAttr createAttr() {
      // A hot patch may supply the result instead of the default body.
      Object attrInstance = PatchProxy.apply(this, KCMPView.class, "1");
      // Any value other than the PatchProxyResult.class sentinel means a patch handled the call,
      // so it is cast and returned without building a default.
      if (attrInstance != PatchProxyResult.class) {
         return (GroupAttr)attrInstance;
      }

      return new GroupAttr();
   }

   @Override
   @NotNull
   public GroupEvent createEvent() {
      Object eventInstance = PatchProxy.apply(this, KCMPView.class, "2");
      if (eventInstance != PatchProxyResult.class) {
         return (GroupEvent)eventInstance;
      }

      return new GroupEvent();
   }
}
