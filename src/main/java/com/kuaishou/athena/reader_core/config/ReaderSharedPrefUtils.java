/*
 * Keeps the reader's settings (font and title sizes, line spacing, brightness, skin, page-turn
 * animation, keep-screen-on level, guide flags, touch and volume-key options) in one
 * SharedPreferences file, through a single process-wide instance. initSharePref creates that
 * instance and binds it to the file; getInstance only works after that, otherwise it throws. Each
 * getter and setter maps one fixed key to the inherited getX/putX helpers, with a default for an
 * absent key. Every method first offers its call to PatchProxy and uses that outcome instead of
 * its own body whenever one is given.
 */
package com.kuaishou.athena.reader_core.config;

import android.content.Context;

import com.kuaishou.athena.reader_core.utils.SharedPrefUtil;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReaderSharedPrefUtils extends SharedPrefUtil {

  /**
   * Holds the static logic; the outer static getInstance and initSharePref only delegate to it.
   */
  @NotNull
  public static final Companion Companion = new Companion(null);

  /**
   * Name of the preferences file, read only by initSharePref when binding the instance.
   */
  @Nullable
  private static String SHARE_PREF_FILE = "TyAppPrefs";

  /**
   * Stays null until initSharePref succeeds, and getInstance throws while it is null.
   */
  @Nullable
  private static ReaderSharedPrefUtils instance;

  @JvmStatic
  @NotNull
  public static final ReaderSharedPrefUtils getInstance() {
    // A non-PatchProxyResult.class result is returned as the instance; otherwise the call falls
    // through to the Companion.
    Object apply = PatchProxy.apply(null, ReaderSharedPrefUtils.class, "33");
    if (apply != PatchProxyResult.class) {
      return (ReaderSharedPrefUtils) apply;
    }
    return Companion.getInstance();
  }

  @JvmStatic
  public static final void initSharePref(@NotNull Context context) {
    if (PatchProxy.applyVoidOneRefs(context, null, ReaderSharedPrefUtils.class, "34")) {
      return;
    }
    Companion.initSharePref(context);
  }

  /**
   * The caller chooses the key, so each gear lives under whatever key it passes; -1 comes back
   * when nothing was saved under it, separating "unset" from a real gear.
   */
  public final int getAutoReadSpeedGear(@NotNull String key) {
    Object applyOneRefs = PatchProxy.applyOneRefs(key, this, ReaderSharedPrefUtils.class, "26");
    if (applyOneRefs != PatchProxyResult.class) {
      return ((Number) applyOneRefs).intValue();
    }
    Intrinsics.checkNotNullParameter(key, "key");
    return getInt(key, -1);
  }

  public final boolean getEnableVolumeTurnPage() {
    Object apply = PatchProxy.apply(this, ReaderSharedPrefUtils.class, "21");
    if (apply != PatchProxyResult.class) {
      return ((Boolean) apply).booleanValue();
    }
    return getBoolean("enable_volume_turn_page", false);
  }

  public final int getFontSize() {
    Object apply = PatchProxy.apply(this, ReaderSharedPrefUtils.class, "1");
    if (apply != PatchProxyResult.class) {
      return ((Number) apply).intValue();
    }
    // Shares its default with getTitleFontSize but uses its own key, so the two sizes change
    // independently.
    return getInt("get_font_size", ReaderConfigWrapper.TEXT_SIZE_DEFAULT);
  }

  @NotNull
  public final ReaderKeepScreenOnConfig getKeepScreenOnLevel() {
    Object apply = PatchProxy.apply(this, ReaderSharedPrefUtils.class, "23");
    if (apply != PatchProxyResult.class) {
      return (ReaderKeepScreenOnConfig) apply;
    }
    // The level is stored as the int from getTime() and mapped back through
    // ReaderKeepScreenOnConfig.Companion.get; -1 is passed when nothing has been saved.
    return ReaderKeepScreenOnConfig.Companion.get(getInt("reader_keep_screen_on_level", -1));
  }

  public final int getLastDaySkin() {
    Object apply = PatchProxy.apply(this, ReaderSharedPrefUtils.class, "19");
    if (apply != PatchProxyResult.class) {
      return ((Number) apply).intValue();
    }
    // Returns -1 until setLastDaySkin writes a value; this key is separate from skin_type.
    return getInt("last_day_skin_type", -1);
  }

  public final float getLineSpacingMultiplier() {
    Object apply = PatchProxy.apply(this, ReaderSharedPrefUtils.class, "10");
    if (apply != PatchProxyResult.class) {
      return ((Number) apply).floatValue();
    }
    return getFloat("lineSpacingMultiplier", 2.1f);
  }

  public final int getReaderPagerAnim() {
    Object apply = PatchProxy.apply(this, ReaderSharedPrefUtils.class, "4");
    if (apply != PatchProxyResult.class) {
      return ((Number) apply).intValue();
    }
    // Example: nothing stored gives COVER without a write; stored NONE rewrites the key to COVER
    // and returns COVER; any other stored value is returned as saved.
    int anim = ReaderConfigWrapper.PAGER_ANIM_COVER;
    int savedAnim = getInt("Reader_Pager_Anim", anim);
    // 已保存的“无动画”会被改存为覆盖翻页
    if (savedAnim == ReaderConfigWrapper.PAGER_ANIM_NONE) {
      saveReaderPagerAnim(anim);
    } else {
      anim = savedAnim;
    }
    return anim;
  }

  public final float getScreenLight() {
    Object apply = PatchProxy.apply(this, ReaderSharedPrefUtils.class, "12");
    if (apply != PatchProxyResult.class) {
      return ((Number) apply).floatValue();
    }
    // -1.0f means no brightness was saved, so callers can tell that apart from any stored level.
    return getFloat("screenLight", -1.0f);
  }

  public final int getSkin() {
    Object apply = PatchProxy.apply(this, ReaderSharedPrefUtils.class, "14");
    if (apply != PatchProxyResult.class) {
      return ((Number) apply).intValue();
    }
    // Skin value 1 is used until setSkin stores another.
    return getInt("skin_type", 1);
  }

  public final int getTitleFontSize() {
    Object apply = PatchProxy.apply(this, ReaderSharedPrefUtils.class, "2");
    if (apply != PatchProxyResult.class) {
      return ((Number) apply).intValue();
    }
    return getInt("titleFontSize", ReaderConfigWrapper.TEXT_SIZE_DEFAULT);
  }

  public final boolean isClassifyTabShowGuide() {
    Object apply = PatchProxy.apply(this, ReaderSharedPrefUtils.class, "31");
    if (apply != PatchProxyResult.class) {
      return ((Boolean) apply).booleanValue();
    }
    return getBoolean("isClassifyTabShowGuide", false);
  }

  public final boolean isEyeMaskOn() {
    Object apply = PatchProxy.apply(this, ReaderSharedPrefUtils.class, "7");
    if (apply != PatchProxyResult.class) {
      return ((Boolean) apply).booleanValue();
    }
    return getBoolean("isEyeMaskOn", false);
  }

  public final boolean isShowGuide() {
    Object apply = PatchProxy.apply(this, ReaderSharedPrefUtils.class, "5");
    if (apply != PatchProxyResult.class) {
      return ((Boolean) apply).booleanValue();
    }
    return getBoolean("isShowGuide", false);
  }

  public final boolean isSingleTouchMode() {
    Object apply = PatchProxy.apply(this, ReaderSharedPrefUtils.class, "17");
    if (apply != PatchProxyResult.class) {
      return ((Boolean) apply).booleanValue();
    }
    return getBoolean("is_single_touch_mode", false);
  }

  public final boolean isUpdateUser() {
    Object apply = PatchProxy.apply(this, ReaderSharedPrefUtils.class, "29");
    if (apply != PatchProxyResult.class) {
      return ((Boolean) apply).booleanValue();
    }
    return getBoolean("isUpdateUser", false);
  }

  public final boolean isVoiceShowGuide() {
    Object apply = PatchProxy.apply(this, ReaderSharedPrefUtils.class, "27");
    if (apply != PatchProxyResult.class) {
      return ((Boolean) apply).booleanValue();
    }
    // Both must hold: while isUpdateUser is false this returns false whatever was saved; once it
    // is true and isVoiceShowGuide was never written, the default true is returned.
    return isUpdateUser() && getBoolean("isVoiceShowGuide", true);
  }

  public final void saveReaderPagerAnim(int anim) {
    if (PatchProxy.applyVoidInt(ReaderSharedPrefUtils.class, "9", this, anim)) {
      return;
    }
    // Same key that getReaderPagerAnim reads, and getReaderPagerAnim calls this itself to replace
    // a stored NONE.
    putInt("Reader_Pager_Anim", anim);
  }

  public final void setAutoReadSpeedGear(@NotNull String key, int gear) {
    if (PatchProxy.applyVoidObjectInt(ReaderSharedPrefUtils.class, "25", this, key, gear)) {
      return;
    }
    Intrinsics.checkNotNullParameter(key, "key");
    // Written under the caller's key, which is the one getAutoReadSpeedGear must be given to read
    // it back.
    putInt(key, gear);
  }

  public final void setClassifyTabShowGuide(boolean show) {
    if (PatchProxy.applyVoidBoolean(ReaderSharedPrefUtils.class, "32", this, show)) {
      return;
    }
    putBoolean("isClassifyTabShowGuide", show);
  }

  public final void setEnableVolumeTurnPage(boolean enable) {
    if (PatchProxy.applyVoidBoolean(ReaderSharedPrefUtils.class, "22", this, enable)) {
      return;
    }
    putBoolean("enable_volume_turn_page", enable);
  }

  public final void setEyeMaskOn(boolean on) {
    if (PatchProxy.applyVoidBoolean(ReaderSharedPrefUtils.class, "8", this, on)) {
      return;
    }
    putBoolean("isEyeMaskOn", on);
  }

  public final void setFontSize(int fontSize) {
    if (PatchProxy.applyVoidInt(ReaderSharedPrefUtils.class, "16", this, fontSize)) {
      return;
    }
    putInt("get_font_size", fontSize);
  }

  public final void setKeepScreenOnLevel(@NotNull ReaderKeepScreenOnConfig readerKeepScreenOnConfig) {
    if (PatchProxy.applyVoidOneRefs(readerKeepScreenOnConfig, this, ReaderSharedPrefUtils.class, "24")) {
      return;
    }
    Intrinsics.checkNotNullParameter(readerKeepScreenOnConfig, "value");
    // Only the time int is persisted, so a value round-trips only as far as Companion.get maps
    // that int back to a config.
    putInt("reader_keep_screen_on_level", readerKeepScreenOnConfig.getTime());
  }

  public final void setLastDaySkin(int skin) {
    if (PatchProxy.applyVoidInt(ReaderSharedPrefUtils.class, "20", this, skin)) {
      return;
    }
    putInt("last_day_skin_type", skin);
  }

  public final void setLineSpacingMultiplier(float multiplier) {
    if (PatchProxy.applyVoidFloat(ReaderSharedPrefUtils.class, "11", this, multiplier)) {
      return;
    }
    putFloat("lineSpacingMultiplier", multiplier);
  }

  public final void setScreenLight(float light) {
    if (PatchProxy.applyVoidFloat(ReaderSharedPrefUtils.class, "13", this, light)) {
      return;
    }
    putFloat("screenLight", light);
  }

  public final void setShowGuide(boolean show) {
    if (PatchProxy.applyVoidBoolean(ReaderSharedPrefUtils.class, "6", this, show)) {
      return;
    }
    putBoolean("isShowGuide", show);
  }

  public final void setSingleTouchMode(boolean singleTouch) {
    if (PatchProxy.applyVoidBoolean(ReaderSharedPrefUtils.class, "18", this, singleTouch)) {
      return;
    }
    putBoolean("is_single_touch_mode", singleTouch);
  }

  public final void setSkin(int skin) {
    if (PatchProxy.applyVoidInt(ReaderSharedPrefUtils.class, "15", this, skin)) {
      return;
    }
    putInt("skin_type", skin);
  }

  public final void setTitleFontSize(int fontSize) {
    if (PatchProxy.applyVoidInt(ReaderSharedPrefUtils.class, "3", this, fontSize)) {
      return;
    }
    putInt("titleFontSize", fontSize);
  }

  public final void setUpdateUser(boolean updateUser) {
    if (PatchProxy.applyVoidBoolean(ReaderSharedPrefUtils.class, "30", this, updateUser)) {
      return;
    }
    putBoolean("isUpdateUser", updateUser);
  }

  public final void setVoiceShowGuide(boolean show) {
    if (PatchProxy.applyVoidBoolean(ReaderSharedPrefUtils.class, "28", this, show)) {
      return;
    }
    putBoolean("isVoiceShowGuide", show);
  }

  public static final class Companion {
    private Companion() {
    }

    @JvmStatic
    @NotNull
    public final ReaderSharedPrefUtils getInstance() {
      // PatchProxy may supply the instance; otherwise the static field is used.
      Object apply = PatchProxy.apply(this, Companion.class, "1");
      if (apply != PatchProxyResult.class) {
        return (ReaderSharedPrefUtils) apply;
      }
      ReaderSharedPrefUtils readerSharedPrefUtils = ReaderSharedPrefUtils.instance;
      // Intrinsics.checkNotNull throws a NullPointerException when initSharePref has not yet
      // created the instance.
      Intrinsics.checkNotNull(readerSharedPrefUtils);
      return readerSharedPrefUtils;
    }

    @JvmStatic
    public final void initSharePref(@NotNull Context context) {
      if (PatchProxy.applyVoidOneRefs(context, this, Companion.class, "2")) {
        return;
      }
      Intrinsics.checkNotNullParameter(context, "context");
      // Any Throwable raised while creating or binding is dropped without being reported, so the
      // caller gets no signal of failure.
      try {
        // Only the first call creates and binds the instance; later calls, even with another
        // Context, keep the existing one.
        if (ReaderSharedPrefUtils.instance == null) {
          ReaderSharedPrefUtils.instance = new ReaderSharedPrefUtils();
          ReaderSharedPrefUtils readerSharedPrefUtils = ReaderSharedPrefUtils.instance;
          if (readerSharedPrefUtils != null) {
            // Mode 0 is Context.MODE_PRIVATE; sharedPreferences is the inherited field that every
            // getX/putX helper reads and writes.
            readerSharedPrefUtils.sharedPreferences = context.getSharedPreferences(ReaderSharedPrefUtils.SHARE_PREF_FILE, 0);
          }
        }
      } catch (Throwable unused) {
      }
    }

    /**
     * Delegates to the private constructor; the static Companion field is built through it with
     * null.
     */
    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }
}
