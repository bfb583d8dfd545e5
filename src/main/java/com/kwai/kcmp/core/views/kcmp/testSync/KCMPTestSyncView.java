/*
 * Declares a view that builds plain TestSyncAttr and TestSyncEvent objects and lets a caller run a
 * synchronous "testSync" call through its render view, returning that call's result. Each method
 * first asks the patch proxy, which can return a replacement value instead.
 */
package com.kwai.kcmp.core.views.kcmp.testSync;

import com.kwai.kcmp.core.base.DeclarativeBaseView;
import com.kwai.kcmp.core.base.RenderView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KCMPTestSyncView extends DeclarativeBaseView<TestSyncAttr, TestSyncEvent> {
   @Override
   @NotNull
   public String viewName() {
      return "KCMPTestSyncView";
   }

   @Override
   @NotNull
   public TestSyncAttr createAttr() {
      // A hot patch may supply the result instead of the default body.
      Object attrInstance = PatchProxy.apply(this, KCMPTestSyncView.class, "1");
      // PatchProxyResult.class is the sentinel for "no patch handled this"; any other value, null
      // included, is cast and returned in place of the default.
      if (attrInstance != PatchProxyResult.class) {
         return (TestSyncAttr)attrInstance;
      }

      return new TestSyncAttr();
   }

   @Override
   @NotNull
   public TestSyncEvent createEvent() {
      Object eventInstance = PatchProxy.apply(this, KCMPTestSyncView.class, "2");
      if (eventInstance != PatchProxyResult.class) {
         return (TestSyncEvent)eventInstance;
      }

      return new TestSyncEvent();
   }

   @Nullable
   public final Object requestSyncTest() {
      Object result = PatchProxy.apply(this, KCMPTestSyncView.class, "3");
      if (result != PatchProxyResult.class) {
         return result;
      }

      // Gives null while no render view is attached, so callers must handle null; otherwise the
      // fixed name "testSync" and argument "params" go to callMethodSync and its result is passed
      // back.
      RenderView renderView = this.getRenderView();
      return renderView != null ? renderView.callMethodSync("testSync", "params") : null;
   }
}
