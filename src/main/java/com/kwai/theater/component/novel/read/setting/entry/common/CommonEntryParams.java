/*
 * Mutable holder for one settings entry's display data, with public fields exposed directly to
 * Kotlin through @JvmField.
 */
package com.kwai.theater.component.novel.read.setting.entry.common;

import android.graphics.drawable.Drawable;

import com.kwai.theater.component.novel.read.setting.BackgroundResource;
import com.kwai.theater.component.novel.read.setting.IconResource;
import com.kwai.theater.component.novel.read.setting.TextResource;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommonEntryParams {

  /**
   * Each instance gets its own new resource objects, so entries never share them and these fields
   * start non-null.
   */
  @JvmField @NotNull public IconResource icon = new IconResource();

  @JvmField
  @NotNull public TextResource title = new TextResource();

  @JvmField
  @NotNull public TextResource info = new TextResource();

  /**
   * The info image may come from a Drawable, a URI string or a resource id, each optional.
   */
  @JvmField
  @Nullable public Drawable infoImage;

  @JvmField
  @Nullable public String infoImageUri;

  @JvmField
  @NotNull public BackgroundResource background = new BackgroundResource();

  @JvmField
  @NotNull public IconResource widget = new IconResource();

  /**
   * Entries start enabled and unselected, with no divider and no progress shown.
   */
  @JvmField
  public boolean enabled = true;

  @JvmField
  public boolean selected;

  @JvmField
  public boolean showDivider = false;

  /**
   * 0 is not a valid Android resource id, so it marks that no image resource is set.
   */
  @JvmField
  public int infoImageRes = 0;

  @JvmField
  public boolean showProgress;
}
