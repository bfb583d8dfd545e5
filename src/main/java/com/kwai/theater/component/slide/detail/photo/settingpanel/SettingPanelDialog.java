/*
 * Shows a settings panel as a bottom popup over the slide detail page and wires its content to a
 * tree of presenters. showDialog must run first: it stores the page context, picks the panel
 * height and builds and shows the popup. When the popup inflates its layout, initView sizes the
 * container, binds the IAA view, then creates and binds the presenters to a new
 * SettingPanelCallerContext. onShow and onDismiss disable and re-enable view pager paging under
 * flag 3 and post the panel's visibility on EventBus. The in and out animators slide the panel by
 * its own height and report progress to DetailPanelNotifier.
 */
package com.kwai.theater.component.slide.detail.photo.settingpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.iaa.IAAPlcView;
import com.kwai.theater.component.slide.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.photo.settingpanel.event.SettingPanelShowEvent;
import com.kwai.theater.component.slide.detail.photo.settingpanel.presenter.SettingPanelBottomAreaPresenter;
import com.kwai.theater.component.slide.detail.photo.settingpanel.presenter.SettingPanelClearScreenPresenter;
import com.kwai.theater.component.slide.detail.photo.settingpanel.presenter.SettingPanelDanmakuPresenter;
import com.kwai.theater.component.slide.detail.photo.settingpanel.presenter.SettingPanelSpeedPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupVisibilityHelper;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import org.greenrobot.eventbus.EventBus;

public class SettingPanelDialog {
    private Activity mActivity;
    private KwaiDialogBuilder mBuilder;
    private DetailCallerContext mCallerContext;
    /**
     * Panel height in pixels, set in showDialog; it is both the container height and the slide
     * distance of the in and out animators.
     */
    private int mContentHeight;
    private Context mContext;
    private String mEnterAction;
    private IAAPlcView mIAAPlcView;
    /**
     * True for the REC_SLIDE and DRAMA_LIST_SLIDE pages; selects the fixed 328 dp height and skips
     * the bottom group margin.
     */
    private boolean mIsRecSlide;
    /**
     * Set only in initView, so this and mSettingPanelCallerContext stay null until the popup view
     * has been created, yet onDestroyView reads both.
     */
    private Presenter mPresenter;
    private SettingPanelCallerContext mSettingPanelCallerContext;

    /**
     * Makes the whole panel root dismiss the dialog, through a click listener that filters
     * repeated clicks and through a raw touch listener.
     */
    private void bindOnClickListener(View view) {
        view.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View view) {
                SettingPanelDialog.this.mBuilder.getDialog().dismiss();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            public float downY;
            public float upY;

            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP; any other action returns false and
                // is left unconsumed.
                if (action != 0) {
                    if (action != 1) {
                        return false;
                    }
                    float y = motionEvent.getY();
                    this.upY = y;
                    // A release dismisses the dialog whatever the vertical distance: with downY at
                    // 100, an upY of 105 or of 300 both end in dismiss.
                    if (y - this.downY > 10.0f) {
                        SettingPanelDialog.this.mBuilder.getDialog().dismiss();
                    } else {
                        SettingPanelDialog.this.mBuilder.getDialog().dismiss();
                    }
                    return true;
                }
                // Down records the start Y and returns true so the view keeps receiving the rest
                // of the gesture.
                this.downY = motionEvent.getY();
                return true;
            }
        });
    }

    /**
     * Runs from onViewCreated after the popup layout is inflated.
     */
    private void initView(View view) {
        View container = view.findViewById(R.id.setting_container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Gives the container mContentHeight so the visible panel matches the distance the
        // animators move it.
        if (null != layoutParams) {
            layoutParams.height = this.mContentHeight;
            container.setLayoutParams(layoutParams);
        }
        if (!this.mIsRecSlide) {
            // Outside the recommendation layout the bottom group gets a margin of 24 through
            // ViewUtils.setMargins.
            ViewUtils.setMargins(view.findViewById(R.id.bottom_group), null, 24.0f);
        }
        this.mIAAPlcView = (IAAPlcView) view.findViewById(R.id.detail_iaa);
        // Binds the current detail page's ad template to the IAA view; onDismiss releases it.
        this.mIAAPlcView.bindPlc(this.mCallerContext.mAdTemplate, 0);
        Presenter presenter = onCreatePresenter();
        SettingPanelCallerContext callerContext = onCreateCallerContext();
        // The presenter is created on the inflated view first, then bind hands it the new caller
        // context, which also reaches the four child presenters.
        presenter.create(view);
        presenter.bind(callerContext);
        bindOnClickListener(view);
    }

    private void logShow() {
        // Reports a show event for the popup with the page name, entry action, ad template and the
        // episode number of the current photo's tube episode.
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(CtAdTemplateHelper.getPhotoInfo(this.mCallerContext.mAdTemplate));
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(this.mCallerContext.mAdTemplate).setPageName(SlideLogHelper.getPageName(this.mCallerContext.mAdTemplate)).setElementName("TUBE_FUNC_POPUP_BUTTON").setElementParams(ConanLogExpParam.obtain().setEnterAction(this.mEnterAction).setCtAdTemplate(this.mCallerContext.mAdTemplate).setTubeNum(tubeEpisode.episodeNumber).build()));
    }

    /**
     * Copies the dialog's fields into a new context and keeps it in mSettingPanelCallerContext, so
     * onDestroyView releases the same instance the presenters were bound to.
     */
    private SettingPanelCallerContext onCreateCallerContext() {
        SettingPanelCallerContext settingPanelCallerContext = new SettingPanelCallerContext();
        this.mSettingPanelCallerContext = settingPanelCallerContext;
        settingPanelCallerContext.mDetailCallerContext = this.mCallerContext;
        this.mSettingPanelCallerContext.mBuilder = this.mBuilder;
        this.mSettingPanelCallerContext.mActivity = this.mActivity;
        this.mSettingPanelCallerContext.mEnterAction = this.mEnterAction;
        this.mSettingPanelCallerContext.mIsRecSlide = this.mIsRecSlide;
        return this.mSettingPanelCallerContext;
    }

    /**
     * Builds a parent presenter holding the speed, clear screen, danmaku and bottom area
     * presenters, kept in mPresenter so it can be destroyed when the view is torn down.
     */
    private Presenter onCreatePresenter() {
        Presenter presenter = new Presenter();
        this.mPresenter = presenter;
        presenter.addPresenter(new SettingPanelSpeedPresenter());
        this.mPresenter.addPresenter(new SettingPanelClearScreenPresenter());
        this.mPresenter.addPresenter(new SettingPanelDanmakuPresenter());
        this.mPresenter.addPresenter(new SettingPanelBottomAreaPresenter());
        return this.mPresenter;
    }

    /**
     * Slides the panel up from mContentHeight to 0 over 300 ms; with a 1200 px panel,
     * TRANSLATION_Y starts at 1200 and ends at 0.
     */
    public Animator createBottomDialogInAnimator(final View view) {
        ValueAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, this.mContentHeight, 0.0f);
        animator.setDuration(300L);
        animator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame passes the fraction, from 0 to 1, together with true for showing and
                // the content height.
                DetailPanelNotifier.getInstance().notifyPanelTranslate(0, valueAnimator.getAnimatedFraction(), true, null, SettingPanelDialog.this.mContentHeight);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                DetailPanelNotifier.getInstance().notifyPanelShowEnd(0, null, SettingPanelDialog.this.mContentHeight);
            }

            @Override
            public void onAnimationStart(Animator animator, boolean z) {
                super.onAnimationStart(animator, z);
                DetailPanelNotifier.getInstance().notifyPanelShowStart(0, null);
            }
        });
        return animator;
    }

    /**
     * Mirror of the in animator: TRANSLATION_Y runs from 0 to mContentHeight in 300 ms on the same
     * curve, and frames are reported with false to mark hiding.
     */
    public Animator createBottomDialogOutAnimator(final View view) {
        ValueAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0.0f, this.mContentHeight);
        animator.setDuration(300L);
        animator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                DetailPanelNotifier.getInstance().notifyPanelTranslate(0, valueAnimator.getAnimatedFraction(), false, null, SettingPanelDialog.this.mContentHeight);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                DetailPanelNotifier.getInstance().notifyPanelHideEnd(0, null);
            }

            @Override
            public void onAnimationStart(Animator animator, boolean z) {
                super.onAnimationStart(animator, z);
                DetailPanelNotifier.getInstance().notifyPanelHideStart(0, null);
            }
        });
        return animator;
    }

    /**
     * Every other method reads the fields set here, so this must be the first call; each call
     * builds and shows a new popup and replaces mBuilder.
     */
    public void showDialog(Activity activity, DetailCallerContext detailCallerContext, String enterAction) {
        this.mEnterAction = enterAction;
        this.mCallerContext = detailCallerContext;
        this.mActivity = activity;
        // mSlidePage must be non-null, because equals is called on it directly.
        this.mIsRecSlide = detailCallerContext.mSlidePage.equals("REC_SLIDE") || this.mCallerContext.mSlidePage.equals("DRAMA_LIST_SLIDE");
        Context context = WrapperUtils.wrapContextIfNeed(activity);
        this.mContext = context;
        // Recommendation layouts get 328 dp converted to pixels; other pages get half the real
        // screen height, so 2400 px gives 1200 px, with any fraction dropped by the int cast.
        this.mContentHeight = this.mIsRecSlide ? ViewUtils.dip2px(context, 328.0f) : (int) (ViewUtils.getScreenRealHeight(context) * 0.5f);
        KwaiDialogBuilder kwaiDialogBuilder = (KwaiDialogBuilder) new KwaiDialogBuilder(this.mActivity, "settingPanel").setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.setting_panel_container;
            }

            @Override
            public void onDestroyView(@NonNull Popup popup) {
                SettingPanelDialog.this.mSettingPanelCallerContext.release();
                SettingPanelDialog.this.mPresenter.destroy();
            }

            @Override
            public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                super.onViewCreated(popup, view);
                SettingPanelDialog.this.initView(view);
            }
        });
        this.mBuilder = kwaiDialogBuilder;
        // The popup has a transparent background, can be cancelled by back or by an outside touch,
        // and is added to the window; the view with id widget_popup_bottom_anim_view is what the
        // two animator providers receive and move.
        kwaiDialogBuilder.setCanceledOnTouchOutside(true).setBackground(new ColorDrawable(0)).setCancelable(true).setAddToWindow(true).setPopupAnimViewId(com.kwai.theater.framework.popup.R.id.widget_popup_bottom_anim_view).setInAnimatorProvider(this::createBottomDialogInAnimator).setOutAnimatorProvider(this::createBottomDialogOutAnimator);
        this.mBuilder.show(new PopupInterface.OnVisibilityListener() {
            // The discard, pending, pre-dismiss and post-show callbacks are passed straight to
            // PopupVisibilityHelper.
            @Override
            public void onDiscard(Popup popup) {
                PopupVisibilityHelper.onDiscard(this, popup);
            }

            @Override
            public void onDismiss(@NonNull Popup popup, int i10) {
                EventBus.getDefault().post(new SettingPanelShowEvent(false));
                SettingPanelDialog.this.mCallerContext.mViewPager.setEnabledWithFlag(true, 3);
                if (SettingPanelDialog.this.mIAAPlcView != null) {
                    SettingPanelDialog.this.mIAAPlcView.release();
                }
            }

            @Override
            public void onDismissBeforeAnim(Popup popup, int i10) {
                PopupVisibilityHelper.onDismissBeforeAnim(this, popup, i10);
            }

            @Override
            public void onPending(Popup popup) {
                PopupVisibilityHelper.onPending(this, popup);
            }

            @Override
            public void onShow(@NonNull Popup popup) {
                SettingPanelDialog.this.mCallerContext.mViewPager.setEnabledWithFlag(false, 3);
                EventBus.getDefault().post(new SettingPanelShowEvent(true));
                SettingPanelDialog.this.logShow();
            }

            @Override
            public void onShowAfterAnim(Popup popup) {
                PopupVisibilityHelper.onShowAfterAnim(this, popup);
            }
        });
    }
}
