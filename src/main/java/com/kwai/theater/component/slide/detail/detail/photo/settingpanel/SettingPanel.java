/*
 * Shows a bottom popup of playback settings over a slide detail page and ties the page's paging to
 * it. show stores the page data, works out panelHeight and builds a PopupBuilder whose view
 * listener calls setupViews once the layout is inflated. setupViews sizes the panel, binds the plc
 * view and runs four child presenters over one SettingPanelModel. The show and hide animators move
 * the panel by panelHeight and pass their progress to DetailPanelNotifier. While the popup is up,
 * view pager paging is off and a SettingPanelShowEvent(true) is posted; dismissal posts false and
 * turns paging back on.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeHelper;
import com.kwai.theater.component.slide.detail.detail.DetailPageModel;
import com.kwai.theater.component.slide.detail.detail.iaa.IAAPlcView;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.event.SettingPanelShowEvent;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter.DanmakuSettingPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter.SettingPanelClearScreenPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter.SettingPanelMorePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter.SpeedSettingPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.wrapper.ContextUtils;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.PopupPosition;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupListenerDefaults;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.utility.ViewUtils2;

/**
 * Fields are filled by show and setupViews rather than a constructor, so the popup callbacks read
 * whatever the latest show call stored.
 */
public class SettingPanel {

    public DetailPageModel pageModel;

    public PopupBuilder popupBuilder;
    public Activity activity;
    /**
     * Pixel height of the panel, set in show; it sizes translate_layout and is the distance both
     * animators travel, so the panel starts fully below its resting place.
     */
    public int panelHeight;
    /**
     * Set by buildModel and buildPresenters during setupViews; onViewDestroyed releases and
     * destroys them, so it relies on setupViews having run first.
     */
    public SettingPanelModel model;
    public Presenter presenter;
    public Context context;
    /**
     * True for REC_SLIDE and DRAMA_LIST_SLIDE pages; it selects the fixed 328 dp height and skips
     * the container margin in setupViews.
     */
    public boolean isRecSlide;
    public String sourceTag;
    public IAAPlcView plcView;

    private void onPanelClick(View view) {
        popupBuilder.getPopup().dismiss();
    }

    /**
     * A tap on the content view closes the popup. The touch listener claims ACTION_DOWN so that it
     * also receives the matching ACTION_UP, where it closes the panel; other actions return false
     * and are not consumed here.
     */
    public final void initTouchListeners(View view) {
        view.setOnClickListener(new SafeClickListener(v -> onPanelClick(v)));

        view.setOnTouchListener(new View.OnTouchListener() {
            // Hold the Y positions of the current gesture between its DOWN and UP events.
            private float startY;
            private float endY;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        startY = event.getY();
                        return true;
                    }

                    case MotionEvent.ACTION_UP: {
                        endY = event.getY();
                        // Example: down at y=100 and up at y=130 give dy=30, a downward swipe past
                        // the 10 px threshold.
                        float dy = endY - startY;
                        // 抬起时无论是否下滑都关闭面板
                        if (dy > 10) {
                            popupBuilder.getPopup().dismiss();
                        } else {
                            popupBuilder.getPopup().dismiss();
                        }
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * Slides the panel up from panelHeight below to 0 over 300 ms. Every frame reports the
     * fraction to DetailPanelNotifier with id 0 and the show flag true.
     */
    public Animator createShowAnimator(View panelView) {
        ValueAnimator animator =
                ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y, panelHeight, 0);
        animator.setDuration(300L);
        // Cubic Bézier curve with control points (0.25, 0.1) and (0.25, 1.0): a quick start that
        // slows gently into the end position.
        animator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        DetailPanelNotifier.getInstance()
                                .notifyPanelTranslate(0, animation.getAnimatedFraction(), true, null, panelHeight);
                    }
                });
        animator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // panelHeight is passed again at the end so listeners get the full travel
                        // distance.
                        DetailPanelNotifier.getInstance().notifyPanelShowEnd(0, null, panelHeight);
                    }

                    @Override
                    public void onAnimationStart(Animator animation, boolean isReverse) {
                        super.onAnimationStart(animation, isReverse);
                        DetailPanelNotifier.getInstance().notifyPanelShowStart(0, null);
                    }
                });
        return animator;
    }

    /**
     * Mirror of the show animator, from 0 down to panelHeight. DetailPanelNotifier gets the hide flag
     * false so listeners can tell the direction.
     */
    public Animator createHideAnimator(View panelView) {
        ValueAnimator animator = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y, 0, panelHeight);
        animator.setDuration(300L);
        animator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        DetailPanelNotifier.getInstance()
                                .notifyPanelTranslate(0, animation.getAnimatedFraction(), false, null, panelHeight);
                    }
                });
        animator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        DetailPanelNotifier.getInstance().notifyPanelHideEnd(0, null);
                    }

                    @Override
                    public void onAnimationStart(Animator animation, boolean isReverse) {
                        super.onAnimationStart(animation, isReverse);
                        DetailPanelNotifier.getInstance().notifyPanelHideStart(0, null);
                    }
                });
        return animator;
    }

    /**
     * Runs from onViewCreated for each inflated view. translate_layout is sized first, the plc
     * view is bound to the page's detail info, then presenter.create(view) lets each child find
     * its views before bind(model) hands them the popup and page data. Touch listeners are added
     * last.
     */
    public final void setupViews(View view) {
        View translateLayout = view.findViewById(SlideDetailResourceIds.translate_layout);
        ViewGroup.LayoutParams layoutParams = translateLayout.getLayoutParams();
        // A null LayoutParams leaves the layout's own height in place.
        if (layoutParams != null) {
            layoutParams.height = panelHeight;
            translateLayout.setLayoutParams(layoutParams);
        }
        if (!isRecSlide) {
            View settingPanel = view.findViewById(SlideDetailResourceIds.setting_panel_container);
            // Only pages that are not rec slides get this margin change on the settings container.
            ViewUtils2.setViewMargins(settingPanel, null, 24f);
        }
        plcView = view.findViewById(SlideDetailResourceIds.plc_view);
        plcView.bind(pageModel.detailInfo, 0);
        // These locals are the same objects that buildPresenters and buildModel also store in the
        // fields.
        Presenter presenter = buildPresenters();
        SettingPanelModel model = buildModel();
        presenter.create(view);
        presenter.bind(model);
        initTouchListeners(view);
    }

    /**
     * Called from onShow each time the popup appears. It takes the current episode from the page's
     * tube info and logs a show of TUBE_FUNC_POPUP_BUTTON, with sourceTag as the cover url and the
     * episode number as the queue index.
     */
    public final void reportPanelOpen() {
        TubeEpisode episode = EpisodeHelper.getEpisode(DetailInfoHelper.getTubeInfo(pageModel.detailInfo));
        ConanReporter.reportShow(
                ShowMetaData.obtain(pageModel.detailInfo)
                        .setPageName(SlideLogHelper.getPageName(pageModel.detailInfo))
                        .setElementName("TUBE_FUNC_POPUP_BUTTON")
                        .setElementParams(
                                ConanRequestParams.create()
                                        .setCoverUrl(sourceTag)
                                        .setDetailInfo(pageModel.detailInfo)
                                        .setQueueIndex(episode.episodeNumber)
                                        .toJsonString()));
    }

    /**
     * Copies the page state that the child presenters read into a new model, and keeps it in the
     * field so onViewDestroyed can release it.
     */
    public final SettingPanelModel buildModel() {
        model = new SettingPanelModel();
        model.pageModel = pageModel;
        model.popupBuilder = popupBuilder;
        model.activity = activity;
        model.sourceTag = sourceTag;
        model.isRecSlide = isRecSlide;

        return model;
    }

    /**
     * The four children go through one create and bind pass in setupViews and are destroyed
     * together in onViewDestroyed.
     */
    public final Presenter buildPresenters() {
        presenter = new Presenter();
        presenter.addPresenter(new SpeedSettingPresenter());
        presenter.addPresenter(new SettingPanelClearScreenPresenter());
        presenter.addPresenter(new DanmakuSettingPresenter());
        presenter.addPresenter(new SettingPanelMorePresenter());

        return presenter;
    }

    /**
     * Each call stores its arguments, works out panelHeight again and builds a new popup, which
     * replaces popupBuilder.
     */
    public void show(Activity activity, DetailPageModel pageModel, String sourceTag) {
        this.sourceTag = sourceTag;
        this.pageModel = pageModel;
        this.activity = activity;
        this.isRecSlide =
                "REC_SLIDE".equals(pageModel.slidePageType)
                        || "DRAMA_LIST_SLIDE".equals(this.pageModel.slidePageType);

        context = ContextUtils.wrapContext(activity);
        // Example: a page that is not a rec slide, with a real screen height of 2400 px, gets
        // (int)(2400 * 0.5f) = 1200 px; rec slides use 328 dp converted to pixels, whatever the
        // screen size.
        panelHeight =
                isRecSlide
                        ? ViewUtils2.dp2px(context, 328f)
                        : (int) (ViewUtils2.getRealScreenHeight(context) * 0.5f);

        (popupBuilder =
                (PopupBuilder)
                        new PopupBuilder(activity, "settingPanel")
                                .setViewListener(
                                        new PopupViewListener() {
                                            @Override
                                            public void onViewDestroyed(
                                                    @NonNull PopupController controller) {
                                                model.release();
                                                presenter.destroy();
                                            }

                                            @Override
                                            public int getLayoutResId() {
                                                // The layout is chosen when the popup asks for it,
                                                // so the dark mode setting at that moment decides.
                                                if (ThemeUtils.isDarkMode()) {
                                                    return SlideDetailLayouts.setting_panel_dark;
                                                }
                                                return SlideDetailLayouts.setting_panel;
                                            }

                                            @Override
                                            public void onViewCreated(
                                                    @NonNull PopupController controller,
                                                    @NonNull View contentView) {
                                                super.onViewCreated(controller, contentView);
                                                setupViews(contentView);
                                            }
                                        }))
                                .setCancelable(true)
                                .setBackground(new ColorDrawable(Color.TRANSPARENT))
                                .setCanceledOnTouchOutside(true)
                                .setFullScreen(true)
                                .setPosition(PopupPosition.BOTTOM)
                                .setShowAnimator(this::createShowAnimator)
                                .setHideAnimator(this::createHideAnimator);

        // onShow locks paging before it posts the event and reports; onDismiss posts first, then
        // unlocks paging and hides the plc view if setupViews bound one. The other callbacks defer
        // to PopupListenerDefaults.
        popupBuilder.addPopupListener(
                new PopupListener() {
                    @Override
                    public void onDismiss(@NonNull PopupController controller, int type) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new SettingPanelShowEvent(false));
                        pageModel.viewPager.setSlideEnabled(true, 3);
                        if (plcView != null) {
                            plcView.hide();
                        }
                    }

                    @Override
                    public void onShow(@NonNull PopupController controller) {
                        pageModel.viewPager.setSlideEnabled(false, 3);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new SettingPanelShowEvent(true));
                        reportPanelOpen();
                    }

                    @Override
                    public void onPending(PopupController controller) {
                        PopupListenerDefaults.onPending(this, controller);
                    }

                    @Override
                    public void onDiscard(PopupController controller) {
                        PopupListenerDefaults.onDiscard(this, controller);
                    }

                    @Override
                    public void onShowStart(PopupController controller) {
                        PopupListenerDefaults.onShowStart(this, controller);
                    }

                    @Override
                    public void onDismissStart(PopupController controller, int type) {
                        PopupListenerDefaults.onDismissStart(this, controller, type);
                    }
                });
        popupBuilder.show();
    }
}
