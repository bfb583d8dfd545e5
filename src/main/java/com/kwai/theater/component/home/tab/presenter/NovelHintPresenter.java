/*
 * Shows a timed hint bubble above the bottom tab bar when the user switches to the novel tab and a
 * chain of checks passes. The tab-change listener is added on resume and removed on stop. When it
 * fires, it asks NovelHintManager for hint data, and the success callback hands that data to
 * showNovelHint. showNovelHint places the bubble through showBubble, whose view is built by
 * buildHintView and createTextView. The shared callerContext.novelHintShowing flag is raised
 * before the request and cleared on request error, on a success that arrives after stop, in
 * dismissBubble and in the popup's onDismiss listener.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.kwad.sdk.core.imageloader.impl.BlurBitmapTransformation;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.MultiTransformation;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwai.theater.component.base.home.TubeTabChangeNotifier;
import com.kwai.theater.component.base.popup.ChaseHintPopup;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.home.HomeDrawables;
import com.kwai.theater.component.home.HomeIds;
import com.kwai.theater.component.home.HomeLayoutIds;
import com.kwai.theater.component.home.manager.NovelHintListener;
import com.kwai.theater.component.home.manager.NovelHintManager;
import com.kwai.theater.component.home.model.NovelHintData;
import com.kwai.theater.component.home.model.NovelHintTextItem;
import com.kwai.theater.component.home.tab.mvp.TabMvpPresenter;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.wrapper.ContextUtils;
import com.kwai.theater.framework.popup.BubblePopupBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupEnv;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.widget.textView.ANBITextView;

public class NovelHintPresenter extends TabMvpPresenter {
    /**
     * Controller of the last bubble shown, or null. showNovelHint checks it to avoid stacking a
     * second bubble, and dismissBubble resets it to null after dismissing.
     */
    public PopupController popup;
    /**
     * True from onStop until the next onResume. The success callback reads it so a response that
     * arrives late does not open a bubble on a stopped page.
     */
    private boolean stopped;

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
        // Paired with removeListener in onStop, so tab changes are only handled while the page is
        // between resume and stop.
        TubeTabChangeNotifier.getInstance().addListenerFirst(homeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        // Dismissing before unregistering keeps a visible bubble from outliving the page;
        // dismissBubble also clears the showing flag.
        dismissBubble();
        TubeTabChangeNotifier.getInstance().removeListener(homeListener);
    }

    public TubeTabChangeNotifier.TabChangeListener homeListener =
            new TubeTabChangeNotifier.TabChangeListener() {
                @Override
                public void onTabChanged(int index, String newTabId) {
                    // Any tab switch first closes an existing bubble, even when the new tab will
                    // not get one; the checks below then decide whether a new hint is requested.
                    dismissBubble();
                    if (ChaseHintPopup.getInstance().isShown) {
                        return;
                    }
                    if (!AppConfig.homeConfig.getValue().isNovelHintEnabled()) {
                        return;
                    }
                    if (!"NOVEL".equals(newTabId)) {
                        return;
                    }
                    if (!LoginManager.getInstance().isLoggedIn()) {
                        return;
                    }
                    // The pending entry source must equal "welfare_novel" followed by the current
                    // union id; for union id "42" it must be exactly "welfare_novel42".
                    if (!SdkVersion.pendingEntrySource.equals(
                            "welfare_novel" + LoginManager.getInstance().getUnionId())) {
                        return;
                    }
                    // The flag is set before the request, so it stays true while loading. If the
                    // request fails, or succeeds after the page stopped, the listener clears it.
                    callerContext.novelHintShowing = true;
                    NovelHintManager.getInstance().requestNovelHint(novelHintListener);
                    // Clearing the entry source right after the request makes the hint one-shot:
                    // switching back to the tab fails the equality check above until the source is
                    // set again.
                    SdkVersion.pendingEntrySource = "";
                }
            };
    public final NovelHintListener novelHintListener =
            new NovelHintListener() {
                @Override
                public void onSuccess(NovelHintData novelHintData) {
                    if (stopped) {
                        callerContext.novelHintShowing = false;
                        return;
                    }
                    showNovelHint(novelHintData);
                }

                @Override
                public void onError(int code, String msg) {
                    Logger2.log("NovelHintLoadingPresenter", "onError: " + code + " " + msg);
                    callerContext.novelHintShowing = false;
                }
            };

    public final void showNovelHint(NovelHintData novelHintData) {
        // A second success while a bubble is up returns here, so at most one bubble from this
        // presenter is on screen.
        if (popup != null && popup.isShowing()) {
            return;
        }
        View anchor = findViewById(HomeIds.bottom_tab_bar);
        // With the special theme, the offset needs the tab bar's measured height, so it is
        // computed in a posted task after layout. For example, a 2400px screen with a 150px bar
        // and 20dp = 60px gives y = 2190. The other branch subtracts the navigation bar height
        // instead of the bar height.
        if (ThemeUtils.isSpecialTheme()) {
            anchor.post(
                    new TaskRunnable() {
                        @Override
                        public void doTask() {
                            int offset =
                                    ViewUtils2.getScreenHeight(getActivity())
                                            - anchor.getHeight()
                                            - ViewUtils2.dip2px(getContext(), 20);

                            showBubble(novelHintData, offset);
                        }
                    });
        } else {
            showBubble(
                    novelHintData,
                    ViewUtils2.getScreenHeight(getActivity())
                            - ViewUtils2.dip2px(getContext(), 20)
                            - ViewUtils2.getNavigationBarHeight(getContext()));
        }
    }

    /**
     * Inflates the bubble layout with a wrapped context, then loads the blurred background and
     * wires the close button. It fills the text container with one view per entry of
     * model.textList, in list order. The icon comes from model.iconUrl, falling back to a default
     * drawable, or from a fixed themed drawable under the special theme.
     */
    private View buildHintView(
            NovelHintData model,
            PopupController bubble,
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        LayoutInflater layoutInflater =
                LayoutInflater.from(
                        ContextUtils.wrapContext(inflater.getContext()));
        View view =
                layoutInflater.inflate(HomeLayoutIds.novel_hint_bubble, container, false);
        ImageView bg = view.findViewById(HomeIds.novel_hint_bg);
        ImageView icon = view.findViewById(HomeIds.novel_hint_icon);
        LinearLayout text = view.findViewById(HomeIds.novel_hint_text_container);
        ImageView close = view.findViewById(HomeIds.iv_close);

        // The transformations run in order: crop to fill, then blur, then 12dp rounded corners, so
        // the rounding is cut from the already blurred image.
        Glide.with(getContext())
                .load(HomeDrawables.novel_hint_bg)
                .transform(
                        new MultiTransformation<>(
                                new CenterCrop(),
                                new BlurBitmapTransformation(ViewUtils2.dip2px(getContext(), 30)),
                                new RoundedCorners(ViewUtils2.dip2px(getContext(), 12))))
                .into(bg);

        close.setOnClickListener(this::onCloseClick);

        // The container is emptied before filling; an empty textList leaves it with no text at
        // all.
        text.removeAllViews();
        for (NovelHintTextItem item : model.textList) {
            text.addView(createTextView(text.getContext(), item));
        }
        if (ThemeUtils.isSpecialTheme()) {
            Glide.with(getContext())
                    .load(HomeDrawables.novel_hint_icon_themed)
                    .placeholder(ContextCompat.getDrawable(getContext(), HomeDrawables.novel_hint_icon_themed))
                    .error(ContextCompat.getDrawable(getContext(), HomeDrawables.novel_hint_icon_themed))
                    .into(icon);
        } else {
            Glide.with(getContext())
                    .load(model.iconUrl)
                    .placeholder(ContextCompat.getDrawable(getContext(), HomeDrawables.novel_hint_icon_default))
                    .error(ContextCompat.getDrawable(getContext(), HomeDrawables.novel_hint_icon_default))
                    .into(icon);
        }

        return view;
    }

    private void onCloseClick(View view) {
        dismissBubble();
    }

    /**
     * The 100ms alpha fades are passed to the bubble builder as its show and dismiss animators.
     */
    public static Animator fadeIn(View target) {
        Animator animator = ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f);
        animator.setDuration(100);
        return animator;
    }

    public static Animator fadeOut(View target) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f);
        objectAnimator.setDuration(100);
        return objectAnimator;
    }

    @SuppressLint("SetTextI18n")
    public final TextView createTextView(Context context, NovelHintTextItem item) {
        TextView view;
        if ("bold_italic".equals(item.type)) {
            view = new ANBITextView(context);
            view.setPadding(ViewUtils2.dip2px(getContext(), 1), 0, ViewUtils2.dip2px(getContext(), 1), 0);
            SpannableString spannableString = new SpannableString(item.text);
            ScaleXSpan scaleXSpan = new ScaleXSpan(0.9f);
            // The span runs from 0 to the text length, so every character is scaled; exclusive
            // bounds mean text inserted at either edge is not scaled.
            spannableString.setSpan(scaleXSpan, 0, item.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableString);
        } else {
            view = new TextView(context);
            view.setText(item.text);
            if (ThemeUtils.isSpecialTheme()) {
                view.getPaint().setFakeBoldText(true);
            }
        }

        // fontSize is read as dp, not sp, so the user's font-scale setting does not enlarge the
        // hint text.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.fontSize);
        view.setSingleLine(true);
        if (ThemeUtils.isSpecialTheme()) {
            if ("bold_italic".equals(item.type)) {
                view.setTextColor(Color.parseColor("#FFE782"));
            } else {
                view.setTextColor(Color.parseColor(item.fontColor));
            }
        } else {
            view.setTextColor(Color.parseColor(item.fontColor));
        }
        return view;
    }

    /**
     * Acts only while a bubble is showing. When none is, including while a request is still
     * loading, the flag keeps its value.
     */
    public void dismissBubble() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
            callerContext.novelHintShowing = false;
        }
    }

    public final void showBubble(final NovelHintData novelHintData, int y) {
        // Popup environment setup is repeated on every show, before any builder is created.
        PopupEnv.init(ServiceProvider.getApplication());
        BubblePopupBuilder config =
                new BubblePopupBuilder(getActivity(), DIALOG_TYPE.BUBBLE, "dailyNovelHintReward")
                        .setPosition(BubbleInterface.Position.TOP)
                        .setOffset(0, y)
                        .setTouchOutsideBehavior(true, true)
                        .setShowAnimator(NovelHintPresenter::fadeIn)
                        .setDismissAnimator(NovelHintPresenter::fadeOut);

        config.setBubbleOption(KwaiBubbleOption.DEFAULT)
                .setCancelable(true)
                .setShowDuration(1000L * novelHintData.displayDuration)
                .setCanceledOnTouchOutside(true)
                .setDimBackground(false)
                .setPopupListener(
                        new PopupListener() {
                            @Override
                            public void onDismiss(@NonNull PopupController popupController, int i) {
                                // Runs for every dismissal, including timeout and outside touches
                                // that bypass dismissBubble, so the flag does not stay set after
                                // the bubble disappears.
                                callerContext.novelHintShowing = false;
                            }
                        })
                .setViewCreator(
                        (controller, inflater, container, savedInstanceState) ->
                                buildHintView(novelHintData, controller, inflater, container, savedInstanceState));

        // The returned controller is kept so later shows and dismissBubble can check and close
        // this bubble.
        popup = config.show();
    }
}
