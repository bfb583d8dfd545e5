/*
 * A full-screen translucent dialog that shows a block of introduction text, slides it up from the
 * bottom when shown, and slides it back down before removing itself.
 * Companion.showIntroductionDialog creates the fragment and stores the text with setContent. It
 * then shows the fragment, unless the activity is finishing. onViewCreated binds the text, wires
 * the close icon and the empty area to hide(true, ...), and starts the entry animation. Nearly
 * every method first asks PatchProxy whether a patch handles the call; if one does, the patch's
 * result is used and the body below is skipped.
 */
package com.kuaishou.novel.read.business;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.novel.read.R;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntroductionDialogFragment extends BaseKSDialogFragment {

    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private final BaseKSFragmentActivity fragmentActivity;
    @Nullable
    private String content;

    public IntroductionDialogFragment(@NotNull BaseKSFragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    /**
     * Commits a removal only while the fragment is added and not already removing or detached.
     * commitAllowingStateLoss lets the removal go through even after the activity has saved its
     * state.
     */
    private final void removeFragment(BaseKSFragmentActivity baseKSFragmentActivity) {
        if (PatchProxy.applyVoidOneRefs(baseKSFragmentActivity, this, IntroductionDialogFragment.class, "5")) {
            return;
        }
        if (isAdded() && !isRemoving() && !isDetached()) {
            baseKSFragmentActivity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.introduction_dialog;
    }

    /**
     * With hideAnim set, the root view slides down by its own height over 300 ms, and the fragment
     * is removed when the animation ends or is cancelled. Without hideAnim, it is removed at once.
     * If hideAnim is true but mRootView is null, nothing happens and the dialog stays.
     */
    public final void hide(boolean hideAnim, @NotNull BaseKSFragmentActivity activity) {
        if (PatchProxy.applyVoidBooleanObject(IntroductionDialogFragment.class, "4", this, hideAnim, activity)) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (hideAnim) {
            View view = this.mRootView;
            if (view != null) {
                // Translating by the view's own height moves it exactly below its bounds; for
                // example, a height of 1920 px ends at translationY 1920.
                ViewPropertyAnimator animate = view.animate().translationY(view.getHeight()).setDuration(300L);
                Intrinsics.checkNotNullExpressionValue(animate, "it.animate().translation…Float()).setDuration(300)");
                // PathInterpolator exists only from API 21 on; older devices keep the animator's
                // default interpolator. The same curve is used for the entry animation, so showing
                // and hiding move alike.
                if (Build.VERSION.SDK_INT >= 21) {
                    animate.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
                }
                animate.setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(@NotNull Animator animation) {
                        if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "2")) {
                            return;
                        }
                        Intrinsics.checkNotNullParameter(animation, "animation");
                        super.onAnimationCancel(animation);
                        // Removing on cancel as well means an interrupted slide-out still
                        // dismisses the dialog instead of leaving it half hidden.
                        IntroductionDialogFragment.this.removeFragment(activity);
                    }

                    @Override
                    public void onAnimationEnd(@NotNull Animator animation) {
                        if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                            return;
                        }
                        Intrinsics.checkNotNullParameter(animation, "animation");
                        super.onAnimationEnd(animation);
                        IntroductionDialogFragment.this.removeFragment(activity);
                    }
                });
                animate.start();
                return;
            }
            return;
        }
        removeFragment(activity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, IntroductionDialogFragment.class, "3")) {
            return;
        }
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        Window window = null;
        if (dialog != null) {
            window = dialog.getWindow();
        }
        // The window gets a transparent background, dims what lies behind it to 70%, and takes
        // MATCH_PARENT (-1) in both directions, so the root layout fills the screen.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.7f);
            getActivity();
            window.setLayout(-1, -1);
        }
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Object applyOneRefs = PatchProxy.applyOneRefs(bundle, this, IntroductionDialogFragment.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Dialog) applyOneRefs;
        }
        // Style 1 is DialogFragment.STYLE_NO_TITLE. It has to be set before super.onCreateDialog
        // builds the dialog, or the theme and no-title style would not apply.
        setStyle(1, R.style.Theme_Dialog_KNTranslucent);
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        Intrinsics.checkNotNullExpressionValue(onCreateDialog, "super.onCreateDialog(savedInstanceState)");
        return onCreateDialog;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(view, bundle, this, IntroductionDialogFragment.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // checkNotNull throws if the base class has not set mRootView by this point in the
        // lifecycle.
        View view2 = this.mRootView;
        Intrinsics.checkNotNull(view2);
        ((TextView) view2.findViewById(R.id.introduction_content)).setText(this.content);
        View view3 = this.mRootView;
        Intrinsics.checkNotNull(view3);
        ((ImageView) view3.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view4) {
                if (PatchProxy.applyVoidTwoRefsWithListener(IntroductionDialogFragment.this, view4, null, IntroductionDialogFragment.class, "6")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(IntroductionDialogFragment.this, "this$0");
                IntroductionDialogFragment introductionDialogFragment = IntroductionDialogFragment.this;
                introductionDialogFragment.hide(true, introductionDialogFragment.fragmentActivity);
                PatchProxy.onMethodExit(IntroductionDialogFragment.class, "6");
            }
        });
        View view4 = this.mRootView;
        Intrinsics.checkNotNull(view4);
        // Tapping the empty area outside the content dismisses the dialog the same way as the
        // close icon, with the slide-out animation.
        view4.findViewById(R.id.empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view5) {
                if (PatchProxy.applyVoidTwoRefsWithListener(IntroductionDialogFragment.this, view5, null, IntroductionDialogFragment.class, "7")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(IntroductionDialogFragment.this, "this$0");
                IntroductionDialogFragment introductionDialogFragment = IntroductionDialogFragment.this;
                introductionDialogFragment.hide(true, introductionDialogFragment.fragmentActivity);
                PatchProxy.onMethodExit(IntroductionDialogFragment.class, "7");
            }
        });
        View view5 = this.mRootView;
        if (view5 != null) {
            // INVISIBLE (4) keeps the view from flashing at its final position during the first
            // frame, before the slide-in has set its start offset.
            view5.setVisibility(4);
        }
        View view6 = this.mRootView;
        if (view6 != null) {
            // Posting defers the work until after layout, so getHeight returns the measured height
            // rather than 0, which would give no visible slide.
            view6.post(new Runnable() {
                @Override
                public final void run() {
                    View view7;
                    ViewPropertyAnimator animate;
                    if (PatchProxy.applyVoidOneRefsWithListener(IntroductionDialogFragment.this, null, IntroductionDialogFragment.class, "8")) {
                        return;
                    }
                    Intrinsics.checkNotNullParameter(IntroductionDialogFragment.this, "this$0");
                    IntroductionDialogFragment introductionDialogFragment = IntroductionDialogFragment.this;
                    view7 = introductionDialogFragment.mRootView;
                    if (view7 != null) {
                        view7.setVisibility(0);
                        // The view starts one full height below its place and animates to 0 over
                        // 300 ms; for example, a height of 1200 px goes from 1200 to 0.
                        view7.setTranslationY(view7.getHeight());
                        animate = view7.animate().translationY(0.0f).setDuration(300L);
                        Intrinsics.checkNotNullExpressionValue(animate, "it.animate().translationY(0f).setDuration(300)");
                        if (Build.VERSION.SDK_INT >= 21) {
                            animate.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
                        }
                        animate.start();
                    }
                    PatchProxy.onMethodExit(IntroductionDialogFragment.class, "8");
                }
            });
        }
    }

    public final void setContent(@Nullable String str) {
        this.content = str;
    }

    /**
     * A static entry point that returns the patched result when present, and otherwise delegates
     * to Companion.showIntroductionDialog.
     */
    @JvmStatic
    public static final boolean showIntroductionDialog(@NotNull BaseKSFragmentActivity baseKSFragmentActivity, @NotNull String str) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(baseKSFragmentActivity, str, null, IntroductionDialogFragment.class, "9");
        return applyTwoRefs != PatchProxyResult.class ? ((Boolean) applyTwoRefs).booleanValue() : Companion.showIntroductionDialog(baseKSFragmentActivity, str);
    }

    @Override
    public boolean useTheme() {
        return true;
    }

    @NotNull
    public final BaseKSFragmentActivity getFragmentActivity() {
        return this.fragmentActivity;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        public final boolean showIntroductionDialog(@NotNull BaseKSFragmentActivity fragmentActivity, @NotNull String content) {
            Object applyTwoRefs = PatchProxy.applyTwoRefs(fragmentActivity, content, this, Companion.class, "1");
            if (applyTwoRefs != PatchProxyResult.class) {
                return ((Boolean) applyTwoRefs).booleanValue();
            }
            Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
            Intrinsics.checkNotNullParameter(content, "content");
            IntroductionDialogFragment introductionDialogFragment = new IntroductionDialogFragment(fragmentActivity);
            introductionDialogFragment.setContent(content);
            if (fragmentActivity.getActivity().isFinishing()) {
                return false;
            }
            introductionDialogFragment.show(fragmentActivity.getSupportFragmentManager(), introductionDialogFragment.getTag());
            return true;
        }
    }
}
