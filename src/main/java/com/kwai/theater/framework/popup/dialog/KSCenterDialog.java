/*
 * Styles a KSDialog builder as a centred dialog. applyStyle adds the centre simple adjustment and
 * a CenterSimpleStyleViewState on the standard centre layout, choosing the button type from which
 * button texts are set.
 */
package com.kwai.theater.framework.popup.dialog;

import android.text.TextUtils;

import androidx.annotation.StyleRes;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustCenterSimpleStyle;
import com.kwai.theater.framework.popup.dialog.callback.CenterSimpleStyleViewState;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

@API(level = APIAccessLevel.PUBLIC)
public final class KSCenterDialog extends KSDialog {

  @NotNull
  public static final Companion Companion = new Companion(null);

  public KSCenterDialog(@NotNull KSDialog.Builder builder) {
    super(builder);
  }

  /** The companion's applyStyle as Kotlin callers name it, KSCenterDialog.applyStyle. */
  @NotNull
  public static <T extends Builder> T applyStyle(@StyleRes int styleResId, @NotNull T builder) {
    return Companion.applyStyle(styleResId, builder);
  }

  @API(level = APIAccessLevel.PUBLIC)
  public static final class Companion {
    private Companion() {
    }

    @NotNull
    public final <T extends Builder> T applyStyle(@StyleRes int styleResId, @NotNull T builder) {
      // A hook result under key 1 other than PatchProxyResult.class replaces all of the styling
      // below.
      Object result = PatchProxy.applyIntObject(Companion.class, "1", this, styleResId, builder);
      // A positive or a negative button alone gives SINGLE. Both buttons or none give UNEXACT.
      return result != PatchProxyResult.class ? (T) result
          : (T) builder
              .addAdjustStyles(new AdjustCenterSimpleStyle())
              .setOnViewStateCallback(new CenterSimpleStyleViewState(
                  styleResId, R.layout.popup_center_dialog_standard_layout,
                  TextUtils.isEmpty(builder.getPositiveText()) != TextUtils.isEmpty(
                      builder.getNegativeText()) ? CenterSimpleStyleViewState.ButtonType.SINGLE :
                      CenterSimpleStyleViewState.ButtonType.UNEXACT
              ));
    }

    public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }
}
