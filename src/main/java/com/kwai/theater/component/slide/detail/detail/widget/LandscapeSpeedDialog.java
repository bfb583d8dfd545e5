/*
 * Shows a landscape popup where the user picks one of six playback speeds, from 0.75x to 3x, for
 * the current episode. show stores the activity, root view, detail info, player module and speed
 * button, then builds the popup. When the popup's layout is inflated, onViewCreate loads an
 * optional rounded background image, binds the six buttons, reads the saved speed and highlights
 * the matching button. A button click logs the old and new speed, then onSpeedSelected applies the
 * speed, saves it for the tube, updates the highlight and the outside button text, and dismisses
 * the popup. mCurrSpeed is the shared state that drives highlighting, the change toast and the
 * logged former speed.
 */
package com.kwai.theater.component.slide.detail.detail.widget;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.DecodeFormat;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.utils.LandscapeToastUtil;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.presenter.speed.PlaySpeedManager;
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.base.compact.BaseDialogListener;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.StringUtil;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Kotlin lateinit-style fields below are checked on every read and throw
 * UninitializedPropertyAccessException if used before show or initViews has set them.
 */
public final class LandscapeSpeedDialog {
    private Activity mActivity;
    /**
     * Package-visible so the runnable that receives the loaded bitmap can set it; it is assigned
     * in setBlurBg only when detail info is present.
     */
    ImageView mBlurImg;
    @Nullable
    private Float mCurrSpeed;
    @Nullable
    private DetailInfo mDetailInfo;
    @Nullable
    private DetailPlayModule mDetailPlayModule;
    /**
     * Set only after the builder's show() returns, so it stays null before the first show, which
     * both show and dismiss check.
     */
    private Popup mPopup;
    private View mRootView;
    private TextView mSpeedBtn;
    private TextView speed0_75X;
    private TextView speed1_0X;
    private TextView speed1_25X;
    private TextView speed1_5X;
    private TextView speed2_0X;
    private TextView speed3_0X;

    /**
     * Removes the highlight from all six buttons; it must run before setSelectedBackground so at
     * most one button stays highlighted, and after initViews, or the first unset button throws.
     */
    private final void clearAllBackgrounds() {
        // When PatchProxy reports that it handled the call, the local body is skipped; the same
        // guard opens every method in this class.
        if (PatchProxy.applyVoid(this, LandscapeSpeedDialog.class, "4")) {
            return;
        }
        TextView textView = this.speed0_75X;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("speed0_75X");
            textView = null;
        }
        textView.setBackground(null);
        TextView textView2 = this.speed1_0X;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("speed1_0X");
            textView2 = null;
        }
        textView2.setBackground(null);
        TextView textView3 = this.speed1_25X;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("speed1_25X");
            textView3 = null;
        }
        textView3.setBackground(null);
        TextView textView4 = this.speed1_5X;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("speed1_5X");
            textView4 = null;
        }
        textView4.setBackground(null);
        TextView textView5 = this.speed2_0X;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("speed2_0X");
            textView5 = null;
        }
        textView5.setBackground(null);
        TextView textView6 = this.speed3_0X;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("speed3_0X");
            textView6 = null;
        }
        textView6.setBackground(null);
    }

    /**
     * Binds the six speed buttons from the inflated layout; each lookup is checked non-null, so a
     * layout lacking one of these ids fails here rather than on first use.
     */
    private final void initViews(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, LandscapeSpeedDialog.class, "3")) {
            return;
        }
        View findViewById = view.findViewById(R.id.hor_speed_0_75X);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.hor_speed_0_75X)");
        this.speed0_75X = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.hor_speed_1_0X);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById(R.id.hor_speed_1_0X)");
        this.speed1_0X = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.hor_speed_1_25X);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "rootView.findViewById(R.id.hor_speed_1_25X)");
        this.speed1_25X = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.hor_speed_1_5X);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "rootView.findViewById(R.id.hor_speed_1_5X)");
        this.speed1_5X = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.hor_speed_2_0X);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "rootView.findViewById(R.id.hor_speed_2_0X)");
        this.speed2_0X = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.hor_speed_3_0X);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "rootView.findViewById(R.id.hor_speed_3_0X)");
        this.speed3_0X = (TextView) findViewById6;
    }

    /**
     * Reports a click on the speed chooser element with the page name and detail info, marked full
     * screen and carrying both the previous and the chosen speed.
     */
    private final void logClick(float formerSpeed, float clickSpeed) {
        if (PatchProxy.applyVoidFloatFloat(LandscapeSpeedDialog.class, "10", this, formerSpeed, clickSpeed)) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mDetailInfo)
                .setPageName(SlideLogHelper.getPageName(this.mDetailInfo))
                .setElementName("TUBE_SPEED_CHOSE_BUTTON").setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(this.mDetailInfo).setIsFullScreen(true)
                        .setFormerSpeed(formerSpeed).setClickSpeed(clickSpeed).build()));
    }

    /**
     * Applies a chosen speed and closes the popup. The player and the toast are touched only when
     * the speed differs from mCurrSpeed (a null mCurrSpeed counts as different), so tapping the
     * already highlighted button just closes the popup. The speed is saved for the tube and
     * becomes mCurrSpeed only when detail info is present.
     */
    @SuppressLint({"SetTextI18n"})
    private final void onSpeedSelected(float speed) {
        if (PatchProxy.applyVoidFloat(LandscapeSpeedDialog.class, "7", this, speed)) {
            return;
        }
        if (!Intrinsics.areEqual(speed, this.mCurrSpeed)) {
            DetailPlayModule detailPlayModule = this.mDetailPlayModule;
            // The player module is optional here; without it the speed is still saved, highlighted
            // and shown on the button.
            if (detailPlayModule != null) {
                detailPlayModule.setSpeed(speed);
            }
            // Float concatenation forms the text, e.g. 1.25f gives a text ending in "1.25X" and
            // 2.0f one ending in "2.0X".
            String toastText = "倍速已切换至 " + speed + "X";
            Activity activity = this.mActivity;
            View view = null;
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                activity = null;
            }
            View rootView = this.mRootView;
            if (rootView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRootView");
            } else {
                view = rootView;
            }
            // The toast is placed using the activity and the root view passed to show.
            LandscapeToastUtil.showLandscapeToast(toastText, activity, view);
        }
        DetailInfo detailInfo = this.mDetailInfo;
        if (detailInfo != null) {
            PlaySpeedManager instance = PlaySpeedManager.Companion.getInstance();
            String tubeId = detailInfo.tubeInfo.tubeId;
            Intrinsics.checkNotNullExpressionValue(tubeId, "it.tubeInfo.tubeId");
            // Saved under this tube's id, so the choice is kept for the tube beyond this popup.
            instance.saveSpeed(tubeId, speed);
            this.mCurrSpeed = Float.valueOf(speed);
        }
        // mDetailInfo comes from show's non-null argument, so in normal use mCurrSpeed already
        // holds the new speed here and its button is the one highlighted.
        clearAllBackgrounds();
        setSelectedBackground();
        TextView textView = this.mSpeedBtn;
        Popup popup = null;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSpeedBtn");
            textView = null;
        }
        // The speed button outside the popup mirrors the choice, e.g. 0.75f shows "0.75X".
        textView.setText(speed + "X");
        // Dismisses only when show has already stored the popup.
        Popup popup2 = this.mPopup;
        if (popup2 != null) {
            if (popup2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPopup");
            } else {
                popup = popup2;
            }
            popup.dismiss();
        }
    }

    /**
     * Runs when the popup's layout is inflated. initViews must come before clearAllBackgrounds,
     * setSelectedBackground and setClickListeners, which all read the button fields; the
     * background image load does not depend on them.
     */
    private final void onViewCreate(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, LandscapeSpeedDialog.class, "2")) {
            return;
        }
        setBlurBg(view);
        initViews(view);
        DetailInfo detailInfo = this.mDetailInfo;
        if (detailInfo != null) {
            // Without detail info mCurrSpeed keeps its previous value; if that is still null, no
            // button gets highlighted.
            this.mCurrSpeed = Float.valueOf(PlaySpeedManager.Companion.getInstance().getSpeed(detailInfo));
        }
        clearAllBackgrounds();
        setSelectedBackground();
        setClickListeners();
    }

    /**
     * Loads a picture for the rounded background: the first-frame URL, falling back to the cover
     * URL. Nothing loads when detail info is missing or both URLs are null strings.
     */
    private final void setBlurBg(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, LandscapeSpeedDialog.class, "8")) {
            return;
        }
        DetailInfo detailInfo = this.mDetailInfo;
        if (detailInfo != null) {
            View findViewById = view.findViewById(R.id.hor_speed_blur_bg);
            Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.hor_speed_blur_bg)");
            // Assigned before the URL check, so mBlurImg is set even when no image is loaded.
            this.mBlurImg = (ImageView) findViewById;
            String firstFrameUrl = DetailInfoHelper.getFirstFrameUrl(detailInfo);
            // No blurred background when there is neither a first frame nor a cover
            firstFrameUrl = StringUtil.isNullString(firstFrameUrl) ? DetailInfoHelper.getCoverUrl(detailInfo) : firstFrameUrl;
            if (StringUtil.isNullString(firstFrameUrl)) {
                return;
            }
            ImageView imageView = this.mBlurImg;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBlurImg");
                imageView = null;
            }
            // Clipping plus the rounded outline provider crops the image to rounded corners.
            imageView.setClipToOutline(true);
            ImageView imageView2 = this.mBlurImg;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBlurImg");
                imageView2 = null;
            }
            // After the outline is set, Glide decodes the picture as a bitmap, preferring RGB_565
            // (2 bytes per pixel instead of 4 for ARGB_8888), and delivers it to a closure target
            // holding the root view and this dialog.
            imageView2.setOutlineProvider(new LandscapeSpeedDialog$setBlurBg$1$1());
            ((RequestBuilder) Glide.with(view.getContext()).asBitmap().load(firstFrameUrl)
                    .format(DecodeFormat.PREFER_RGB_565))
                    .into(new LandscapeSpeedDialogSetBlurBgClosure1x2(view, this));
        }
    }

    /**
     * Gives each of the six buttons its own handler with a fixed speed: 0.75, 1.0, 1.25, 1.5, 2.0
     * and 3.0.
     */
    private final void setClickListeners() {
        if (PatchProxy.applyVoid(this, LandscapeSpeedDialog.class, "6")) {
            return;
        }
        TextView textView = this.speed0_75X;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("speed0_75X");
            textView = null;
        }
        textView.setOnClickListener(v -> setClickListeners$lambda$5(this, v));
        TextView textView2 = this.speed1_0X;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("speed1_0X");
            textView2 = null;
        }
        textView2.setOnClickListener(v -> setClickListeners$lambda$7(this, v));
        TextView textView3 = this.speed1_25X;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("speed1_25X");
            textView3 = null;
        }
        textView3.setOnClickListener(v -> setClickListeners$lambda$9(this, v));
        TextView textView4 = this.speed1_5X;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("speed1_5X");
            textView4 = null;
        }
        textView4.setOnClickListener(v -> setClickListeners$lambda$11(this, v));
        TextView textView5 = this.speed2_0X;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("speed2_0X");
            textView5 = null;
        }
        textView5.setOnClickListener(v -> setClickListeners$lambda$13(this, v));
        TextView textView6 = this.speed3_0X;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("speed3_0X");
            textView6 = null;
        }
        textView6.setOnClickListener(v -> setClickListeners$lambda$15(this, v));
    }

    /**
     * Handler for the 1.5x button. The click is logged before onSpeedSelected because that call
     * overwrites mCurrSpeed, which supplies the former speed; with no known speed yet, nothing is
     * logged but the speed is still applied.
     */
    private static final void setClickListeners$lambda$11(LandscapeSpeedDialog landscapeSpeedDialog, View view) {
        if (!PatchProxy.applyVoidTwoRefsWithListener(landscapeSpeedDialog, view, (Object) null, LandscapeSpeedDialog.class, "17")) {
            Intrinsics.checkNotNullParameter(landscapeSpeedDialog, "this$0");
            Float f10 = landscapeSpeedDialog.mCurrSpeed;
            if (f10 != null) {
                landscapeSpeedDialog.logClick(f10.floatValue(), 1.5f);
            }
            landscapeSpeedDialog.onSpeedSelected(1.5f);
            PatchProxy.onMethodExit(LandscapeSpeedDialog.class, "17");
        }
    }

    /**
     * Handler for the 2.0x button, with the same log-then-apply order as the 1.5x handler.
     */
    private static final void setClickListeners$lambda$13(LandscapeSpeedDialog landscapeSpeedDialog, View view) {
        if (!PatchProxy.applyVoidTwoRefsWithListener(landscapeSpeedDialog, view, (Object) null, LandscapeSpeedDialog.class, "18")) {
            Intrinsics.checkNotNullParameter(landscapeSpeedDialog, "this$0");
            Float f10 = landscapeSpeedDialog.mCurrSpeed;
            if (f10 != null) {
                landscapeSpeedDialog.logClick(f10.floatValue(), 2.0f);
            }
            landscapeSpeedDialog.onSpeedSelected(2.0f);
            PatchProxy.onMethodExit(LandscapeSpeedDialog.class, "18");
        }
    }

    /**
     * Handler for the 3.0x button, with the same log-then-apply order.
     */
    private static final void setClickListeners$lambda$15(LandscapeSpeedDialog landscapeSpeedDialog, View view) {
        if (!PatchProxy.applyVoidTwoRefsWithListener(landscapeSpeedDialog, view, (Object) null, LandscapeSpeedDialog.class, "19")) {
            Intrinsics.checkNotNullParameter(landscapeSpeedDialog, "this$0");
            Float f10 = landscapeSpeedDialog.mCurrSpeed;
            if (f10 != null) {
                landscapeSpeedDialog.logClick(f10.floatValue(), 3.0f);
            }
            landscapeSpeedDialog.onSpeedSelected(3.0f);
            PatchProxy.onMethodExit(LandscapeSpeedDialog.class, "19");
        }
    }

    /**
     * Handler for the 0.75x button, with the same log-then-apply order.
     */
    private static final void setClickListeners$lambda$5(LandscapeSpeedDialog landscapeSpeedDialog, View view) {
        if (!PatchProxy.applyVoidTwoRefsWithListener(landscapeSpeedDialog, view, (Object) null, LandscapeSpeedDialog.class, "14")) {
            Intrinsics.checkNotNullParameter(landscapeSpeedDialog, "this$0");
            Float f10 = landscapeSpeedDialog.mCurrSpeed;
            if (f10 != null) {
                landscapeSpeedDialog.logClick(f10.floatValue(), 0.75f);
            }
            landscapeSpeedDialog.onSpeedSelected(0.75f);
            PatchProxy.onMethodExit(LandscapeSpeedDialog.class, "14");
        }
    }

    /**
     * Handler for the 1.0x button, with the same log-then-apply order.
     */
    private static final void setClickListeners$lambda$7(LandscapeSpeedDialog landscapeSpeedDialog, View view) {
        if (!PatchProxy.applyVoidTwoRefsWithListener(landscapeSpeedDialog, view, (Object) null, LandscapeSpeedDialog.class, "15")) {
            Intrinsics.checkNotNullParameter(landscapeSpeedDialog, "this$0");
            Float f10 = landscapeSpeedDialog.mCurrSpeed;
            if (f10 != null) {
                landscapeSpeedDialog.logClick(f10.floatValue(), 1.0f);
            }
            landscapeSpeedDialog.onSpeedSelected(1.0f);
            PatchProxy.onMethodExit(LandscapeSpeedDialog.class, "15");
        }
    }

    /**
     * Handler for the 1.25x button, with the same log-then-apply order.
     */
    private static final void setClickListeners$lambda$9(LandscapeSpeedDialog landscapeSpeedDialog, View view) {
        if (!PatchProxy.applyVoidTwoRefsWithListener(landscapeSpeedDialog, view, (Object) null, LandscapeSpeedDialog.class, "16")) {
            Intrinsics.checkNotNullParameter(landscapeSpeedDialog, "this$0");
            Float f10 = landscapeSpeedDialog.mCurrSpeed;
            if (f10 != null) {
                landscapeSpeedDialog.logClick(f10.floatValue(), 1.25f);
            }
            landscapeSpeedDialog.onSpeedSelected(1.25f);
            PatchProxy.onMethodExit(LandscapeSpeedDialog.class, "16");
        }
    }

    /**
     * Highlights the one button whose value exactly equals mCurrSpeed. A null mCurrSpeed or any
     * other value, such as 1.75, matches no branch and leaves every button plain. It only adds a
     * highlight, so clearAllBackgrounds must run first.
     */
    private final void setSelectedBackground() {
        if (!PatchProxy.applyVoid(this, LandscapeSpeedDialog.class, "5")) {
            Float f10 = this.mCurrSpeed;
            TextView textView = null;
            // A null mCurrSpeed never equals any of the constants, so it falls through every
            // branch.
            if (Intrinsics.areEqual(f10, 0.75f)) {
                TextView textView2 = this.speed0_75X;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("speed0_75X");
                } else {
                    textView = textView2;
                }
                textView.setBackgroundResource(R.drawable.hor_speen_select_bg);
            } else if (Intrinsics.areEqual(f10, 1.0f)) {
                TextView textView3 = this.speed1_0X;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("speed1_0X");
                } else {
                    textView = textView3;
                }
                textView.setBackgroundResource(R.drawable.hor_speen_select_bg);
            } else if (Intrinsics.areEqual(f10, 1.25f)) {
                TextView textView4 = this.speed1_25X;
                if (textView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("speed1_25X");
                } else {
                    textView = textView4;
                }
                textView.setBackgroundResource(R.drawable.hor_speen_select_bg);
            } else if (Intrinsics.areEqual(f10, 1.5f)) {
                TextView textView5 = this.speed1_5X;
                if (textView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("speed1_5X");
                } else {
                    textView = textView5;
                }
                textView.setBackgroundResource(R.drawable.hor_speen_select_bg);
            } else if (Intrinsics.areEqual(f10, 2.0f)) {
                TextView textView6 = this.speed2_0X;
                if (textView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("speed2_0X");
                } else {
                    textView = textView6;
                }
                textView.setBackgroundResource(R.drawable.hor_speen_select_bg);
            } else if (Intrinsics.areEqual(f10, 3.0f)) {
                TextView textView7 = this.speed3_0X;
                if (textView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("speed3_0X");
                } else {
                    textView = textView7;
                }
                textView.setBackgroundResource(R.drawable.hor_speen_select_bg);
            }
        }
    }

    /**
     * Supplies the popup's in-animation from PopupAnimatorFactory's right-side dialog animator; a
     * PatchProxy result other than the PatchProxyResult.class sentinel is returned instead.
     */
    private static final Animator show$lambda$0(View view) {
        Object result = PatchProxy.applyOneRefsWithListener(view, (Object) null, LandscapeSpeedDialog.class, "11");
        if (result != PatchProxyResult.class) {
            return (Animator) result;
        }
        Animator createRightDialogInAnimator = PopupAnimatorFactory.createRightDialogInAnimator(view);
        PatchProxy.onMethodExit(LandscapeSpeedDialog.class, "11");
        return createRightDialogInAnimator;
    }

    /**
     * Supplies the out-animation the same way, from the right-side dialog out animator.
     */
    private static final Animator show$lambda$1(View view) {
        Object result = PatchProxy.applyOneRefsWithListener(view, (Object) null, LandscapeSpeedDialog.class, "12");
        if (result != PatchProxyResult.class) {
            return (Animator) result;
        }
        Animator createRightDialogOutAnimator = PopupAnimatorFactory.createRightDialogOutAnimator(view);
        PatchProxy.onMethodExit(LandscapeSpeedDialog.class, "12");
        return createRightDialogOutAnimator;
    }

    /**
     * Cancel callback that only checks the popup argument is non-null and does nothing else.
     */
    private static final void show$lambda$2(Popup popup, int i10) {
        if (!PatchProxy.applyVoidObjectIntWithListener(LandscapeSpeedDialog.class, "13", (Object) null, popup, i10)) {
            Intrinsics.checkNotNullParameter(popup, "popup");
            PatchProxy.onMethodExit(LandscapeSpeedDialog.class, "13");
        }
    }

    /**
     * Closes the popup if one was built; before the first show it does nothing.
     */
    public final void dismiss() {
        if (!PatchProxy.applyVoid(this, LandscapeSpeedDialog.class, "9")) {
            Popup popup = this.mPopup;
            if (popup != null) {
                if (popup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPopup");
                    popup = null;
                }
                popup.dismiss();
            }
        }
    }

    /**
     * Returns early while a popup from an earlier call is still showing, so repeated taps do not
     * stack dialogs. Otherwise it overwrites the stored activity, views, detail info and player
     * module, then builds and shows a new popup.
     */
    public final void show(@NotNull Activity activity, @NotNull DetailInfo detailInfo, @NotNull DetailPlayModule detailPlayModule, @NotNull SlidePlayViewPager slidePlayViewPager, @NotNull TextView textView, @NotNull View view, @NotNull BaseDialogListener baseDialogListener) {
        // This guard first asks PatchProxy.isSupport, and the body runs unless both checks
        // succeed.
        if (!PatchProxy.isSupport(LandscapeSpeedDialog.class) || !PatchProxy.applyVoid(new Object[]{activity, detailInfo, detailPlayModule, slidePlayViewPager, textView, view, baseDialogListener}, this, LandscapeSpeedDialog.class, "1")) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(detailInfo, "detailInfo");
            Intrinsics.checkNotNullParameter(detailPlayModule, "detailPlayModule");
            Intrinsics.checkNotNullParameter(slidePlayViewPager, "viewPager");
            Intrinsics.checkNotNullParameter(textView, "speedBtn");
            Intrinsics.checkNotNullParameter(view, "rootView");
            Intrinsics.checkNotNullParameter(baseDialogListener, "dialogListener");
            Popup popup = this.mPopup;
            if (popup != null) {
                if (popup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPopup");
                    popup = null;
                }
                if (popup.isShowing()) {
                    return;
                }
            }
            this.mActivity = activity;
            this.mRootView = view;
            this.mDetailInfo = detailInfo;
            this.mSpeedBtn = textView;
            this.mDetailPlayModule = detailPlayModule;
            // A fully transparent color with zero alpha, so the popup window paints no background
            // of its own.
            int parseColor = Color.parseColor("#00000000");
            // The popup can be cancelled, including by touches outside it; visibility changes go
            // to a closure holding the caller's dialog listener and the view pager.
            Popup show = new KwaiDialogBuilder(activity, "episodeRetainDialog").setCancelable(true).setCanceledOnTouchOutside(true)
                    .setOnVisibilityListener(new LandscapeSpeedDialogShowClosure2(baseDialogListener, slidePlayViewPager))
                    .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                        @Override
                        public int getLayoutId() {
                            return R.layout.horizontal_speed_dialog;
                        }

                        @Override
                        public void onViewCreated(@NotNull Popup popup, @NotNull View view) {
                            if (PatchProxy.applyVoidTwoRefs(popup, view, this, getClass(), "1")) {
                                return;
                            }
                            Intrinsics.checkNotNullParameter(popup, "popup");
                            Intrinsics.checkNotNullParameter(view, "rootView");
                            // Passes the inflated layout to onViewCreate, which sets up the
                            // background and the buttons.
                            LandscapeSpeedDialog.this.onViewCreate(view);
                        }
                    })
                    .setBackground(new ColorDrawable(parseColor))
                    .setInAnimatorProvider(v -> show$lambda$0(v))
                    .setOutAnimatorProvider(v -> show$lambda$1(v))
                    .setOnCancelListener((cancelledPopup, type) -> show$lambda$2(cancelledPopup, type)).show();
            Intrinsics.checkNotNullExpressionValue(show, "fun show(\n    activity: …pe -> }\n      .show()\n  }");
            // Kept so that dismiss, onSpeedSelected and a later show can reach this popup.
            this.mPopup = show;
        }
    }
}
