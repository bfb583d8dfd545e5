/*
 * Provides a base for modules that meets the whole IKuiklyRenderViewExport interface by sending
 * each method on to the interface's DefaultImpls, so a subclass overrides only what it needs.
 * Every method first offers the call to PatchProxy under its own string key. A void method returns
 * early when PatchProxy returns true. A value method returns PatchProxy's result unless that
 * result is the PatchProxyResult.class sentinel. The class declares no fields, so any state
 * belongs to subclasses.
 */
package com.kwai.kcmp.core.render.android.expand.component.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import bv.OneArgFunction;

import com.kwai.kcmp.core.render.android.IKuiklyRenderContext;
import com.kwai.kcmp.core.render.android.export.IKuiklyRenderShadowExport;
import com.kwai.kcmp.core.render.android.export.IKuiklyRenderViewExport;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import cv.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract even though it declares no abstract methods, so it can only be used through a subclass.
 */
public abstract class KCMPBaseModule implements IKuiklyRenderViewExport {
   @Override
   public void addChild(@NotNull IKuiklyRenderViewExport child, int reuseIndex) {
      // Each method uses its own key, here "5"; the 23 methods in this class use 23 different
      // keys.
      if (PatchProxy.applyVoidObjectInt(KCMPBaseModule.class, "5", this, child, reuseIndex)) {
         return;
      }
      // Not handled by PatchProxy, so the call falls through to DefaultImpls with this as the
      // receiver, the same path every method below takes.
      DefaultImpls.addChild(this, child, reuseIndex);
   }

   @Override
   public void addToParent(@NotNull ViewGroup parent, @NotNull IKuiklyRenderViewExport child, int reuseIndex) {
      if (PatchProxy.applyVoidObjectObjectInt(KCMPBaseModule.class, "3", this, parent, child, reuseIndex)) {
         return;
      }
      DefaultImpls.addToParent(this, parent, child, reuseIndex);
   }

   @Override
   @Nullable
   public Object call(@NotNull String method, @Nullable Object params, @Nullable OneArgFunction<Object, Unit> callback) {
      // Any value other than PatchProxyResult.class, including null, is taken as the handled
      // result and returned as is.
      Object result = PatchProxy.applyThreeRefs(method, params, callback, this, KCMPBaseModule.class, "19");
      if (result != PatchProxyResult.class) {
         return result;
      } else {
         // This overload takes params as Object; a caller whose argument is statically a String
         // gets the String overload further down instead, because Java picks the more specific
         // type.
         return DefaultImpls.call(this, method, params, callback);
      }
   }

   @Override
   @Nullable
   public Object callSync(@NotNull String method, @Nullable String params) {
      Object result = PatchProxy.applyTwoRefs(method, params, this, KCMPBaseModule.class, "20");
      if (result != PatchProxyResult.class) {
         return result;
      } else {
         return DefaultImpls.callSync(this, method, params);
      }
   }

   @Override
   public void drawCommonDecoration(int x, int y, @NotNull Canvas canvas) {
      if (PatchProxy.applyVoidIntIntObject(KCMPBaseModule.class, "7", this, x, y, canvas)) {
         return;
      }
      DefaultImpls.drawCommonDecoration(this, x, y, canvas);
   }

   @Override
   public void drawCommonForegroundDecoration(int x, int y, @NotNull Canvas canvas) {
      if (PatchProxy.applyVoidIntIntObject(KCMPBaseModule.class, "8", this, x, y, canvas)) {
         return;
      }
      DefaultImpls.drawCommonForegroundDecoration(this, x, y, canvas);
   }

   @Override
   @Nullable
   public Activity getActivity() {
      // The handled result is cast to Activity without a type check, so PatchProxy must return an
      // Activity or null here.
      Object result = PatchProxy.apply(this, KCMPBaseModule.class, "17");
      if (result != PatchProxyResult.class) {
         return (Activity)result;
      } else {
         return DefaultImpls.getActivity(this);
      }
   }

   @Override
   @Nullable
   public IKuiklyRenderContext getKuiklyRenderContext() {
      Object result = PatchProxy.apply(this, KCMPBaseModule.class, "15");
      if (result != PatchProxyResult.class) {
         return (IKuiklyRenderContext)result;
      } else {
         return DefaultImpls.getKuiklyRenderContext(this);
      }
   }

   @Override
   public boolean getReusable() {
      Object result = PatchProxy.apply(this, KCMPBaseModule.class, "9");
      if (result != PatchProxyResult.class) {
         // The handled result is cast to Boolean and unboxed, so it must be a non-null Boolean.
         return ((Boolean)result).booleanValue();
      } else {
         return DefaultImpls.getReusable(this);
      }
   }

   @Override
   @Nullable
   public ViewGroup krRootView() {
      Object result = PatchProxy.apply(this, KCMPBaseModule.class, "14");
      if (result != PatchProxyResult.class) {
         return (ViewGroup)result;
      } else {
         return DefaultImpls.krRootView(this);
      }
   }

   @Override
   public void onAddToParent(@NotNull ViewGroup parent) {
      // onAddToParent and onRemoveFromParent receive the parent ViewGroup, while removeFromParent
      // takes no argument; all three only forward after the PatchProxy check.
      if (PatchProxy.applyVoidOneRefs(parent, this, KCMPBaseModule.class, "22")) {
         return;
      }
      DefaultImpls.onAddToParent(this, parent);
   }

   @Override
   public void onDestroy() {
      if (PatchProxy.applyVoid(this, KCMPBaseModule.class, "21")) {
         return;
      }
      DefaultImpls.onDestroy(this);
   }

   @Override
   public void onRemoveFromParent(@NotNull ViewGroup parent) {
      if (PatchProxy.applyVoidOneRefs(parent, this, KCMPBaseModule.class, "23")) {
         return;
      }
      DefaultImpls.onRemoveFromParent(this, parent);
   }

   @Override
   public void removeChild(@NotNull IKuiklyRenderViewExport child) {
      if (PatchProxy.applyVoidOneRefs(child, this, KCMPBaseModule.class, "4")) {
         return;
      }
      DefaultImpls.removeChild(this, child);
   }

   @Override
   public void removeFromParent() {
      if (PatchProxy.applyVoid(this, KCMPBaseModule.class, "2")) {
         return;
      }
      DefaultImpls.removeFromParent(this);
   }

   @Override
   @UiThread
   public boolean resetProp(@NotNull String propKey) {
      Object result = PatchProxy.applyOneRefs(propKey, this, KCMPBaseModule.class, "10");
      if (result != PatchProxyResult.class) {
         return ((Boolean)result).booleanValue();
      } else {
         return DefaultImpls.resetProp(this, propKey);
      }
   }

   @Override
   @UiThread
   public void resetShadow() {
      if (PatchProxy.applyVoid(this, KCMPBaseModule.class, "11")) {
         return;
      }
      DefaultImpls.resetShadow(this);
   }

   @Override
   public void setKuiklyRenderContext(@Nullable IKuiklyRenderContext kuiklyRenderContext) {
      if (PatchProxy.applyVoidOneRefs(kuiklyRenderContext, this, KCMPBaseModule.class, "16")) {
         return;
      }
      DefaultImpls.setKuiklyRenderContext(this, kuiklyRenderContext);
   }

   @Override
   @UiThread
   public boolean setProp(@NotNull String propKey, @NotNull Object propValue) {
      // propKey and propValue are both passed to PatchProxy; a handled Boolean result is returned
      // directly instead of the DefaultImpls result.
      Object result = PatchProxy.applyTwoRefs(propKey, propValue, this, KCMPBaseModule.class, "6");
      if (result != PatchProxyResult.class) {
         return ((Boolean)result).booleanValue();
      } else {
         return DefaultImpls.setProp(this, propKey, propValue);
      }
   }

   @Override
   @UiThread
   public void setShadow(@NotNull IKuiklyRenderShadowExport shadow) {
      if (PatchProxy.applyVoidOneRefs(shadow, this, KCMPBaseModule.class, "12")) {
         return;
      }
      DefaultImpls.setShadow(this, shadow);
   }

   @Override
   public void updateViewPropsComplete() {
      // Uses key "1" and, like the other void methods, does nothing more when PatchProxy returns
      // true.
      if (PatchProxy.applyVoid(this, KCMPBaseModule.class, "1")) {
         return;
      }
      DefaultImpls.updateViewPropsComplete(this);
   }

   @Override
   @NotNull
   public View view() {
      // view() is declared @NotNull, so a handled result must be a non-null View.
      Object result = PatchProxy.apply(this, KCMPBaseModule.class, "13");
      if (result != PatchProxyResult.class) {
         return (View)result;
      } else {
         return DefaultImpls.view(this);
      }
   }

   public KCMPBaseModule(@NotNull Context context) {
      // The context is passed to Intrinsics.p under the name "context" and is not stored, so a
      // subclass that needs it must keep its own reference.
      Intrinsics.p(context, "context");
   }

   @Override
   @Nullable
   public Object call(@NotNull String method, @Nullable String params, @Nullable OneArgFunction<Object, Unit> callback) {
      // Uses key "18", not the "19" of the Object-params overload, so PatchProxy can tell the two
      // call forms apart.
      Object result = PatchProxy.applyThreeRefs(method, params, callback, this, KCMPBaseModule.class, "18");
      if (result != PatchProxyResult.class) {
         return result;
      } else {
         return DefaultImpls.call(this, method, params, callback);
      }
   }
}
