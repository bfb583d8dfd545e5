/*
 * Shows a book's tags in a full-screen, see-through dialog that slides up from the bottom when it
 * opens and slides back down before it is removed. A caller uses the static show, which goes to
 * Companion.show: it builds the fragment around the activity, copies the book's tags in with
 * setTagList, and then shows the fragment unless the activity is finishing. When the view is
 * ready, onViewCreated runs initView and then animShow. initView hands the recycler, book and tag
 * list to an OnHeaderTagDelegate taken from ReaderConfig. The close icon and the root view both
 * call hide, which animates the view down and then removes the fragment through the stored
 * activity's fragment manager.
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

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.delegate.ReaderConfig;
import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookTag;
import com.kuaishou.novel.read.R;
import com.kuaishou.novel.read.business.delegate.OnHeaderTagDelegate;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.skin.res.SkinCompatResources;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MoreTagDialogFragment extends BaseKSDialogFragment {
    /**
     * Holds the show logic; the static show at the end of the class passes its call on to this
     * object.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * The activity whose fragment manager removes this fragment; the click handlers pass it to
     * hide.
     */
    @NotNull
    private final BaseKSFragmentActivity fragmentActivity;
    /**
     * Set by setTagList; initView builds the list only when this is non-null.
     */
    @Nullable
    private Book book;
    /**
     * The fragment's own copy of the book's tags. setTagList clears it before refilling it, so
     * calling setTagList twice does not duplicate tags.
     */
    @NotNull
    private List<BookTag> tagList;

    public MoreTagDialogFragment(@NotNull BaseKSFragmentActivity fragmentActivity){
        Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
        this.fragmentActivity = fragmentActivity;
        this.tagList = new ArrayList<>();
    }

    @NotNull
    public final BaseKSFragmentActivity getFragmentActivity() {
        return this.fragmentActivity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.more_tag_dialog;
    }

    /**
     * Sets the root to INVISIBLE (4), so it is laid out but not drawn, then posts the slide-in to
     * run after layout. Before layout getHeight returns 0, so without the post the slide would
     * start at its end position.
     */
    private final void animShow() {
        // When PatchProxy reports that it handled the call, the body is skipped. A similar guard
        // opens most methods in this file.
        if (PatchProxy.applyVoid(this, MoreTagDialogFragment.class, "4")) {
            return;
        }
        View view = this.mRootView;
        if (view != null) {
            view.setVisibility(4);
        }
        View view2 = this.mRootView;
        if (view2 != null) {
            MoreTagDialogFragment fragment = this;
            view2.post(() -> animShow$lambda$5(fragment));
        }
    }

    /**
     * Makes the root visible, moves it down by its own height and animates it back to 0 over 300
     * ms. For example, with a height of 900 px it starts at translationY 900 and ends at 0.
     */
    private static final void animShow$lambda$5(MoreTagDialogFragment moreTagDialogFragment) {
        if (PatchProxy.applyVoidOneRefsWithListener(moreTagDialogFragment, null, MoreTagDialogFragment.class, "11")) {
            return;
        }
        Intrinsics.checkNotNullParameter(moreTagDialogFragment, "this$0");
        View view = moreTagDialogFragment.mRootView;
        if (view != null) {
            View view2 = view;
            view2.setVisibility(0);
            view2.setTranslationY(view2.getHeight());
            ViewPropertyAnimator duration = view2.animate().translationY(0.0f).setDuration(300);
            Intrinsics.checkNotNullExpressionValue(duration, "it.animate().translationY(0f).setDuration(300)");
            // PathInterpolator exists only from API 21, so older devices keep the animator's
            // default interpolator.
            if (Build.VERSION.SDK_INT >= 21) {
                duration.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            }
            duration.start();
        }
        PatchProxy.onMethodExit(MoreTagDialogFragment.class, "11");
    }

    /**
     * Each lookup checks mRootView for null, so a missing root view leaves every view null and the
     * method does nothing.
     */
    private final void initView() {
        if (PatchProxy.applyVoid(this, MoreTagDialogFragment.class, "3")) {
            return;
        }
        View view = this.mRootView;
        RecyclerView recyclerView = null;
        View findViewById = view != null ? view.findViewById(R.id.content_root) : null;
        View view2 = this.mRootView;
        TextView textView2 = view2 != null ? (TextView) view2.findViewById(R.id.title) : null;
        View view3 = this.mRootView;
        ImageView imageView = view3 != null ? (ImageView) view3.findViewById(R.id.close) : null;
        // The close icon and the view with id root both call hide(true), so either one closes the
        // dialog with the slide-down animation.
        if (imageView != null) {
            MoreTagDialogFragment fragment = this;
            imageView.setOnClickListener(clicked -> initView$lambda$0(fragment, clicked));
        }
        View view4 = this.mRootView;
        View findViewById2 = view4 != null ? view4.findViewById(R.id.root) : null;
        if (findViewById2 != null) {
            MoreTagDialogFragment fragment = this;
            findViewById2.setOnClickListener(clicked -> initView$lambda$1(fragment, clicked));
        }
        // Colours and images come from SkinCompatResources so that they follow the current skin
        // and not the static resources.
        if (findViewById != null) {
            findViewById.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.tag_dialog_bg));
        }
        if (textView2 != null) {
            textView2.setTextColor(SkinCompatResources.getColor(getContext(), R.color.tag_text_color));
        }
        if (imageView != null) {
            imageView.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.ic_tag_dialog_close));
        }
        View view5 = this.mRootView;
        if (view5 != null) {
            recyclerView = (RecyclerView) view5.findViewById(R.id.tag_recycler);
        }
        // The list is filled only when a delegate is registered in ReaderConfig and setTagList has
        // already run. Otherwise the recycler stays empty. The delegate gets this fragment's own
        // tagList instance.
        if (recyclerView != null && this.book != null) {
            OnHeaderTagDelegate onHeaderTagDelegate = ReaderConfig.INSTANCE.getDelegate(OnHeaderTagDelegate.class);
            if (onHeaderTagDelegate != null) {
                onHeaderTagDelegate.initTagListView(recyclerView, this.book, this.tagList);
            }
        }
    }

    private static final void initView$lambda$0(MoreTagDialogFragment moreTagDialogFragment, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(moreTagDialogFragment, view, null, MoreTagDialogFragment.class, "9")) {
            return;
        }
        Intrinsics.checkNotNullParameter(moreTagDialogFragment, "this$0");
        moreTagDialogFragment.hide(true, moreTagDialogFragment.fragmentActivity);
        PatchProxy.onMethodExit(MoreTagDialogFragment.class, "9");
    }

    private static final void initView$lambda$1(MoreTagDialogFragment moreTagDialogFragment, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(moreTagDialogFragment, view, null, MoreTagDialogFragment.class, "10")) {
            return;
        }
        Intrinsics.checkNotNullParameter(moreTagDialogFragment, "this$0");
        moreTagDialogFragment.hide(true, moreTagDialogFragment.fragmentActivity);
        PatchProxy.onMethodExit(MoreTagDialogFragment.class, "10");
    }

    /**
     * Makes the window fully transparent (colour 0), dims what lies behind it to 0.5, and sets
     * both layout sizes to -1 (MATCH_PARENT). The root then fills the window, and the slide
     * distance equals the full window height.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        Window window;
        if (PatchProxy.applyVoidOneRefs(bundle, this, MoreTagDialogFragment.class, "5")) {
            return;
        }
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.5f);
            window.setLayout(-1, -1);
        }
    }

    /**
     * setStyle(1, STYLE_NO_TITLE) has to run before super.onCreateDialog, because the dialog that
     * super builds takes the style and theme set at that point.
     */
    @Override
    @NotNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Object applyOneRefs = PatchProxy.applyOneRefs(bundle, this, MoreTagDialogFragment.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Dialog) applyOneRefs;
        }
        setStyle(1, R.style.Theme_Dialog_KNTranslucent);
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        Intrinsics.checkNotNullExpressionValue(onCreateDialog, "super.onCreateDialog(savedInstanceState)");
        return onCreateDialog;
    }

    /**
     * initView runs before animShow, so the views are skinned and the list is filled before the
     * root becomes visible.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(view, bundle, this, MoreTagDialogFragment.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        initView();
        animShow();
    }

    @Override
    public boolean useTheme() {
        return true;
    }

    /**
     * Removes the fragment only if it is added and not already removing or detached. A cancelled
     * animation calls both onAnimationCancel and onAnimationEnd, and this check stops the second
     * removal. commitAllowingStateLoss still works after the activity has saved its state, where
     * commit would throw.
     */
    private final void removeFragment(BaseKSFragmentActivity baseKSFragmentActivity) {
        if (!PatchProxy.applyVoidOneRefs(baseKSFragmentActivity, this, MoreTagDialogFragment.class, "8") && (isAdded() && !isRemoving() && !isDetached())) {
            baseKSFragmentActivity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * With z true the root slides down by its height over 300 ms and the fragment is removed when
     * the animation finishes. With z false the fragment is removed at once.
     */
    public final void hide(boolean z, @NotNull BaseKSFragmentActivity baseKSFragmentActivity) {
        if (!PatchProxy.applyVoidBooleanObject(MoreTagDialogFragment.class, "7", this, z, baseKSFragmentActivity)) {
            Intrinsics.checkNotNullParameter(baseKSFragmentActivity, "activity");
            if (z) {
                View view = this.mRootView;
                if (view != null) {
                    View view2 = view;
                    ViewPropertyAnimator duration = view2.animate().translationY(view2.getHeight()).setDuration(300);
                    Intrinsics.checkNotNullExpressionValue(duration, "it.animate().translation…Float()).setDuration(300)");
                    if (Build.VERSION.SDK_INT >= 21) {
                        duration.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
                    }
                    // Cancel and end both remove the fragment, so the dialog also closes when the
                    // slide-down is interrupted. The guard in removeFragment absorbs the double
                    // call.
                    duration.setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(@NotNull Animator animation) {
                            if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "2")) {
                                return;
                            }
                            Intrinsics.checkNotNullParameter(animation, "animation");
                            super.onAnimationCancel(animation);
                            MoreTagDialogFragment.this.removeFragment(baseKSFragmentActivity);
                        }

                        @Override
                        public void onAnimationEnd(@NotNull Animator animation) {
                            if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                                return;
                            }
                            Intrinsics.checkNotNullParameter(animation, "animation");
                            super.onAnimationEnd(animation);
                            MoreTagDialogFragment.this.removeFragment(baseKSFragmentActivity);
                        }
                    });
                    duration.start();
                    return;
                }
                return;
            }
            removeFragment(baseKSFragmentActivity);
        }
    }

    /**
     * Stores the book and replaces tagList with book.tagList. initView reads both fields, so this
     * has to run before the view is created, as Companion.show does.
     */
    public final void setTagList(@NotNull Book book2) {
        if (!PatchProxy.applyVoidOneRefs(book2, this, MoreTagDialogFragment.class, "6")) {
            Intrinsics.checkNotNullParameter(book2, "book");
            this.book = book2;
            this.tagList.clear();
            List<BookTag> list = this.tagList;
            List<BookTag> list2 = book2.tagList;
            Intrinsics.checkNotNullExpressionValue(list2, "book.tagList");
            list.addAll(list2);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns false without showing when the activity is finishing. The fragment is still
         * built and filled first. The tag passed is the new fragment's own getTag(), which is null
         * before it is added.
         */
        @JvmStatic
        public final boolean show(@NotNull BaseKSFragmentActivity baseKSFragmentActivity, @NotNull Book book) {
            Object applyTwoRefs = PatchProxy.applyTwoRefs(baseKSFragmentActivity, book, this, Companion.class, "1");
            if (applyTwoRefs != PatchProxyResult.class) {
                return ((Boolean) applyTwoRefs).booleanValue();
            }
            Intrinsics.checkNotNullParameter(baseKSFragmentActivity, "fragmentActivity");
            Intrinsics.checkNotNullParameter(book, "book");
            MoreTagDialogFragment moreTagDialogFragment = new MoreTagDialogFragment(baseKSFragmentActivity);
            moreTagDialogFragment.setTagList(book);
            if (baseKSFragmentActivity.isFinishing()) {
                return false;
            }
            moreTagDialogFragment.show(baseKSFragmentActivity.getSupportFragmentManager(), moreTagDialogFragment.getTag());
            return true;
        }
    }

    /**
     * Static entry point. After its guard it returns the result of Companion.show: true if the
     * dialog was shown, false if the activity was finishing.
     */
    @JvmStatic
    public static final boolean show(@NotNull BaseKSFragmentActivity baseKSFragmentActivity, @NotNull Book book) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(baseKSFragmentActivity, book, null, MoreTagDialogFragment.class, "12");
        return applyTwoRefs != PatchProxyResult.class ? ((Boolean) applyTwoRefs).booleanValue() : Companion.show(baseKSFragmentActivity, book);
    }
}
