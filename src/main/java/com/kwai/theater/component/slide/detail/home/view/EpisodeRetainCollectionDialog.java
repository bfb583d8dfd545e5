/*
 * Shows a retention popup with three choices, each mapped to a caller runnable: leave, collect and
 * leave, or close. Companion.showCollectionDialog resolves an Activity, fills a new instance and
 * calls show, which builds the popup; the builder's view callback runs onViewCreate to wire the
 * three controls to onClick. onClick dismisses the popup and runs the matching runnable through
 * Utils.runOnUiThread, and cancelling the popup runs mCloseRunnable just as the close icon does. A
 * listener passed to show keeps HomePageHelper.mRemindDialogShow true while the popup is up, and a
 * show event tagged TUBE is logged after the popup is requested.
 */
package com.kwai.theater.component.slide.detail.home.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike EpisodeRetainCoinDialog, it carries no amount or timer and always logs popup type TUBE.
 */
public final class EpisodeRetainCollectionDialog implements PopupInterface.OnVisibilityListener, View.OnClickListener {

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Run by the close icon and by popup cancel.
     */
    @Nullable
    private Runnable mCloseRunnable;

    /**
     * Run by the collection button.
     */
    @Nullable
    private Runnable mCollectionAndExitRunnable;

    @Nullable
    private TextView mCloseButtonWithCollection;

    @Nullable
    private TextView mDialogTitle;

    @Nullable
    private ImageView mCloseButton;

    @Nullable
    private TextView mNegativeButton;

    /**
     * Set from the builder's show result; each click branch dismisses through it only when it is
     * non-null.
     */
    @Nullable
    private Popup mPopup;

    /**
     * Run by the negative text.
     */
    @Nullable
    private Runnable mExitRunnable;

    /**
     * Receives mRemindDialogShow updates from the show listener; null skips them.
     */
    @Nullable
    private HomePageHelper mHomePageHelper;

    public static final class Companion {
        private Companion() {
        }

        /**
         * An explicit activity is preferred; otherwise the current one from ActivityContext is
         * taken. The call ends quietly if none exists or the chosen one is finishing.
         */
        public final void showCollectionDialog(@Nullable Activity activity, @Nullable Runnable exitRunnable, @Nullable Runnable collectionAndExitRunnable, @Nullable Runnable closeRunnable, @Nullable HomePageHelper homePageHelper) {
            // When the patch proxy reports the call as handled, the body is skipped; each method
            // here starts with such a check.
            if (PatchProxy.isSupport(Companion.class) && PatchProxy.applyVoid(new Object[]{activity, exitRunnable, collectionAndExitRunnable, closeRunnable, homePageHelper}, this, Companion.class, "1")) {
                return;
            }
            if (activity == null) {
                activity = ActivityContext.getInstance().getCurrentOptimizeActivity();
            }
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // A fresh instance each time. Fields are filled before show because the view callback
            // and listeners read them.
            EpisodeRetainCollectionDialog episodeRetainCollectionDialog = new EpisodeRetainCollectionDialog();
            episodeRetainCollectionDialog.mExitRunnable = exitRunnable;
            episodeRetainCollectionDialog.mCollectionAndExitRunnable = collectionAndExitRunnable;
            episodeRetainCollectionDialog.mCloseRunnable = closeRunnable;
            episodeRetainCollectionDialog.mHomePageHelper = homePageHelper;
            episodeRetainCollectionDialog.show(activity);
        }
    }

    /**
     * Click event with fixed page and element names and popup type TUBE; the button text is the
     * localized label passed in by onClick.
     */
    private final void logClickEvent(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, EpisodeRetainCollectionDialog.class, "5")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_RETAIN_POPUP").setElementParams(ConanLogExpParam.obtain().setPopupType("TUBE").setButtonText(str).build()));
    }

    /**
     * Show event with the same names and type as the clicks, so shows and clicks can be matched.
     */
    private final void logShowEvent() {
        if (PatchProxy.applyVoid(this, EpisodeRetainCollectionDialog.class, "4")) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_RETAIN_POPUP").setElementParams(ConanLogExpParam.obtain().setPopupType("TUBE").build()));
    }

    /**
     * Called from the view callback with the inflated root. Missing views are skipped through null
     * checks, and a missing title ends setup early, after all listeners are already bound.
     */
    private final void onViewCreate(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, EpisodeRetainCollectionDialog.class, "2")) {
            return;
        }
        TextView textView = (TextView) view.findViewById(R.id.negative_text);
        this.mNegativeButton = textView;
        if (textView != null) {
            // The three controls share one listener, and onClick separates them by id.
            textView.setOnClickListener(this);
        }
        TextView textView2 = (TextView) view.findViewById(R.id.collection_button);
        this.mCloseButtonWithCollection = textView2;
        if (textView2 != null) {
            textView2.setOnClickListener(this);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.close_icon);
        this.mCloseButton = imageView;
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        TextView textView3 = (TextView) view.findViewById(R.id.dialog_title_1);
        this.mDialogTitle = textView3;
        if (textView3 == null) {
            return;
        }
        // Paint the title text with a horizontal gradient
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, ViewUtils.dip2px(textView3.getContext(), 100.0f), 0.0f, Color.parseColor("#FF8D2C2A"), Color.parseColor("#FF0D020D"), Shader.TileMode.CLAMP);
        // The gradient spans 100dp here, narrower than the coin dialog's 165dp. CLAMP keeps the
        // end color beyond that width, SRC_IN limits it to the glyphs, and invalidate repaints.
        textView3.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        textView3.getPaint().setShader(linearGradient);
        textView3.invalidate();
    }

    /**
     * Same popup setup as the coin dialog but with the collection layout. This object is the
     * builder's listener with default behaviour, while the anonymous listener given to show does
     * the helper bookkeeping.
     */
    private final void show(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, EpisodeRetainCollectionDialog.class, "1")) {
            return;
        }
        this.mPopup = new KwaiDialogBuilder(activity, "episodeRetainDialog").setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.episode_collection_retain_dialog;
            }

            @Override
            public void onViewCreated(@NotNull Popup popup, @NotNull View rootView) {
                if (PatchProxy.applyVoidTwoRefs(popup, rootView, this, EpisodeRetainCollectionDialog$show$1.class, "1")) {
                    return;
                }
                // Binds views on the outer instance once the layout is inflated.
                EpisodeRetainCollectionDialog.this.onViewCreate(rootView);
            }
        }).setBackground(new ColorDrawable(Color.parseColor("#CC000000"))).setOnVisibilityListener(this).setOnCancelListener((popup, type) -> onPopupCancel(this, popup, type)).show(new PopupInterface.OnVisibilityListener() {
            @Override
            public void onDismiss(@NotNull Popup popup, int type) {
                if (PatchProxy.applyVoidObjectInt(EpisodeRetainCollectionDialog$show$3.class, "2", this, popup, type)) {
                    return;
                }
                PopupInterface.OnVisibilityListener.super.onDismiss(popup, type);
                HomePageHelper homePageHelper = EpisodeRetainCollectionDialog.this.mHomePageHelper;
                if (homePageHelper == null) {
                    return;
                }
                // Cleared after the default dismiss handling, so HomePageHelper sees no retain
                // popup showing.
                homePageHelper.mRemindDialogShow = false;
            }

            @Override
            public void onShow(@NotNull Popup popup) {
                if (PatchProxy.applyVoidOneRefs(popup, this, EpisodeRetainCollectionDialog$show$3.class, "1")) {
                    return;
                }
                PopupInterface.OnVisibilityListener.super.onShow(popup);
                HomePageHelper homePageHelper = EpisodeRetainCollectionDialog.this.mHomePageHelper;
                if (homePageHelper == null) {
                    return;
                }
                // Set once shown, pairing with the dismiss handler above.
                homePageHelper.mRemindDialogShow = true;
            }

            @Override
            public void onDiscard(Popup popup) {
                PopupInterface.OnVisibilityListener.super.onDiscard(popup);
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
            public void onShowAfterAnim(Popup popup) {
                PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
            }
        });
        // Logged as soon as the builder's show returns, not from onShow.
        logShowEvent();
    }

    /**
     * Cancelling behaves like the close icon: mCloseRunnable is run through Utils.runOnUiThread
     * and no click is logged.
     */
    private static final void onPopupCancel(EpisodeRetainCollectionDialog this$0, Popup popup, int type) {
        if (PatchProxy.applyVoidObjectObjectIntWithListener(EpisodeRetainCollectionDialog.class, "6", (Object) null, this$0, popup, type)) {
            return;
        }
        Utils.runOnUiThread(this$0.mCloseRunnable);
        PatchProxy.onMethodExit(EpisodeRetainCollectionDialog.class, "6");
    }

    @Override
    public void onClick(@Nullable final View view) {
        String string;
        String string2;
        if (PatchProxy.applyVoidOneRefs(view, this, EpisodeRetainCollectionDialog.class, "3")) {
            return;
        }
        // A null view yields a null id and falls through every branch.
        Integer valueOf = view == null ? null : Integer.valueOf(view.getId());
        if (valueOf != null && valueOf.intValue() == R.id.negative_text) {
            Popup popup = this.mPopup;
            if (popup != null) {
                popup.dismiss();
            }
            // Negative text dismisses, runs mExitRunnable, then logs its label.
            Utils.runOnUiThread(this.mExitRunnable);
            if (view != null && (string2 = view.getContext().getString(R.string.episode_collection_retain_dialog_negative_text)) != null) {
                logClickEvent(string2);
            }
        } else if (valueOf != null && valueOf.intValue() == R.id.collection_button) {
            Popup popup2 = this.mPopup;
            if (popup2 != null) {
                popup2.dismiss();
            }
            // Collection button runs mCollectionAndExitRunnable and logs its label.
            Utils.runOnUiThread(this.mCollectionAndExitRunnable);
            if (view != null && (string = view.getContext().getString(R.string.episode_collection_retain_dialog_collect_text)) != null) {
                logClickEvent(string);
            }
        } else if (valueOf != null && valueOf.intValue() == R.id.close_icon) {
            Popup popup3 = this.mPopup;
            if (popup3 != null) {
                popup3.dismiss();
            }
            // Close icon runs mCloseRunnable but, unlike the other two branches, logs no click
            // event.
            Utils.runOnUiThread(this.mCloseRunnable);
        }
    }

    @Override
    public void onDiscard(Popup popup) {
        // These overrides only forward to the OnVisibilityListener defaults; the helper flag is
        // handled by the listener passed to show.
        PopupInterface.OnVisibilityListener.super.onDiscard(popup);
    }

    @Override
    public void onDismiss(Popup popup, int type) {
        PopupInterface.OnVisibilityListener.super.onDismiss(popup, type);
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
    public void onShow(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onShow(popup);
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
    }
}
