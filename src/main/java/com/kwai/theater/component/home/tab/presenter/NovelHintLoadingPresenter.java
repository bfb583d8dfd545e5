/*
 * Shows a reward hint bubble when the user reaches the novel tab after entering from the welfare
 * flow. On every home tab change the listener hides any visible bubble, then checks in turn that
 * no mine bubble is showing, that the novel module is on, that the tab is the novel tab, that the
 * user is logged in and that the entry source matches the welfare-novel value for this user. If
 * every check passes it sets isFromWelfareNovel on the caller context and requests hint data, and
 * a successful response builds and shows the popup. The flag is cleared again on request error, on
 * popup dismissal or when the bubble is hidden. The listener is registered in onBind and removed
 * in onUnbind, after any visible bubble is hidden.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.MultiTransformation;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwai.theater.component.base.home.HomeTabChangeNotifier;
import com.kwai.theater.component.base.popup.MineBubbleHelper;
import com.kwai.theater.component.home.R;
import com.kwai.theater.component.home.manager.NovelHintManager;
import com.kwai.theater.component.home.manager.NovelHintRequestListener;
import com.kwai.theater.component.home.model.NovelHintData;
import com.kwai.theater.component.home.model.NovelHintTextItem;
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.popup.KwaiBubbleBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.textView.ANBITextView;

/**
 * 从福利页进入小说tab时展示奖励提示气泡的Presenter
 */
public class NovelHintLoadingPresenter extends HomeTabBasePresenter {

    private static final String TAG = "NovelHintLoadingPresenter";
    private NovelHintRequestListener mNovelHintRequestListener = new NovelHintRequestListener() {

        @Override
        public void onError(int errorCode, String errorMsg) {
            Logger.d(TAG, "onError: " + errorCode + " " + errorMsg);
            // No bubble will follow a failed request, so the flag set before the request is
            // cleared here.
            mCallerContext.isFromWelfareNovel = false;
        }

        @Override
        public void onSuccess(NovelHintData novelHintData) {
            createPopupShow(novelHintData);
        }
    };

    public HomeTabChangeNotifier.Listener mHomeTabListener = new HomeTabChangeNotifier.Listener() {
        /**
         * @param position 某一屏
         * @param tabId    某个tab
         */
        @Override
        public void onHomeTabChanged(int position, String tabId) {
            // Runs before every check, so moving to any other tab also closes a bubble that is
            // still showing.
            hideNovelHintBubbleView();
            // The mine bubble takes priority, and no hint is requested while it is visible.
            if (MineBubbleHelper.getInstance().isShowingBubble) {
                return;
            }
            //小说模块开关关闭的话，就不展示提示
            if (!ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
                return;
            }
            if (!"HOME_TAB_NOVEL".equals(tabId)) {
                return;
            }
            if (!LoginManager.getInstance().isLogin()) {
                return;
            }
            // The entry source must be "welfare_novel" followed by the logged-in user's id; for
            // user id 123 that is "welfare_novel123".
            if (!AppEnv.entrySource.equals("welfare_novel" + LoginManager.getInstance().getUserID())) {
                return;
            }
            // Set before the request so other users of the caller context see the flag while the
            // hint is pending; it is reset when the bubble is dismissed or hidden, or the request fails.
            mCallerContext.isFromWelfareNovel = true;
            NovelHintManager.getInstance().requestNovelHintData(mNovelHintRequestListener);
            // Clearing the entry source right after the request means later tab changes fail the
            // check above, so each welfare entry triggers at most one request.
            AppEnv.entrySource = "";
        }
    };
    /**
     * Holds the popup from the latest show; hideNovelHintBubbleView sets it back to null after
     * dismissing it.
     */
    private Popup mNovelHintPopup;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onBind() {
        super.onBind();
        HomeTabChangeNotifier.getInstance().registerFirst(mHomeTabListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Hides the bubble before unregistering, so it does not stay on screen after unbinding and
        // the caller-context flag is reset.
        hideNovelHintBubbleView();
        HomeTabChangeNotifier.getInstance().unregister(mHomeTabListener);
    }


    private void createPopupShow(final NovelHintData hintData) {
        // Stops a second success callback from stacking another bubble over one that is already
        // visible.
        if (mNovelHintPopup != null && mNovelHintPopup.isShowing()) {
            return;
        }
        findViewById(R.id.ksad_tab_strip);
        // The anchor Y is the display height minus 20dp minus the navigation bar height. For
        // example, a 2400px display at density 3 with a 120px bar gives 2400 - 60 - 120 = 2220.
        showPopup(hintData, ViewUtils.getDisplayHeight(getActivity()) - ViewUtils.dip2px(getContext(), 20.f) - ViewUtils.getNavigationBarHeight(getContext()));
    }


    private void showPopup(NovelHintData data, int anchorY) {
        PopupGlobalConfig.init(ServiceProvider.getApplication());
        // The bubble is anchored at x 0 and the computed Y with Position.TOP, lets touches outside
        // it pass through, and fades its alpha in and out over 100 ms.
        final KwaiBubbleBuilder anchorSelf = (KwaiBubbleBuilder) new KwaiBubbleBuilder(getActivity(), DIALOG_TYPE.BUBBLE, "dailyNovelHintReward")
                .setPosition(BubbleInterface.Position.TOP)
                .setAnchorPosition(0, anchorY)
                .setPenetrateOutsideTouchEvent(true, true)
                .setInAnimatorProvider(view -> {
                    ObjectAnimator bubbleAlphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
                    bubbleAlphaAnim.setDuration(100);
                    return bubbleAlphaAnim;
                })
                .setOutAnimatorProvider(view -> {
                    ObjectAnimator bubbleAlphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
                    bubbleAlphaAnim.setDuration(100);
                    return bubbleAlphaAnim;
                });

        // displayDuration arrives in seconds and is converted to milliseconds, so a value of 5
        // shows the bubble for 5000 ms.
        anchorSelf.setDefaultOption(KwaiBubbleOption.LV_S)
                         // 自动消失，展示时长由下发数据决定（秒）
                  .setAutoDismiss(true)
                  .setShowDuration(data.displayDuration * 1000L)
                  // 弹窗之外的触摸事件透传，弹窗外可以操作点击事件
                  .setPenetrateOutsideTouchEvent(true)
                  // 点击外面不消失
                  .setCanceledOnTouchOutside(false)
                  // 监听显示状态
                  .setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                      @Override
                      public void onDismiss(@NonNull Popup popup, int type) {
                          // The flag marks a pending or visible hint, so it is cleared once the
                          // popup reports dismissal.
                          mCallerContext.isFromWelfareNovel = false;
                      }
                  });

        // createHintView is static, so the presenter is passed in explicitly for its context, text
        // views and close handling.
        anchorSelf.setOnViewStateCallback((popup, inflater, root, savedInstanceState) ->
                createHintView(this, data, popup, inflater, root, savedInstanceState));

        // The popup is stored so the duplicate guard and hideNovelHintBubbleView can find it
        // later.
        mNovelHintPopup = anchorSelf.show();
    }

    public void hideNovelHintBubbleView() {
        // Only a popup that is still showing is dismissed; the reference is then dropped and the
        // flag cleared.
        if (mNovelHintPopup != null && mNovelHintPopup.isShowing()) {
            mNovelHintPopup.dismiss();
            mNovelHintPopup = null;
            mCallerContext.isFromWelfareNovel = false;
        }
    }


    @SuppressLint("SetTextI18n")
    private TextView getTextView(Context context, NovelHintTextItem item) {
        TextView textView;
        // Items of type "bold_italic" use ANBITextView with 1dp of horizontal padding, and their
        // whole text is scaled horizontally to 0.9. All other types get a plain TextView.
        if ("bold_italic".equals(item.type)) {
            textView = new ANBITextView(context);
            textView.setPadding(ViewUtils.dip2px(getContext(), 1.f), 0, ViewUtils.dip2px(getContext(), 1.f), 0);
            SpannableString style = new SpannableString(item.text);
            style.setSpan(new ScaleXSpan(0.9f), 0, item.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(style);
        } else {
            textView = new TextView(context);
            textView.setText(item.text);
        }
        // fontSize is read as dip units, and every item is kept on a single line.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.fontSize);
        textView.setSingleLine(true);
        // fontColor must be a string Color.parseColor accepts, such as "#FF5000"; anything else
        // throws IllegalArgumentException.
        textView.setTextColor(Color.parseColor(item.fontColor));
        return textView;
    }

    private static View createHintView(NovelHintLoadingPresenter presenter, NovelHintData data, Popup popup, final LayoutInflater inflater, final ViewGroup root, final Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the view is only returned here and the popup
        // attaches it to root.
        final View rootView = LayoutInflater.from(WrapperUtils.wrapContextIfNeed(inflater.getContext())).inflate(R.layout.novel_hint_layout, root, false);
        final ImageView novelHintBlurBgContainer = rootView.findViewById(R.id.novel_hint_blur_bg_cotainer);
        final ImageView coinIcon = rootView.findViewById(R.id.coin_icon);
        final LinearLayout hintTextContainer = rootView.findViewById(R.id.hint_text_container);
        final ImageView closeBtn = rootView.findViewById(R.id.close_btn);
        // Glide applies the transformations in order: center crop, then a blur with a 30dp radius,
        // then 12dp rounded corners, so the blur does not soften the rounded edge.
        Glide.with(presenter.getContext())
                .load(R.drawable.novel_hint_blur_bg)
                .transform(new MultiTransformation<>(
                        new com.kwad.sdk.glide.load.resource.bitmap.CenterCrop(),
                        new com.kwad.sdk.core.imageloader.impl.BlurBitmapTransformation(ViewUtils.dip2px(presenter.getContext(), 30f)),
                        new RoundedCorners(ViewUtils.dip2px(presenter.getContext(), 12f))))
                .into(novelHintBlurBgContainer);
        // Closing goes through hideNovelHintBubbleView, so the popup reference and the
        // caller-context flag are reset as well.
        closeBtn.setOnClickListener(v -> presenter.hideNovelHintBubbleView());
        // The container is emptied first, so it ends up holding exactly one TextView per item in
        // textList, in list order.
        hintTextContainer.removeAllViews();
        for (NovelHintTextItem textItem : data.textList) {
            hintTextContainer.addView(presenter.getTextView(hintTextContainer.getContext(), textItem));
        }
        // The icon loads from iconUrl, and the local coin drawable is shown both while it loads
        // and if loading fails.
        Glide.with(presenter.getContext())
                .load(data.iconUrl)
                .placeholder(ContextCompat.getDrawable(presenter.getContext(), R.drawable.novel_banner_hint_coin))
                .error(ContextCompat.getDrawable(presenter.getContext(), R.drawable.novel_banner_hint_coin))
                .into(coinIcon);
        return rootView;
    }
}
