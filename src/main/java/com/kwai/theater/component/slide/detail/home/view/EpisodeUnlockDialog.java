/*
 * Shows a modal popup that offers to unlock a number of episodes. The caller supplies the
 * positive, negative and close actions as runnables. Callers go through Companion.showDialog,
 * which picks an Activity, stores the runnables, the unlock count and an optional HomePageHelper
 * on a new instance, and then calls show. show builds the popup from the episode_unlock_dialog
 * layout, routes view creation to onViewCreate and records a show event. It keeps
 * HomePageHelper.mRemindDialogShow true while the popup is visible. A button tap dismisses the
 * popup, posts the matching runnable to the UI thread and logs the button label, while the dismiss
 * and cancel callbacks each post the close runnable.
 */
package com.kwai.theater.component.slide.detail.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One instance serves one popup and is registered as both its visibility listener and the click
 * listener for its three views.
 */
public final class EpisodeUnlockDialog
    implements PopupInterface.OnVisibilityListener, View.OnClickListener {

  /**
   * Static entry point; the instance constructor is never called by callers directly, only by
   * showDialog.
   */
  @NotNull
  public static final Companion Companion = new Companion(null);
  /**
   * Posted to the UI thread from the cancel callback and from onDismiss; reading it unset throws
   * UninitializedPropertyAccessException, so it must be assigned before show.
   */
  private Runnable mCloseRunnable;

  @Nullable
  private ImageView mCloseButton;

  @Nullable
  private TextView mDialogTitle;

  /**
   * Optional; when present, its mRemindDialogShow flag follows whether this popup is on screen.
   */
  @Nullable
  private HomePageHelper mHomePageHelper;

  @Nullable
  private TextView mNegativeButton;
  /**
   * Posted when the negative button is tapped; like the other runnables, it must be set before
   * show.
   */
  private Runnable mNegativeRunnable;

  /**
   * Assigned by show and used by onClick to dismiss; while it is null, taps still run runnables
   * but dismiss nothing.
   */
  @Nullable
  private Popup mPopup;

  @Nullable
  private TextView mPositiveButton;
  private Runnable mPositiveRunnable;
  /**
   * Only concatenated into the tip text, so zero or negative values are shown as they are.
   */
  private int mUnlockSize;

  public static final class Companion {

    private Companion() {
    }

    public final void showDialog(@Nullable Activity activity, @NotNull Runnable positiveRunnable, @NotNull Runnable negativeRunnable,
                                 @NotNull Runnable closeRunnable, int unlockSize, @Nullable HomePageHelper homePageHelper) {
      // If PatchProxy reports that it handled the call, the method returns without showing
      // anything.
      if (PatchProxy.isSupport(Companion.class) && PatchProxy.applyVoid(new Object[]{
          activity,
          positiveRunnable,
          negativeRunnable,
          closeRunnable,
          Integer.valueOf(unlockSize),
          homePageHelper
      }, this, Companion.class, "1")) {
        return;
      }
      Intrinsics.checkNotNullParameter(positiveRunnable, "positiveRunnable");
      Intrinsics.checkNotNullParameter(negativeRunnable, "negativeRunnable");
      Intrinsics.checkNotNullParameter(closeRunnable, "closeRunnable");
      // A null activity falls back to the current activity from ActivityContext.
      Activity realActivity = activity == null ? ActivityContext.getInstance().getCurrentOptimizeActivity() : activity;
      // If no activity is found or it is finishing, no popup appears and none of the runnables
      // ever run.
      if (realActivity != null) {
        if (!realActivity.isFinishing()) {
          // All fields are filled before show because onViewCreate reads mUnlockSize and the
          // callbacks read the runnables.
          EpisodeUnlockDialog episodeUnlockDialog = new EpisodeUnlockDialog();
          episodeUnlockDialog.mNegativeRunnable = negativeRunnable;
          episodeUnlockDialog.mPositiveRunnable = positiveRunnable;
          episodeUnlockDialog.mCloseRunnable = closeRunnable;
          episodeUnlockDialog.mUnlockSize = unlockSize;
          episodeUnlockDialog.mHomePageHelper = homePageHelper;
          episodeUnlockDialog.show(realActivity);
        }
      }
    }

    /**
     * Delegates to the private constructor; the marker argument is ignored.
     */
    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }


  /**
   * Records a click on the retain popup with popup type UNLOCK and the tapped button's label as
   * its button text.
   */
  private final void logClickEvent(String text) {
    if (PatchProxy.applyVoidOneRefs(text, this, EpisodeUnlockDialog.class, "6")) {
      return;
    }
    ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_RETAIN_POPUP").setElementParams(ConanLogExpParam.obtain().setPopupType("UNLOCK").setButtonText(text).build()));
  }

  /**
   * Records a show event with the same page, element and popup type as the click event, but
   * without button text.
   */
  private final void logShowEvent() {
    if (PatchProxy.applyVoid(this, EpisodeUnlockDialog.class, "5")) {
      return;
    }
    ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_RETAIN_POPUP").setElementParams(ConanLogExpParam.obtain().setPopupType("UNLOCK").build()));
  }

  @SuppressLint({"SetTextI18n"})
  private final void onViewCreate(View rootView) {
    if (PatchProxy.applyVoidOneRefs(rootView, this, EpisodeUnlockDialog.class, "2")) {
      return;
    }
    // Each button lookup is null-checked, so a layout missing a view just leaves that action
    // unwired.
    this.mNegativeButton = rootView.findViewById(R.id.negative_text);
    if (this.mNegativeButton != null) {
      TextView textView = this.mNegativeButton;
      textView.setOnClickListener(this);
    }
    this.mPositiveButton = rootView.findViewById(R.id.positive_text);
    if (this.mPositiveButton != null) {
      TextView textView2 = this.mPositiveButton;
      textView2.setOnClickListener(this);
    }
    this.mCloseButton = rootView.findViewById(R.id.close_icon);
    if (this.mCloseButton != null) {
      ImageView imageView = this.mCloseButton;
      imageView.setOnClickListener(this);
    }
    this.mDialogTitle = rootView.findViewById(R.id.dialog_title);
    TextView textView3 = this.mDialogTitle;
    if (textView3 != null) {
      // Horizontal gradient from x=0 to 100dp; CLAMP keeps the end colour beyond 100dp, so a wider
      // title stays in the second colour past that point.
      LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, ViewUtils.dip2px(textView3.getContext(), 100.0f), 0.0f, Color.parseColor("#FF8D2C2A"), Color.parseColor("#FF0D020D"), Shader.TileMode.CLAMP);
      // SRC_IN makes the shader colour only where the glyphs are drawn, so the text itself shows
      // the gradient.
      textView3.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      textView3.getPaint().setShader(linearGradient);
      // The paint was changed after the view was set up, so it is redrawn to apply the gradient.
      textView3.invalidate();
    }
    // Unlike the buttons, this lookup is not guarded; checkNotNullExpressionValue throws if the
    // layout lacks the view.
    TextView dialogTipText = (TextView) rootView.findViewById(R.id.dialog_title_unlock_tip);
    Intrinsics.checkNotNullExpressionValue(dialogTipText, "rootView.findViewById(R.\u2026.dialog_title_unlock_tip)");
    // The count sits between two fixed strings; with mUnlockSize 3, the text is the prefix, then
    // 3, then the suffix.
    dialogTipText.setText("\u89e3\u9501" + this.mUnlockSize + "\u96c6");
  }

  private final void show(final Activity activity) {
    if (PatchProxy.applyVoidOneRefs(activity, this, EpisodeUnlockDialog.class, "1")) {
      return;
    }
    // The popup is built and shown in one chain, and mPopup is assigned the value that show
    // returns.
    this.mPopup = new KwaiDialogBuilder(activity, "episodeRetainDialog").setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
      @Override
      public int getLayoutId() {
        return R.layout.episode_unlock_dialog;
      }

      @Override
      public void onViewCreated(@NotNull Popup popup, @NotNull View rootView) {
        if (PatchProxy.applyVoidTwoRefs(popup, rootView, this, EpisodeUnlockDialog$show$1.class, "1")) {
          return;
        }
        Intrinsics.checkNotNullParameter(popup, "popup");
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        // Binding is deferred to onViewCreate, which runs only once the popup has inflated its
        // layout.
        EpisodeUnlockDialog.this.onViewCreate(rootView);
      }
    }).setOnVisibilityListener(this).setOnCancelListener(new Popup.OnCancelListener() {
      @Override
      public final void onCancel(Popup popup, int cancelType) {
        // Cancellation is forwarded to show$lambda$0, which posts the close runnable.
        EpisodeUnlockDialog.show$lambda$0(EpisodeUnlockDialog.this, popup, cancelType);
      }
    }).show(new PopupInterface.OnVisibilityListener() {
      @Override
      public void onDiscard(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onDiscard(popup);
      }

      @Override
      public void onDismiss(@NotNull Popup popup, int type) {
        if (PatchProxy.applyVoidObjectInt(EpisodeUnlockDialog$show$3.class, "2", this, popup, type)) {
          return;
        }
        Intrinsics.checkNotNullParameter(popup, "popup");
        PopupInterface.OnVisibilityListener.super.onDismiss(popup, type);
        // Clearing the flag on dismiss pairs with setting it in onShow.
        HomePageHelper homePageHelper = EpisodeUnlockDialog.this.mHomePageHelper;
        if (homePageHelper != null) {
          homePageHelper.mRemindDialogShow = false;
        }
      }

      @Override
      public void onDismissBeforeAnim(Popup popup, int type) {
        PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, type);
      }

      @Override
      public void onPending(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onPending(popup);
      }

      @Override
      public void onShow(@NotNull Popup popup) {
        if (PatchProxy.applyVoidOneRefs(popup, this, EpisodeUnlockDialog$show$3.class, "1")) {
          return;
        }
        Intrinsics.checkNotNullParameter(popup, "popup");
        PopupInterface.OnVisibilityListener.super.onShow(popup);
        // Sets the shared flag so HomePageHelper can tell this popup is on screen.
        HomePageHelper homePageHelper = EpisodeUnlockDialog.this.mHomePageHelper;
        if (homePageHelper != null) {
          homePageHelper.mRemindDialogShow = true;
        }
      }

      @Override
      public void onShowAfterAnim(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
      }
    });
    // Logged right after show is requested, not after any show animation.
    logShowEvent();
  }

  /**
   * Handles popup cancellation for one instance by posting its close runnable; cancelType is not
   * read.
   */
  private static final void show$lambda$0(EpisodeUnlockDialog this$0, Popup popup, int cancelType) {
    if (PatchProxy.applyVoidObjectObjectIntWithListener(EpisodeUnlockDialog.class, "7", null, this$0, popup, cancelType)) {
      return;
    }
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Intrinsics.checkNotNullParameter(popup, "popup");
    Runnable runnable = this$0.mCloseRunnable;
    if (runnable == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mCloseRunnable");
      runnable = null;
    }
    Utils.runOnUiThread(runnable);
    PatchProxy.onMethodExit(EpisodeUnlockDialog.class, "7");
  }


  @Override // android.view.View.OnClickListener
  public void onClick(@Nullable View v) {
    String string;
    Runnable runnable = null;

    if (PatchProxy.applyVoidOneRefs(v, this, EpisodeUnlockDialog.class, "4")) {
      return;
    }
    // A null view yields a null id, which matches no branch and returns without logging.
    Integer valueOf = v == null ? null : Integer.valueOf(v.getId());
    int negative_text = R.id.negative_text;
    if (valueOf != null && valueOf.intValue() == negative_text) {
      // The popup is dismissed before the action runs; the runnable is posted to the UI thread,
      // not run inline.
      Popup popup = this.mPopup;
      if (popup != null) {
        popup.dismiss();
      }
      Runnable runnable2 = this.mNegativeRunnable;
      if (runnable2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mNegativeRunnable");
      } else {
        runnable = runnable2;
      }
      Utils.runOnUiThread(runnable);
      // The label comes from string resources, so the logged button text follows the current
      // locale.
      string = v.getContext().getString(R.string.episode_collection_retain_dialog_negative_text);
      Intrinsics.checkNotNullExpressionValue(string, "v.context.getString(R.st\u2026ain_dialog_negative_text)");
    } else {
      int positive_text = R.id.positive_text;
      if (valueOf != null && valueOf.intValue() == positive_text) {
        Popup popup2 = this.mPopup;
        if (popup2 != null) {
          popup2.dismiss();
        }
        Runnable runnable3 = this.mPositiveRunnable;
        if (runnable3 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mPositiveRunnable");
        } else {
          runnable = runnable3;
        }
        Utils.runOnUiThread(runnable);
        // The positive branch mirrors the negative one but uses its own runnable and label.
        string = v.getContext().getString(R.string.episode_unlock_positive_text);
        Intrinsics.checkNotNullExpressionValue(string, "v.context.getString(R.st\u2026ode_unlock_positive_text)");
      } else {
        int close_icon = R.id.close_icon;
        // Taps on any other view are ignored.
        if (valueOf == null || valueOf.intValue() != close_icon) {
          return;
        }
        Popup popup3 = this.mPopup;
        if (popup3 == null) {
          return;
        }
        // The close icon only dismisses; no click event is logged and no runnable is run here
        // directly.
        popup3.dismiss();
        return;
      }
    }
    logClickEvent(string);
  }

  @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnVisibilityListener
  public void onDismiss(@NotNull Popup popup, int type) {
    if (PatchProxy.applyVoidObjectInt(EpisodeUnlockDialog.class, "3", this, popup, type)) {
      return;
    }
    Intrinsics.checkNotNullParameter(popup, "popup");
    PopupInterface.OnVisibilityListener.super.onDismiss(popup, type);
    Runnable runnable = this.mCloseRunnable;
    if (runnable == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mCloseRunnable");
      runnable = null;
    }
    Utils.runOnUiThread(runnable);
  }

  @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnVisibilityListener
  public void onDiscard(Popup popup) {
    // The remaining visibility callbacks only defer to the interface defaults and add no
    // behaviour.
    PopupInterface.OnVisibilityListener.super.onDiscard(popup);
  }

  @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnVisibilityListener
  public void onDismissBeforeAnim(Popup popup, int type) {
    PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, type);
  }

  @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnVisibilityListener
  public void onPending(Popup popup) {
    PopupInterface.OnVisibilityListener.super.onPending(popup);
  }

  @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnVisibilityListener
  public void onShow(Popup popup) {
    PopupInterface.OnVisibilityListener.super.onShow(popup);
  }

  @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnVisibilityListener
  public void onShowAfterAnim(Popup popup) {
    PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
  }
}
