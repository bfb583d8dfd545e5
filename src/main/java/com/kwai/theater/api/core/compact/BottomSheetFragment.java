/*
 * Hosts one child content fragment inside a dialog and shapes its window as a bottom sheet.
 * onCreateView builds the child from a supplied creator, puts it in the container and closes the
 * dialog when that child is destroyed. onActivityCreated then sets size, gravity and animation
 * through updateWindowConfig, applies the stored height and dim amount, and forwards key events to
 * the child when it handles them. Setters called before the dialog shows feed these steps, and
 * setFragmentContainerHeight also resizes a window that already exists.
 */
package com.kwai.theater.api.core.compact;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.kwai.theater.api.core.R;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.core.util.IfNotNull;
import com.velbeno.gifshow.util.MultiWindowUtil;
import com.velbeno.utility.VendorUtils;
import com.kwai.theater.api.core.util.ViewUtil;

abstract public class BottomSheetFragment extends BaseKSDialogFragment {
    /**
     * A dialog whose tag is compared against this constant in onActivityCreated keeps its stored
     * height instead of having it recomputed.
     */
    private static final String SENSITIVE_WORDS_TAG = "sensitive_words";
    /**
     * Marks the dim amount as unset: onActivityCreated writes mDimAmount to the window only when
     * it is greater than this value.
     */
    public static final float DIM_AMOUNT_NOT_SET = -1;
    private boolean mSlideWithOrientation = false;

    /**
     * Called on each onCreateView, and its result becomes mContentFragment.
     */
    public interface FragmentCreator {
        Fragment createContentFragment();
    }

    public Fragment mContentFragment;
    public FragmentCreator mFragmentCreator;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_container;
    }

    public boolean mWrapContentWidth = false;
    public boolean mWrapContentHeight = true;
    public boolean isWrapContentHeight() {
        return mWrapContentHeight;
    }

    public boolean isWrapContentWidth() {
        return mWrapContentWidth;
    }
    public boolean mDimBackground = true;
    private boolean mEnableSlideWindowAnimations = true;

    /**
     * Does nothing before the dialog has a window, so the height is applied again in
     * onActivityCreated.
     */
    private void updateHeight() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, mHeightPixel);
            }
        }
    }

    @StyleRes
    private int mCustomInOutAnimation = 0;

    public BottomSheetFragment setCustomInOutAnimation(@StyleRes int customInOutAnimation) {
        this.mCustomInOutAnimation = customInOutAnimation;
        return this;
    }

    public int mWindowContentWidth;
    public int mWindowContentHeight;

    /**
     * Negative values are the layout constants MATCH_PARENT (-1) and WRAP_CONTENT (-2), and
     * positive values are pixels.
     */
    private int mHeightPixel = ViewGroup.LayoutParams.MATCH_PARENT;

    public void setFragmentContainerHeight(int height) {
        this.mHeightPixel = height;
        updateHeight();
    }

    public int getFragmentContainerHeight() {
        return mHeightPixel;
    }

    /**
     * In multi-window mode the activity's own window shape decides. Otherwise the app-wide
     * configuration orientation decides.
     */
    public boolean isLandscape() {
        FragmentActivity activity = getActivity();
        if (MultiWindowUtil.isInMultiWindowMode(activity)) {
            return MultiWindowUtil.isLandscapeInMultiWindow(activity);
        } else {
            Resources resources = ApiEnv.getAppContext().getResources();
            return resources != null && resources.getConfiguration() != null &&
                    resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * 是否使用方向大小动画
     */
    public boolean enableSlideWindowAnimations() {
        return mEnableSlideWindowAnimations;
    }

    public BottomSheetFragment setEnableSlideWindowAnimations(boolean enableSlideWindowAnimations) {
        this.mEnableSlideWindowAnimations = enableSlideWindowAnimations;
        return this;
    }

    /**
     * Used only when no custom animation is set and slide animations are enabled.
     */
    public int getWindowAnimationWithOrientation() {
        return R.style.Theme_Slide;
    }

    public void updateWindowConfig(Dialog dialog) {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // A height of 0 means none was set and falls back to the display height. For example,
            // wrap off with mWindowContentHeight 0 gives the full display height.
            int height = isWrapContentHeight() ? WindowManager.LayoutParams.WRAP_CONTENT : mWindowContentHeight;
            if (height == 0) {
                height = ViewUtil.getDisplayHeight(getActivity());
            }
            int width = isWrapContentWidth() ? WindowManager.LayoutParams.WRAP_CONTENT : mWindowContentWidth;
            if (width == 0) {
                width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            window.setLayout(width, height);
            // This centre gravity is replaced by the orientation-based gravity at the end of the
            // method.
            window.setGravity(Gravity.CENTER);
            if (!mDimBackground) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setDimAmount(0);
            }
            boolean isLandscape = isLandscape();
            // A custom animation takes precedence. The slide style is applied only when there is
            // no custom animation and slide animations are enabled.
            if (mCustomInOutAnimation == 0) {
                if (enableSlideWindowAnimations()) {
                    int window_anim = getWindowAnimationWithOrientation();
                    window.setWindowAnimations(window_anim);
                }
            } else {
                window.setWindowAnimations(mCustomInOutAnimation);
            }
            // Right and vertically centred only when slide-with-orientation is on and the screen
            // is landscape. Otherwise the sheet sits at the bottom, centred horizontally.
            window.setGravity(mSlideWithOrientation && isLandscape ? Gravity.RIGHT | Gravity.CENTER_VERTICAL
                    : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    public void setFragmentDimAmount(float dimAmount) {
        this.mDimAmount = dimAmount;
    }

    public BottomSheetFragment setSlideWithOrientation(boolean slideWithOrientation) {
        this.mSlideWithOrientation = slideWithOrientation;
        return this;
    }

    private float mDimAmount = DIM_AMOUNT_NOT_SET;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The width and height that updateWindowConfig sets are later replaced by the setLayout
        // below, which uses MATCH_PARENT and mHeightPixel.
        Dialog dialog = getDialog();
        updateWindowConfig(dialog);
        Window window = dialog == null ? null : dialog.getWindow();

        super.onActivityCreated(savedInstanceState);

        IfNotNull.then(window, w -> {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A check for < 0 catches both layout constants, so an explicit MATCH_PARENT becomes
            // WRAP_CONTENT on screens with holes.
            if (mHeightPixel < 0 && getTag() != SENSITIVE_WORDS_TAG) {
                // 挖孔屏使用自适应高度
                mHeightPixel = VendorUtils.hasHoles(ApiEnv.getAppContext()) ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            }
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mHeightPixel);
            // Any value above -1, including 0 (no dimming), is written into the window attributes.
            if (mDimAmount > DIM_AMOUNT_NOT_SET) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.dimAmount = mDimAmount;
                window.setAttributes(lp);
            }
        });
        IfNotNull.then(dialog, d -> {
            // The listener always returns false, so the child's own return value is ignored and
            // the dialog's default key handling still runs.
            d.setOnKeyListener((dialog1, keyCode, event) -> {
                if (mContentFragment instanceof DialogInterface.OnKeyListener) {
                    ((DialogInterface.OnKeyListener) mContentFragment).onKey(dialog1, keyCode, event);
                }
                return false;
            });
        });

    }

    @Nullable
    public final Fragment getContentFragment() {
        return mContentFragment;
    }

    public void setFragmentDelegate(FragmentCreator delegate) {
        this.mFragmentCreator = delegate;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a creator no child is added, and mContentFragment keeps whatever value was
        // assigned to it directly.
        if (mFragmentCreator != null) {
            mContentFragment = mFragmentCreator.createContentFragment();
            // Registered as non-recursive, so only direct children are reported. Destroying the
            // content fragment dismisses the whole sheet.
            getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                    super.onFragmentDestroyed(fm, f);
                    if (f == mContentFragment) {
                        dismissAllowingStateLoss();
                    }
                }
            }, false);
            // commitNow attaches the child synchronously before the view is returned. Allowing
            // state loss avoids an exception when state has already been saved.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.content_fragment, mContentFragment)
                    .commitNowAllowingStateLoss();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
