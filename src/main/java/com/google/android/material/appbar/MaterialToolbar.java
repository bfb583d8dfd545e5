/*
 * Toolbar that reads a navigation-icon tint from styled attributes and stores it in W. Every icon
 * passed to setNavigationIcon is routed through B to apply that tint. At construction, a missing
 * or plain-colour background is replaced by a MaterialShapeDrawable carrying that colour and the
 * current elevation. Attach and elevation changes are also forwarded to bb.g_2.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.shape.MaterialShapeDrawable;

public class MaterialToolbar extends Toolbar {

  public static final int a0 = ia.k_2.v;

  @Nullable
  public Integer W;

  public MaterialToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, ia.b_2.M);
  }

  public MaterialToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    // The context is wrapped before reaching the superclass, so it is re-read from getContext for
    // the attribute lookup below.
    super(fb.a_2.c(context, attrs, defStyleAttr, a0), attrs, defStyleAttr);
    context = getContext();
    TypedArray a =
        ThemeEnforcement.h(
            context,
            attrs,
            ia.l_2.E2,
            defStyleAttr,
            a0);

    // The tint is set only when the attribute is present, so otherwise W stays null and icons are
    // left untinted.
    if (a.hasValue(ia.l_2.F2)) {
      setNavigationIconTint(a.getColor(ia.l_2.F2, -1));
    }

    a.recycle();

    A(context);
  }

  public final void A(Context context) {
    // Add a background with an overlay color, and appropriate elevation shadow.
    Drawable background = getBackground();

    // Only a null or ColorDrawable background is replaced; any other drawable is kept as is.
    if (background != null && !(background instanceof ColorDrawable)) {
      return;
    }

    MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable();

    // A null background yields colour 0, which is fully transparent.
    ColorStateList colorStateList =
        ColorStateList.valueOf(background != null ? ((ColorDrawable) background).getColor() : 0);
    materialShapeDrawable.X(colorStateList);
    materialShapeDrawable.M(context);

    float elevation = ViewCompat.getElevation(this);
    materialShapeDrawable.W(elevation);

    ViewCompat.setBackground(this, materialShapeDrawable);
  }

  @Nullable
  public final Drawable B(@Nullable Drawable navigationIcon) {
    // Without a tint, or with a null icon, the input is returned unchanged; otherwise it is
    // wrapped so the tint can be applied.
    if (navigationIcon != null && W != null) {
      navigationIcon = DrawableCompat.wrap(navigationIcon);
      DrawableCompat.setTint(navigationIcon, W);
    }
    return navigationIcon;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    bb.g_2.e(this);
  }

  @RequiresApi(21)
  @Override
  public void setElevation(float elevation) {
    super.setElevation(elevation);

    bb.g_2.d(this, elevation);
  }

  @Override
  public void setNavigationIcon(@Nullable Drawable icon) {
    super.setNavigationIcon(B(icon));
  }

  public void setNavigationIconTint(@ColorInt int navigationIconTint) {
    // Re-setting the current icon runs it through B; with no icon yet, the tint applies to the
    // next one set.
    W = navigationIconTint;

    Drawable navigationIcon = getNavigationIcon();
    if (navigationIcon != null) {
      setNavigationIcon(navigationIcon);
    }
  }
}
