/*
 * Base for layout containers; subclasses that do not override viewName report "KRView", as
 * CenterView does.
 */
package com.kwai.kcmp.core.views.layout;

import com.kwai.kcmp.core.base.ContainerAttr;
import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.kcmp.core.base.event.Event;

import org.jetbrains.annotations.NotNull;

public abstract class LayoutView<A extends ContainerAttr, E extends Event> extends ViewContainer<A, E> {
   @Override
   @NotNull
   public String viewName() {
      return "KRView";
   }
}
