/*
 * Shows a popup of function buttons for a detail item, sliding in from the bottom in portrait or
 * from the right in landscape, and reports button clicks and visibility changes to a listener.
 * showDialog builds the dialog and calls show, which creates the popup; the popup's view-created
 * callback then runs onViewCreate. onViewCreate resets the button counters, builds and binds the
 * presenter tree, logs one impression, and then sets the title and background. The counters are
 * filled while presenters are created and are read afterwards by the caller context and by the
 * title choice. Clicking a button hides the popup before the listener is told, and destroying the
 * popup view destroys the presenter tree.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.imageloader.utils.BitmapBlurUtils;
import com.kwad.sdk.glide.request.target.SimpleTarget;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.DecodeFormat;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwad.sdk.glide.request.transition.Transition;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.share.ShareComponent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.config.CtDetailConfigManager;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSettingsButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSwitchButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike.PhotoDislikeButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener.FuncButtonClickListener;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener.MoreFunctionDialogListener;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.KwaiFriendSharePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.WechatFriendSharePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.WechatMomentsSharePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.MoreFunctionPanelCallerContext;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.PhotoReportButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.utility.threads.GlobalThreadPools;
import com.kwai.theater.widget.EmptyClickListener;

public class DetailMoreFuncPanelDialog implements View.OnClickListener {
    private static final String TAG = "DetailMoreFuncPanelDialog";
    private View mContainer;
    private Context mContext;
    /**
     * Non-null from show until hidePopup; hidePopup clears it, so a later show builds a new popup
     * instead of returning early.
     */
    private Popup mPopup;
    /**
     * Root presenter holding one child presenter per button added by onCreatePresenter; it is
     * destroyed and cleared in onDestroyView.
     */
    private Presenter mPresenter;
    private DetailMoreFuncPanelConfig mPanelConfig;
    private TextView mTitle;
    /**
     * Share buttons added by onCreatePresenter. A non-zero value stops non-share buttons from
     * being added and selects a share title in onViewCreate.
     */
    private int mShareFunctionCount;
    /**
     * All buttons added, share or not; handed to every button presenter through the caller
     * context.
     */
    private int mTotalFunctionCount;
    private MoreFunctionDialogListener mMoreDialogListener;
    private FuncButtonClickListener mFuncButtonClickListener;

    private void initMVP() {
        if (PatchProxy.applyVoid(this, DetailMoreFuncPanelDialog.class, "5")) {
            return;
        }
        // The presenter must be created before the caller context is built, because
        // onCreatePresenter fills the two counters that the context copies.
        mPresenter = onCreatePresenter(mPanelConfig);
        mPresenter.create(mContainer);
        final MoreFunctionPanelCallerContext callerContext = onCreateCallerContext();
        mPresenter.bind(callerContext);
    }

    private void logShow() {
        if (PatchProxy.applyVoid(this, DetailMoreFuncPanelDialog.class, "9")) {
            return;
        }
        // The element name is fixed, and page name, enter action and full-screen flag come from
        // the config, so each view creation logs exactly one impression.
        DetailInfo ctAdTemplate = mPanelConfig.mAdTemplate;
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(ctAdTemplate)
                .setPageName(SlideLogHelper.getPageName(ctAdTemplate))
                .setElementName("TUBE_MORE_POPUP")
                .setElementParams(ConanLogExpParam.obtain()
                                .setCtAdTemplate(ctAdTemplate)
                                .setEnterAction(mPanelConfig.mLogEnterAction)
                                .setIsFullScreen(mPanelConfig.mIsLandscape)
                                .build()
                ));
    }

    private MoreFunctionPanelCallerContext onCreateCallerContext() {
        final Object result = PatchProxy.apply(this, DetailMoreFuncPanelDialog.class, "6");
        if (result != PatchProxyResult.class) {
            return (MoreFunctionPanelCallerContext) result;
        } else {
            // This is the state every child button shares: the config, the click listener that
            // hides the popup, and the counters as they stand after onCreatePresenter.
            final MoreFunctionPanelCallerContext callerContext = new MoreFunctionPanelCallerContext();
            callerContext.mMoreButtonPanelConfigData = mPanelConfig;
            callerContext.mFuncButtonClickListener = mFuncButtonClickListener;
            callerContext.mShareTypeSize = mShareFunctionCount;
            callerContext.mTotalFunctionCount = mTotalFunctionCount;
            return callerContext;
        }
    }

    /**
     * Adds buttons in a fixed order and only increments the counters, so they must be zero on
     * entry, as onViewCreate ensures. Example: both flags for the messaging app are on and it is
     * installed, but Kwai sharing is off. The result has two children, share count 2 and total 2,
     * and dislike, report and danmaku are skipped even when enabled.
     */
    private Presenter onCreatePresenter(@NonNull DetailMoreFuncPanelConfig panelConfig) {
        final Object result = PatchProxy.applyOneRefs(panelConfig, this, DetailMoreFuncPanelDialog.class, "7");
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        } else {
            final Presenter presenter = new Presenter();
            // Checked once and reused by both share options that need this package.
            final boolean wxInstalled = PackageUtil.isPkgInstalled(mContext, "com.tencent.mm");
            final ShareComponent shareComponent = ComponentsManager.get(ShareComponent.class);
            if (panelConfig.mWechatFriendEnabled && wxInstalled) {
                mShareFunctionCount++;
                mTotalFunctionCount++;
                presenter.addPresenter(new WechatFriendSharePresenter());
            }
            if (panelConfig.mWechatMomentsEnabled && wxInstalled) {
                mShareFunctionCount++;
                mTotalFunctionCount++;
                presenter.addPresenter(new WechatMomentsSharePresenter());
            }
            if (panelConfig.mKwaiShareEnabled && PackageUtil.isPkgInstalledKwai(mContext)) {
                mShareFunctionCount++;
                mTotalFunctionCount++;
                presenter.addPresenter(new KwaiFriendSharePresenter());
            }
            // When any share target is available, the panel shows share buttons only
            if (mShareFunctionCount > 0) {
                return presenter;
            }
            // Dislike and report both need a non-empty report item list from the config manager;
            // with an empty list neither is added, whatever the flags say.
            if (panelConfig.mDislikeEnabled && !ObjectUtil.isEmpty(CtDetailConfigManager.getReportItems())) {
                mTotalFunctionCount++;
                presenter.addPresenter(new PhotoDislikeButtonPresenter());
            }
            if (panelConfig.mReportEnabled && !ObjectUtil.isEmpty(CtDetailConfigManager.getReportItems())) {
                mTotalFunctionCount++;
                presenter.addPresenter(new PhotoReportButtonPresenter());
            }
            if (panelConfig.mDanmakuEnabled) {
                mTotalFunctionCount++;
                presenter.addPresenter(new DanmakuSwitchButtonPresenter());
            }
            // The settings button only comes with the switch button, and only while the stored
            // danmaku switch reads on. Enabling danmaku therefore adds one or two buttons.
            if (panelConfig.mDanmakuEnabled && KvUtils.readDanmakuSwitch()) {
                mTotalFunctionCount++;
                presenter.addPresenter(new DanmakuSettingsButtonPresenter());
            }
            return presenter;
        }
    }

    /**
     * Runs from the popup's onViewCreated, once per inflated view, with the activity that was
     * passed to show.
     */
    private void onViewCreate(Activity activity, View contentView) {
        if (PatchProxy.applyVoidTwoRefs(activity, contentView, this, DetailMoreFuncPanelDialog.class, "4")) {
            return;
        }
        mContext = contentView.getContext();
        // The presenter tree is created against this container, so the buttons live inside it.
        mContainer = contentView.findViewById(R.id.ksad_content_alliance_bottom_panel_layout);
        mTitle = contentView.findViewById(R.id.title);
        // Takes clicks that land on the panel itself, so they do not reach the content root's
        // listener, which would close the popup.
        mContainer.setOnClickListener(new EmptyClickListener());
        final ImageView closeView = contentView.findViewById(R.id.ksad_photo_bottom_panel_cancel_button);
        closeView.setOnClickListener(this);
        // In portrait a tap on the content root outside the panel closes the popup. In landscape
        // this listener is not set, and outside taps cancel through setCanceledOnTouchOutside in
        // show.
        if (!mPanelConfig.mIsLandscape) {
            contentView.setOnClickListener(this);
        }
        // Reset before initMVP, because onCreatePresenter only increments. A second view creation
        // on the same instance would otherwise double count.
        mShareFunctionCount = 0;
        mTotalFunctionCount = 0;
        initMVP();
        logShow();
        mTitle.setTextColor(Color.parseColor("#222222"));
        // The share count is only known after initMVP, so the title is set here: one of two share
        // titles depending on orientation, otherwise the general title.
        if (mShareFunctionCount > 0) {
            mTitle.setText(mPanelConfig.mIsLandscape ? "分享" : "邀请好友一起追剧");
        } else {
            mTitle.setText("更多");
        }
        if (mPanelConfig.mIsLandscape) {
            mTitle.setTextColor(Color.parseColor("#FFFFFF"));
            // The first frame URL is preferred and the cover URL is the fallback. If both are
            // empty the method returns here and the blur background stays unset.
            String url = DetailInfoHelper.getFirstFrameUrl(mPanelConfig.mAdTemplate);
            if (StringUtil.isNullString(url)) {
                url = DetailInfoHelper.getCoverUrl(mPanelConfig.mAdTemplate);
            }
            final String imgUrl = url;
            if (StringUtil.isNullString(imgUrl)) {
                return;
            }
            final ImageView blurImg = contentView.findViewById(R.id.hor_share_blur_bg);
            // Clips the view to a 20dp rounded outline, the same radius the RoundedCorners
            // transform applies to the bitmap.
            blurImg.setClipToOutline(true);
            blurImg.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (PatchProxy.applyVoidTwoRefs(view, outline, this, getClass(), "1")) {
                        return;
                    }
                    final int radius = ViewUtils.dip2px(view.getContext(), 20.0f);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            // Loads the image center-cropped with 20dp corners and decoded as RGB_565.
            Glide.with(mContext).asBitmap().load(imgUrl)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(contentView.getContext(), 20.0f))))
                    .format(DecodeFormat.PREFER_RGB_565).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            if (PatchProxy.applyVoidTwoRefs(bitmap, transition, this, getClass(), "1")) {
                                return;
                            }
                            // Blur off the main thread, then show the result on the UI thread
                            GlobalThreadPools.forKsImageLoaderTask().submit(new SafeRunnable() {
                                @Override
                                public void doTask() {
                                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                        return;
                                    }
                                    // The blur radius is 40dp converted to pixels with mContext,
                                    // which is read here on the worker thread.
                                    Bitmap blurredBitmap = BitmapBlurUtils.blur(
                                            bitmap,
                                            ViewUtils.dip2px(mContext, 40), false);
                                    // The view may only be updated on the UI thread, so the
                                    // blurred bitmap is posted back there.
                                    Utils.runOnUiThread(new SafeRunnable() {
                                        @Override
                                        public void doTask() {
                                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                                return;
                                            }
                                            blurImg.setImageBitmap(blurredBitmap);
                                        }
                                    });
                                }
                            });


                        }
                    });
        } else {
            // In portrait the navigation bar is set to opaque white, and the container gets bottom
            // padding equal to the bar's height so the buttons sit above it; onDismiss sets the
            // bar back to opaque black.
            activity.getWindow().setNavigationBarColor(0xFFFFFFFF);
            mContainer.setPadding(0, 0, 0, ViewUtils.getNavigationBarHeight(activity));
            mTitle.setTextColor(Color.parseColor("#222222"));
        }


    }

    /**
     * Returns null when the activity is null or finishing, or when building or showing throws (the
     * error is logged). Otherwise it returns the dialog after its popup has been requested.
     */
    public static DetailMoreFuncPanelDialog showDialog(Activity activity, @NonNull DetailMoreFuncPanelConfig param, MoreFunctionDialogListener listener) {
        final Object result = PatchProxy.applyThreeRefs(activity, param, listener, null, DetailMoreFuncPanelDialog.class, "1");
        if (result != PatchProxyResult.class) {
            return (DetailMoreFuncPanelDialog) result;
        } else {
            if (activity != null && !activity.isFinishing()) {
                DetailMoreFuncPanelDialog panelDialog = null;
                try {
                    panelDialog = new DetailMoreFuncPanelDialog(param, listener);
                    panelDialog.show(activity);
                } catch (Throwable e) {
                    Logger.e(TAG, e.toString());
                    return null;
                }
                return panelDialog;
            } else {
                return null;
            }
        }
    }

    public DetailMoreFuncPanelDialog(@NonNull DetailMoreFuncPanelConfig panelConfig, MoreFunctionDialogListener listener) {
        if (PatchProxy.applyVoidTwoRefs(panelConfig, listener, this, DetailMoreFuncPanelDialog.class, "2")) {
            return;
        }
        // Button clicks hide the popup first and then call the listener, which is not null-checked
        // here, so a listener is needed whenever a button can be clicked.
        mFuncButtonClickListener = new FuncButtonClickListener() {
            @Override
            public void onFuncButtonClick(AbsFuncButtonPresenter presenter) {
                if (PatchProxy.applyVoidOneRefs(presenter, this, getClass(), "1")) {
                    return;
                }
                hidePopup();
                mMoreDialogListener.onFuncButtonClick(presenter);
            }
        };
        mPanelConfig = panelConfig;
        mMoreDialogListener = listener;
    }

    /**
     * Does nothing unless a popup is showing. After dismissing, the reference is cleared so
     * isShowing returns false and show can build a new popup.
     */
    public void hidePopup() {
        if (PatchProxy.applyVoid(this, DetailMoreFuncPanelDialog.class, "10")) {
            return;
        }
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    public boolean isShowing() {
        final Object result = PatchProxy.apply(this, DetailMoreFuncPanelDialog.class, "11");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        } else {
            return mPopup != null && mPopup.isShowing();
        }
    }

    /**
     * Bound to the close button and, in portrait, to the content root; any such click just hides
     * the popup.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.applyVoidOneRefs(v, this, DetailMoreFuncPanelDialog.class, "8")) {
            return;
        }
        hidePopup();
    }

    public void show(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, DetailMoreFuncPanelDialog.class, "3")) {
            return;
        }

        // A popup that is already showing is kept, so repeated calls never stack popups.
        if (mPopup != null && mPopup.isShowing()) {
            return;
        }
        // Back press cancels in both orientations; touching outside cancels only in landscape.
        mPopup = new KwaiDialogBuilder(activity, "moreFunctionDialog")
                .setCancelable(true)
                .setCanceledOnTouchOutside(mPanelConfig.mIsLandscape)
                .setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                    @Override
                    public void onDismiss(@NonNull Popup popup, int type) {
                        if (PatchProxy.applyVoidObjectInt(getClass(), "2", this, popup, type)) {
                            return;
                        }
                        PopupInterface.OnVisibilityListener.super.onDismiss(popup, type);
                        if (mMoreDialogListener != null) {
                            mMoreDialogListener.onDismiss();
                        }
                        // Runs on every dismiss, whatever the orientation, and restores the opaque
                        // black navigation bar that portrait mode had turned white.
                        activity.getWindow().setNavigationBarColor(0xFF000000);
                    }

                    @Override
                    public void onShow(@NonNull Popup popup) {
                        if (PatchProxy.applyVoidOneRefs(popup, this, getClass(), "1")) {
                            return;
                        }
                        PopupInterface.OnVisibilityListener.super.onShow(popup);
                        if (mMoreDialogListener != null) {
                            mMoreDialogListener.onShow();
                        }
                    }
                })
                .setInAnimatorProvider(mPanelConfig.mIsLandscape ? PopupAnimatorFactory::createRightDialogInAnimator : PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOutAnimatorProvider(mPanelConfig.mIsLandscape ? PopupAnimatorFactory::createRightDialogOutAnimator : PopupAnimatorFactory::createBottomDialogOutAnimator)
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                    @Override
                    public int getLayoutId() {
                        final Object result = PatchProxy.apply(this, getClass(), "1");
                        if (result != PatchProxyResult.class) {
                            return ((Number) result).intValue();
                        }
                        // onViewCreate looks up the container, title and close button in whichever
                        // of the two layouts is inflated; the blur view is looked up only in
                        // landscape.
                        return mPanelConfig.mIsLandscape ? R.layout.detail_more_fuction_bottom_panel_hor : R.layout.detail_more_fuction_bottom_panel;
                    }

                    @Override
                    public void onDestroyView(@NonNull Popup popup) {
                        if (PatchProxy.applyVoidOneRefs(popup, this, getClass(), "3")) {
                            return;
                        }
                        super.onDestroyView(popup);
                        // Tears down the button presenters and drops the context. The null check
                        // covers a view destroyed before a presenter was created.
                        if (mPresenter != null) {
                            mPresenter.destroy();
                            mPresenter = null;
                        }
                        mContext = null;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View contentView) {
                        if (PatchProxy.applyVoidTwoRefs(popup, contentView, this, getClass(), "2")) {
                            return;
                        }
                        super.onViewCreated(popup, contentView);
                        // Passes on the activity given to show, which onViewCreate needs to set
                        // the navigation bar.
                        onViewCreate(activity, contentView);
                    }
                })
                .setBackground(new ColorDrawable(Color.parseColor("#00000000")))
                .show();
    }
}
