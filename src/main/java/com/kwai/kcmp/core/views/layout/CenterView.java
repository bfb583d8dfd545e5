/*
 * Builds a layout container that centers its children along both axes. During willInit it runs the
 * parent's setup, then applies centering through an attr block; its attribute and event objects
 * are plain ContainerAttr and Event. Each method and the lambda first consult the patch proxy.
 */
package com.kwai.kcmp.core.views.layout;

import com.kwai.kcmp.core.base.ContainerAttr;
import com.kwai.kcmp.core.base.event.Event;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class CenterView extends LayoutView<ContainerAttr, Event> {
   @Override
   public void willInit() {
      // A hot patch may take over this call entirely.
      if (PatchProxy.applyVoid(this, CenterView.class, "1")) {
         return;
      }

      // The parent's init runs before the centering block is applied.
      super.willInit();
      // Center the children on both axes.
      this.attr(attr -> {
         Object patched = PatchProxy.applyOneRefsWithListener(attr, null, CenterView.class, "4");
         if (patched != PatchProxyResult.class) {
            return (Unit)patched;
         }

         attr.justifyContentCenter();
         attr.alignItemsCenter();
         Unit result = Unit.INSTANCE;
         // Exit notice is reached only on the unpatched path, since a patched result returns early
         // above.
         PatchProxy.onMethodExit(CenterView.class, "4");
         return result;
      });
   }

   @Override
   @NotNull
   public ContainerAttr createAttr() {
      Object attrInstance = PatchProxy.apply(this, CenterView.class, "2");
      if (attrInstance != PatchProxyResult.class) {
         return (ContainerAttr)attrInstance;
      }

      return new ContainerAttr();
   }

   @Override
   @NotNull
   public Event createEvent() {
      Object eventInstance = PatchProxy.apply(this, CenterView.class, "3");
      if (eventInstance != PatchProxyResult.class) {
         return (Event)eventInstance;
      }

      return new Event();
   }
}
