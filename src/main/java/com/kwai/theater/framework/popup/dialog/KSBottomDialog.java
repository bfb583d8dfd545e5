/*
 * Styles a KSDialog builder as a bottom sheet through the Companion singleton. applyStyle sets
 * icon defaults for the RATIO_DEFAULT icon size and adds a close-icon hotspot adjustment. It also
 * installs a CustomerBottomStyleViewState on the standard bottom layout and wires in and out
 * animators from PopupAnimatorFactory to the bottom anim view id. applyStyleCustomerLayout keeps
 * the caller's own layout but adds bold titles and the same animation wiring. Both return the
 * result typed as the caller's T, so chaining can continue.
 */
package com.kwai.theater.framework.popup.dialog;

import android.animation.Animator;
import android.widget.ImageView;

import androidx.annotation.StyleRes;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustCloseIconHotspotStyle;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustTitleBoldStyle;
import com.kwai.theater.framework.popup.dialog.callback.CustomerBottomStyleViewState;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@API(level = APIAccessLevel.PUBLIC)
public final class KSBottomDialog extends KSDialog {

  /**
   * Sole shared instance, built through the marker constructor because the no-argument one is
   * private.
   */
  @NotNull
  public static final Companion Companion = new Companion(null);

  public KSBottomDialog(@NotNull KSDialog.Builder builder) {
    super(builder);
  }

  public static final class Companion {
    private Companion() {
    }

    @NotNull
    public final <T extends Builder> T applyStyle(@StyleRes int styleResId, @NotNull T builder) {
      KSDialogInterface.DialogIconSizeInter dialogIconSizeInter;
      // Each entry point first asks PatchProxy under its own key. Any result other than
      // PatchProxyResult.class is returned as is, and the rest of the method does not run.
      Object applyIntObject = PatchProxy.applyIntObject(Companion.class, "1", this, styleResId, builder);
      if (applyIntObject != PatchProxyResult.class) {
        return (T) applyIntObject;
      }
      Intrinsics.checkNotNullParameter(builder, "builder");
      dialogIconSizeInter = builder.mDialogIconSizeInter;
      // Only the RATIO_DEFAULT icon size gets these defaults, and any other or unset size keeps
      // the caller's settings. The radius resource fills the first two arguments of setIconRadius
      // and 0 fills the last two.
      if (dialogIconSizeInter != null && dialogIconSizeInter == DialogIconSizeEnum.RATIO_DEFAULT) {
        builder.setIconScaleType(ImageView.ScaleType.FIT_XY);
        builder.setIconPlaceHolder(R.drawable.widget_bottom_dialog_icon_placeholder);
        int radiusRes = R.dimen.widget_bottom_dialog_radius;
        builder.setIconRadius(radiusRes, radiusRes, 0, 0);
      }
      // Pixel values are read from ServiceProvider's context when the style is applied: dip2px for
      // 11 and 16, then the bottom-dialog radius dimension twice. The casts put the chain back on
      // the Builder type for the next calls.
      Popup.Builder inAnimatorProvider = ((Builder) ((Builder) ((Builder) builder
          .addAdjustStyles(new AdjustCloseIconHotspotStyle())
          .setOnViewStateCallback(new CustomerBottomStyleViewState(
              styleResId, R.layout.dialog_bottom_standard_layout,
              ViewUtils.dip2px(ServiceProvider.getContext(), 11f),
              ViewUtils.dip2px(ServiceProvider.getContext(), 16f),
              ViewUtils.dimen(ServiceProvider.getContext(), R.dimen.widget_bottom_dialog_radius),
              ViewUtils.dimen(ServiceProvider.getContext(), R.dimen.widget_bottom_dialog_radius))))
          .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view))
          .setInAnimatorProvider(view -> {
            // Builds the entry animator for the given view once the key 3 hook declines.
            // onMethodExit is reported only on this normal path.
            Object applyOneRefsWithListener = PatchProxy
                .applyOneRefsWithListener(view, null, Companion.class, "3");
            if (applyOneRefsWithListener != PatchProxyResult.class) {
              return (Animator) applyOneRefsWithListener;
            }
            Animator createBottomDialogInAnimator = PopupAnimatorFactory
                .createBottomDialogInAnimator(view);
            PatchProxy.onMethodExit(Companion.class, "3");
            return createBottomDialogInAnimator;
          }))
          .setOutAnimatorProvider(view -> {
            // Exit counterpart of the provider above, under key 4.
            Object applyOneRefsWithListener = PatchProxy
                .applyOneRefsWithListener(view, null, Companion.class, "4");
            if (applyOneRefsWithListener != PatchProxyResult.class) {
              return (Animator) applyOneRefsWithListener;
            }
            Animator createBottomDialogOutAnimator = PopupAnimatorFactory
                .createBottomDialogOutAnimator(view);
            PatchProxy.onMethodExit(Companion.class, "4");
            return createBottomDialogOutAnimator;
          });
      // Throws if the chain yielded null, rather than returning a null T.
      Intrinsics.checkNotNullExpressionValue(inAnimatorProvider, "builder.addAdjustStyles<\u2026iew\n          )\n        }");
      return (T) inAnimatorProvider;
    }


    @NotNull
    public final <T extends Builder> T applyStyleCustomerLayout(@NotNull T builder) {
      // Uses hook key 2. No view state callback or icon setting happens here, so the layout and
      // icon the caller set up are kept.
      Object applyOneRefs = PatchProxy.applyOneRefs(builder, this, Companion.class, "2");
      if (applyOneRefs != PatchProxyResult.class) {
        return (T) applyOneRefs;
      }
      Intrinsics.checkNotNullParameter(builder, "builder");
      // Adds the bold title adjustment before the close-icon hotspot one. It reuses applyStyle's
      // anim view id and bottom animators under keys 5 and 6.
      Popup.Builder inAnimatorProvider = builder
          .addAdjustStyles(new AdjustTitleBoldStyle())
          .addAdjustStyles(new AdjustCloseIconHotspotStyle())
          .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
          .setInAnimatorProvider(view -> {
            Object applyOneRefsWithListener = PatchProxy
                .applyOneRefsWithListener(view, null, Companion.class, "5");
            if (applyOneRefsWithListener != PatchProxyResult.class) {
              return (Animator) applyOneRefsWithListener;
            }
            Animator createBottomDialogInAnimator = PopupAnimatorFactory
                .createBottomDialogInAnimator(view);
            PatchProxy.onMethodExit(Companion.class, "5");
            return createBottomDialogInAnimator;
          })
          .setOutAnimatorProvider(view -> {
            Object applyOneRefsWithListener = PatchProxy
                .applyOneRefsWithListener(view, null, Companion.class, "6");
            if (applyOneRefsWithListener != PatchProxyResult.class) {
              return (Animator) applyOneRefsWithListener;
            }
            Animator createBottomDialogOutAnimator = PopupAnimatorFactory
                .createBottomDialogOutAnimator(view);
            PatchProxy.onMethodExit(Companion.class, "6");
            return createBottomDialogOutAnimator;
          });
      Intrinsics.checkNotNullExpressionValue(inAnimatorProvider, "builder\n        .addAdju\u2026iew\n          )\n        }");
      return (T) inAnimatorProvider;
    }

    public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }
}
