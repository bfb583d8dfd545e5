/*
 * Shows a retention popup that offers a coin reward for watching mTimeLength more seconds, with
 * buttons to stay, leave, or collect and leave. Callers go through
 * Companion.showGoldCoinAwardDialog, which resolves an Activity, fills a fresh instance's fields
 * and calls show. show builds the popup, and the builder's view callback runs onViewCreate to bind
 * text and click listeners. Each button in onClick dismisses the popup, runs one of the three
 * caller runnables through Utils.runOnUiThread and logs a click, while cancelling the popup runs
 * mCloseRunnable. A second listener passed to show keeps HomePageHelper.mRemindDialogShow true
 * while the popup is showing, and a show event is logged once the builder's show call returns.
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
 * One instance serves one popup. The Companion writes all fields before show runs, because view
 * setup, click handling and logging read them later.
 */
public final class EpisodeRetainCoinDialog implements PopupInterface.OnVisibilityListener, View.OnClickListener {

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Rendered as plain decimal text in the amount view; for example, 100 shows as "100".
     */
    private int mAmount;

    /**
     * Run by the positive button and by popup cancel; the caller may pass null.
     */
    @Nullable
    private Runnable mCloseRunnable;

    /**
     * Run when the collection text is clicked.
     */
    @Nullable
    private Runnable mCollectionAndExitRunnable;

    @Nullable
    private TextView mCloseButtonWithCollection;

    @Nullable
    private TextView mNegativeButton;

    @Nullable
    private TextView mPositiveButton;

    /**
     * Assigned from the builder's show return value; each click branch dismisses through it only
     * when it is non-null.
     */
    @Nullable
    private Popup mPopup;

    /**
     * Run when the negative text is clicked.
     */
    @Nullable
    private Runnable mExitRunnable;

    /**
     * The show listener toggles its mRemindDialogShow flag; when this is null, no flag is kept.
     */
    @Nullable
    private HomePageHelper mHomePageHelper;

    @Nullable
    private View mDivider;

    @Nullable
    private TextView mAmountText;

    @Nullable
    private TextView mTitle;
    /**
     * Seconds inserted into the title text; no range check is applied.
     */
    private int mTimeLength;
    /**
     * Decides whether the divider and collection text are VISIBLE or GONE, and picks the logged
     * popup type: "COIN_TUBE" when true, "COIN" otherwise.
     */
    private boolean mShowCollectionButton;

    public static final class Companion {
        private Companion() {
        }

        /**
         * An explicit activity wins; otherwise the current activity from ActivityContext is used.
         * Nothing is shown when neither exists or the chosen one is finishing.
         */
        public final void showGoldCoinAwardDialog(@Nullable Activity activity, int amount, int timeLength, @Nullable Runnable exitRunnable, @Nullable Runnable collectionAndExitRunnable, @Nullable Runnable closeRunnable, boolean showCollectionButton, @Nullable HomePageHelper homePageHelper) {
            // When the patch proxy reports the call as handled, the body is skipped; every method
            // here starts with such a check.
            if (PatchProxy.isSupport(Companion.class) && PatchProxy.applyVoid(new Object[]{activity, Integer.valueOf(amount), Integer.valueOf(timeLength), exitRunnable, collectionAndExitRunnable, closeRunnable, Boolean.valueOf(showCollectionButton), homePageHelper}, this, Companion.class, "1")) {
                return;
            }
            if (activity == null) {
                activity = ActivityContext.getInstance().getCurrentOptimizeActivity();
            }
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // A new instance per call, so popups do not share state. Fields are set before show so
            // that onViewCreate and the listeners see them.
            EpisodeRetainCoinDialog episodeRetainCoinDialog = new EpisodeRetainCoinDialog();
            episodeRetainCoinDialog.mExitRunnable = exitRunnable;
            episodeRetainCoinDialog.mCollectionAndExitRunnable = collectionAndExitRunnable;
            episodeRetainCoinDialog.mCloseRunnable = closeRunnable;
            episodeRetainCoinDialog.mAmount = amount;
            episodeRetainCoinDialog.mTimeLength = timeLength;
            episodeRetainCoinDialog.mShowCollectionButton = showCollectionButton;
            episodeRetainCoinDialog.mHomePageHelper = homePageHelper;
            episodeRetainCoinDialog.show(activity);
        }
    }

    /**
     * Reports a click under the same page and element names as the show event. The button text is
     * the localized label of the clicked control, and the popup type mirrors
     * mShowCollectionButton.
     */
    private final void logClickEvent(String str) {
        if (PatchProxy.applyVoidOneRefs(str, this, EpisodeRetainCoinDialog.class, "5")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_RETAIN_POPUP").setElementParams(ConanLogExpParam.obtain().setPopupType(this.mShowCollectionButton ? "COIN_TUBE" : "COIN").setButtonText(str).build()));
    }

    /**
     * Logs one element show event per show call, tagged COIN_TUBE or COIN like the click events so
     * the two can be paired.
     */
    private final void logShowEvent() {
        if (PatchProxy.applyVoid(this, EpisodeRetainCoinDialog.class, "4")) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_RETAIN_POPUP").setElementParams(ConanLogExpParam.obtain().setPopupType(this.mShowCollectionButton ? "COIN_TUBE" : "COIN").build()));
    }

    /**
     * Runs from the popup's view callback with the inflated root. Each lookup is null-checked, so
     * a layout lacking an id just skips that part.
     */
    private final void onViewCreate(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, EpisodeRetainCoinDialog.class, "3")) {
            return;
        }
        this.mTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView textView = this.mTitle;
        if (textView != null) {
            // With mTimeLength 15, the title reads the fixed prefix, then 15, then the fixed
            // suffix.
            textView.setText("再看" + this.mTimeLength + "秒 可领取");
        }
        TextView textView2 = this.mTitle;
        if (textView2 != null) {
            // Paint the title text with a horizontal gradient
            LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, ViewUtils.dip2px(textView2.getContext(), 165.0f), 0.0f, Color.parseColor("#FF8D2C2A"), Color.parseColor("#FF0D020D"), Shader.TileMode.CLAMP);
            // SRC_IN keeps the gradient only where glyphs are drawn. The gradient spans 0 to
            // 165dp, and CLAMP holds the end color for text wider than that; invalidate forces a
            // redraw with the new paint.
            textView2.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            textView2.getPaint().setShader(linearGradient);
            textView2.invalidate();
        }
        TextView textView3 = (TextView) view.findViewById(R.id.amount);
        this.mAmountText = textView3;
        if (textView3 != null) {
            textView3.setText(String.valueOf(this.mAmount));
        }
        TextView textView4 = (TextView) view.findViewById(R.id.positive_button);
        this.mPositiveButton = textView4;
        if (textView4 != null) {
            // All three buttons share this listener, and onClick tells them apart by view id.
            textView4.setOnClickListener(this);
        }
        TextView textView5 = (TextView) view.findViewById(R.id.negative_text);
        this.mNegativeButton = textView5;
        if (textView5 != null) {
            textView5.setOnClickListener(this);
        }
        TextView textView6 = (TextView) view.findViewById(R.id.collection_text);
        this.mCloseButtonWithCollection = textView6;
        if (textView6 != null) {
            textView6.setOnClickListener(this);
        }
        this.mDivider = view.findViewById(R.id.divider_line);
        View view2 = this.mDivider;
        if (view2 != null) {
            // 0 and 8 are View.VISIBLE and View.GONE, so the divider and collection text appear
            // together only when mShowCollectionButton is true.
            view2.setVisibility(this.mShowCollectionButton ? 0 : 8);
        }
        TextView textView7 = this.mCloseButtonWithCollection;
        if (textView7 == null) {
            return;
        }
        textView7.setVisibility(this.mShowCollectionButton ? 0 : 8);
    }

    /**
     * Builds the popup with the coin layout, the view callback, this object as the builder's
     * visibility listener and a cancel listener, then shows it with a second listener.
     */
    private final void show(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, EpisodeRetainCoinDialog.class, "2")) {
            return;
        }
        this.mPopup = new KwaiDialogBuilder(activity, "episodeRetainDialog").setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.episode_coin_retain_dialog;
            }

            @Override
            public void onViewCreated(@NotNull Popup popup, @NotNull View rootView) {
                if (PatchProxy.applyVoidTwoRefs(popup, rootView, this, getClass(), "1")) {
                    return;
                }
                // Delegates binding to the outer instance, whose fields the Companion has already
                // set.
                EpisodeRetainCoinDialog.this.onViewCreate(rootView);
            }
        }).setBackground(new ColorDrawable(Color.parseColor("#CC000000"))).setOnVisibilityListener(this).setOnCancelListener((popup, type) -> onPopupCancel(this, popup, type)).show(new PopupInterface.OnVisibilityListener() {
            @Override
            public void onDismiss(@NotNull Popup popup, int type) {
                if (PatchProxy.applyVoidObjectInt(getClass(), "2", this, popup, type)) {
                    return;
                }
                PopupInterface.OnVisibilityListener.super.onDismiss(popup, type);
                HomePageHelper homePageHelper = EpisodeRetainCoinDialog.this.mHomePageHelper;
                if (homePageHelper == null) {
                    return;
                }
                // Cleared after the default handling so HomePageHelper sees no retain popup up; a
                // null helper means nothing to update.
                homePageHelper.mRemindDialogShow = false;
            }

            @Override
            public void onShow(@NotNull Popup popup) {
                if (PatchProxy.applyVoidOneRefs(popup, this, getClass(), "1")) {
                    return;
                }
                PopupInterface.OnVisibilityListener.super.onShow(popup);
                HomePageHelper homePageHelper = EpisodeRetainCoinDialog.this.mHomePageHelper;
                if (homePageHelper == null) {
                    return;
                }
                // Set on show and cleared on dismiss, so the flag tracks this popup's visible
                // span.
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
        // Logged right after the builder's show call returns rather than from onShow.
        logShowEvent();
    }

    private static final void onPopupCancel(EpisodeRetainCoinDialog this$0, Popup popup, int type) {
        if (PatchProxy.applyVoidObjectObjectIntWithListener(EpisodeRetainCoinDialog.class, "6", (Object) null, this$0, popup, type)) {
            return;
        }
        // Cancel is treated like the positive button: it runs mCloseRunnable, but no click event
        // is logged.
        Utils.runOnUiThread(this$0.mCloseRunnable);
        PatchProxy.onMethodExit(EpisodeRetainCoinDialog.class, "6");
    }

    /**
     * Matches the clicked view's id against the three buttons; a null view or any other id does
     * nothing.
     */
    @Override
    public void onClick(@Nullable final View view) {
        String string;
        String string2;
        String string3;
        if (PatchProxy.applyVoidOneRefs(view, this, EpisodeRetainCoinDialog.class, "1")) {
            return;
        }
        Integer valueOf = view == null ? null : Integer.valueOf(view.getId());
        if (valueOf != null && valueOf.intValue() == R.id.positive_button) {
            Popup popup = this.mPopup;
            if (popup != null) {
                // Each branch dismisses first, then runs its runnable through Utils.runOnUiThread,
                // then logs the localized button label.
                popup.dismiss();
            }
            // Positive choice runs mCloseRunnable, the same runnable that cancel uses.
            Utils.runOnUiThread(this.mCloseRunnable);
            if (view != null && (string3 = view.getContext().getString(R.string.episode_coin_retain_dialog_positive_text)) != null) {
                logClickEvent(string3);
            }
        } else if (valueOf != null && valueOf.intValue() == R.id.negative_text) {
            Popup popup2 = this.mPopup;
            if (popup2 != null) {
                popup2.dismiss();
            }
            // Negative choice runs mExitRunnable.
            Utils.runOnUiThread(this.mExitRunnable);
            if (view != null && (string2 = view.getContext().getString(R.string.episode_coin_retain_dialog_negative_text)) != null) {
                logClickEvent(string2);
            }
        } else if (valueOf != null && valueOf.intValue() == R.id.collection_text) {
            Popup popup3 = this.mPopup;
            if (popup3 != null) {
                popup3.dismiss();
            }
            // Collection choice runs mCollectionAndExitRunnable. It is reachable only when
            // mShowCollectionButton made the text visible, since GONE views take no clicks.
            Utils.runOnUiThread(this.mCollectionAndExitRunnable);
            if (view != null && (string = view.getContext().getString(R.string.episode_coin_retain_dialog_collect_text)) != null) {
                logClickEvent(string);
            }
        }
    }

    /**
     * These overrides only run OnVisibilityListener's defaults. Visibility bookkeeping for
     * HomePageHelper is done by the listener given to show().
     */
    @Override
    public void onDiscard(Popup popup) {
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
