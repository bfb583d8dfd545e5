/*
 * Styles a KSDialog builder as a bottom panel, following the bottom dialog styling but with panel
 * resources. applyStyle sets panel icon defaults for RATIO_DEFAULT, adds a close-icon hotspot
 * adjustment and installs a CustomerBottomStyleViewState on the standard bottom layout. It also
 * wires bottom in and out animators to the bottom anim view id. applyStyleCustomerLayout leaves
 * the caller's layout in place and adds bold titles plus the same animation wiring. Callers reach
 * both methods through the static Companion field and get their builder back typed as T.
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
public final class KSPanelDialog extends KSDialog {

  /**
   * Sole instance, created through the marker constructor because the plain constructor is
   * private.
   */
  @NotNull
  public static final Companion Companion = new Companion(null);

  public KSPanelDialog(@NotNull KSDialog.Builder builder) {
    super(builder);
  }

  public static final class Companion {
    private Companion() {
    }

    @NotNull
    public final <T extends Builder> T applyStyle(@StyleRes int styleResId, @NotNull T builder) {
      KSDialogInterface.DialogIconSizeInter dialogIconSizeInter;
      // Hook key 1: any result other than PatchProxyResult.class is returned directly, and none of
      // the styling below runs.
      Object applyIntObject = PatchProxy.applyIntObject(Companion.class, "1", this, styleResId, builder);
      if (applyIntObject != PatchProxyResult.class) {
        return (T) applyIntObject;
      }
      Intrinsics.checkNotNullParameter(builder, "builder");
      dialogIconSizeInter = builder.mDialogIconSizeInter;
      // Only RATIO_DEFAULT triggers these icon settings, which use the panel placeholder and panel
      // radius resources. The radius resource fills the first two setIconRadius arguments and 0
      // fills the last two.
      if (dialogIconSizeInter != null && dialogIconSizeInter == DialogIconSizeEnum.RATIO_DEFAULT) {
        builder.setIconScaleType(ImageView.ScaleType.FIT_XY);
        builder.setIconPlaceHolder(R.drawable.widget_bottom_panel_icon_placeholder);
        int radiusRes = R.dimen.widget_bottom_panel_radius;
        builder.setIconRadius(radiusRes, radiusRes, 0, 0);
      }
      // The bottom dialog passes dip2px of 11 and 16 at these positions, and this passes 0 and 0.
      // In place of the bottom radius twice, this passes the panel radius dimension followed by
      // 0.0f.
      Popup.Builder inAnimatorProvider = ((Builder) ((Builder) ((Builder) builder
          .addAdjustStyles(new AdjustCloseIconHotspotStyle())
          .setOnViewStateCallback(new CustomerBottomStyleViewState(styleResId,
              R.layout.dialog_bottom_standard_layout, 0,
              0, ViewUtils
              .dimen(ServiceProvider.getContext(), R.dimen.widget_bottom_panel_radius), 0.0f
          )))
          .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view))
          .setInAnimatorProvider(view -> {
            // Builds the entry animator per view once the key 3 hook declines. The key 4 provider
            // below does the same for the exit animator.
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
      // Throws rather than handing a null builder back.
      Intrinsics.checkNotNullExpressionValue(inAnimatorProvider, "builder.addAdjustStyles<\u2026iew\n          )\n        }");
      return (T) inAnimatorProvider;
    }

    @NotNull
    public final <T extends Builder> T applyStyleCustomerLayout(@NotNull T builder) {
      // Hook key 2. No view state callback or icon setting is applied here, so the caller's own
      // layout and icon choices stay as they are.
      Object applyOneRefs = PatchProxy.applyOneRefs(builder, this, Companion.class, "2");
      if (applyOneRefs != PatchProxyResult.class) {
        return (T) applyOneRefs;
      }
      Intrinsics.checkNotNullParameter(builder, "builder");
      // The bold title adjustment goes in before the close-icon hotspot one. The animators match
      // applyStyle but use hook keys 5 and 6.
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
