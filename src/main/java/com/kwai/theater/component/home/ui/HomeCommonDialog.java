/*
 * Shows a full-image home popup whose visibility follows two things: whether the host fragment is
 * visible, and whether the selected home tab matches the tab the popup targets. showDialog checks
 * its input, then builds its own visibility observable, which is fed by the caller's fragment
 * observable and by HomeTabChangeNotifier. It then shows the popup over a translucent background.
 * Tapping the image opens the conversion URL in a web container for http addresses, or through an
 * ACTION_VIEW intent otherwise. The close button only dismisses. The tab listener is registered
 * when the popup is shown and unregistered on dismiss.
 */
package com.kwai.theater.component.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.kwad.library.solder.lib.Logger;
import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.home.HomeTabChangeNotifier;
import com.kwai.theater.component.home.R;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.home.HomeCommonDialogInfo;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupVisibilityNotifier;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.TextUtils;
import com.kwai.theater.utility.ViewUtils;

public class HomeCommonDialog implements PopupInterface.OnVisibilityListener,
        View.OnClickListener {

    /**
     * Tag for logging any error thrown while opening the conversion target in onClick.
     */
    private static final String TAG = "HomeCommonDialog";

    private ImageView mPic;
    private ImageView mCloseBtn;

    private Popup mPopup;

    private HomeCommonDialogInfo mPopupInfo;
    /**
     * Starts as the page passed to showDialog and is replaced on every tab change. Visibility
     * checks and both logs read the current value.
     */
    private String mPageName;


    /**
     * Created in showDialog and handed to the popup builder. Its value is always "fragment visible
     * and tab matches". Its subscribe and dispose are empty, so it changes only through setVisible
     * in updateVisibility.
     */
    private VisibilityChangeObservable mVisibilityChangeObservable;
    private VisibilityChangeObservable mFragmentVisibilityChangeObservable;

    /**
     * On a tab change, the listener records the new page name and re-evaluates visibility against
     * the fragment's current state.
     */
    private HomeTabChangeNotifier.Listener mTabSelectListener = new HomeTabChangeNotifier.Listener() {

        @Override
        public void onHomeTabChanged(int index, String pageName) {
            mPageName = pageName;
            updateVisibility(mFragmentVisibilityChangeObservable.isVisible(), pageName);
        }
    };

    private void logClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName(mPageName)
                .setElementName("TUBE_GENERAL_ARRIVE_POPUP"));
    }

    private void logShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName(mPageName)
                .setElementName("TUBE_GENERAL_ARRIVE_POPUP"));
    }

    private void bindData() {
        // With no info or no picture URL, nothing is loaded and the views keep their layout sizes.
        if (mPopupInfo == null
                || StringUtil.isNullString(mPopupInfo.popupPicUrl)) {
            return;
        }

        Glide.with(mPic.getContext())
                .load(mPopupInfo.popupPicUrl).into(mPic);
        // Sizes scale from a 414-unit reference width, multiplying before dividing. For a screen
        // 1080 wide: picture 1080*288/414 = 751 by 1080*384/414 = 1001; close button 1080*28/414 =
        // 73 square; top margin 1080*36/414 = 93.
        updateViewLayoutParam(mPic, ViewUtils.getScreenWidth(mPic.getContext()) * 288 / 414,
                ViewUtils.getScreenWidth(mPic.getContext()) * 384 / 414);

        updateViewLayoutParam(mCloseBtn, ViewUtils.getScreenWidth(mPic.getContext()) * 28 / 414,
                ViewUtils.getScreenWidth(mPic.getContext()) * 28 / 414);
        ViewGroup.LayoutParams layoutParams = mCloseBtn.getLayoutParams();
        // The top margin is applied only when the parent supplies margin layout params. Otherwise
        // the button keeps its default position.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = ViewUtils.getScreenWidth(
                    mCloseBtn.getContext()) * 36 / 414;
            mCloseBtn.setLayoutParams(layoutParams);
        }
    }

    private void onViewCreate(View parent) {
        mPic = parent.findViewById(R.id.pic);
        mCloseBtn = parent.findViewById(R.id.close_btn);

        // Both the picture and the close button route to onClick, which tells them apart by
        // identity.
        ViewUtils.bindOnClickListener(this, mPic, mCloseBtn);

        // bindData runs after the views are found because it sizes both of them.
        if (!mPopupInfo.showCloseBtn) {
            mCloseBtn.setVisibility(View.GONE);
        }

        bindData();
    }


    /**
     * A non-positive width or height leaves that dimension as it was. For example, width 0 with
     * height 200 changes only the height.
     */
    private void updateViewLayoutParam(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (width > 0) {
            layoutParams.width = width;
        }
        if (height > 0) {
            layoutParams.height = height;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Maps page names from tab changes to the tab group names used in the popup info. For example,
     * TUBE_HOT and TUBE_HOME_HOT both give HOME, and an empty or unlisted name gives UNKNOWN.
     */
    private String getCommonPopupHomeTabName(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return "UNKNOWN";
        }

        switch (pageName) {
            case "TUBE_PLAY_LIST_TAB":
            case "TUBE_HOT":
            case "TUBE_HOME_HOT":
                return "HOME";
            case "TUBE_BENEFITS":
            case "HOME_TAB_WELFARE":
                return "WELFARE";
            case "TUBE_MY_PROFILE":
            case "HOME_TAB_MINE":
                return "MINE";
            case "HOME_TAB_NOVEL":
                return "NOVEL";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * With no info the popup is never visible. An empty tab name means it may show on any tab.
     * Otherwise the page must map to that group: for example, HOME_TAB_MINE matches only when
     * tabName is MINE.
     */
    private boolean isSameTab(String pageName) {
        if (mPopupInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(mPopupInfo.tabName)) {
            return true;
        }
        String targetTabName = getCommonPopupHomeTabName(pageName);
        return targetTabName.equals(mPopupInfo.tabName);
    }

    private void updateVisibility(boolean isFragVisible, String pageName) {
        // Both conditions must hold. A visible fragment on a non-matching tab still hides the
        // popup.
        boolean visible = isFragVisible && isSameTab(pageName);
        mVisibilityChangeObservable.setVisible(visible);
    }

    public void showDialog(HomeCommonDialogInfo dialogInfo, Activity activity, String pageName,
                           @NonNull VisibilityChangeObservable frgVisibilityChangeObservable) {
        if (activity == null || activity.isFinishing()
                || dialogInfo == null
                || StringUtil.isNullString(dialogInfo.popupPicUrl)) {
            return;
        }
        // The info and page name must be stored before isSameTab runs, because isSameTab reads
        // mPopupInfo.
        mPopupInfo = dialogInfo;
        mPageName = pageName;

        mFragmentVisibilityChangeObservable = frgVisibilityChangeObservable;

        boolean visible = frgVisibilityChangeObservable.isVisible() && isSameTab(pageName);
        // The observable must exist before the fragment subscription and tab registration below,
        // because their callbacks call setVisible on it.
        mVisibilityChangeObservable = new VisibilityChangeObservable(visible) {
            @Override
            public void subscribe() {

            }

            @Override
            public void dispose() {

            }
        };

        // The callback passes the current mPageName rather than the page from showDialog, so later
        // tab changes are respected.
        mFragmentVisibilityChangeObservable.subscribe(isVisible -> updateVisibility(isVisible, mPageName));
        HomeTabChangeNotifier.getInstance().register(mTabSelectListener);

        // The popup is tied to this observable, so its visibility follows the fragment-and-tab
        // condition from the moment it is built.
        mPopup = new KwaiDialogBuilder(activity, "homeCommon")
                .setVisibilityChangeObservable(mVisibilityChangeObservable)
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {

                    @Override
                    public int getLayoutId() {
                        return R.layout.home_common_dialog;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View contentView) {
                        super.onViewCreated(popup, contentView);
                        HomeCommonDialog.this.onViewCreate(contentView);
                    }
                })
                .setOnVisibilityListener(this)
                .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                .show();
    }

    @Override
    public void onDiscard(Popup popup) {
        PopupVisibilityNotifier.notifyPopupShow(this, popup);
    }

    @Override
    public void onDismiss(@NonNull Popup popup, int cause) {

        PopupVisibilityNotifier.notifyPopupShowAt(this, popup, cause);
        // Unregistering here stops tab changes from updating a dialog that is already gone.
        HomeTabChangeNotifier.getInstance().unregister(mTabSelectListener);
    }

    @Override
    public void onDismissBeforeAnim(Popup popup, int cause) {
        PopupVisibilityNotifier.notifyPopupDismissAt(this, popup, cause);
    }

    @Override
    public void onPending(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDismiss(this, popup);
    }

    @Override
    public void onShow(@NonNull Popup popup) {
        // The show log uses the page name current at the moment of showing.
        PopupVisibilityNotifier.notifyPopupCreate(this, popup);
        logShow();
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDestroy(this, popup);
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v == mCloseBtn) {
            // Closing dismisses with cause 3, the same cause used when no navigation happens.
            mPopup.dismiss(3);
        } else if (v == mPic) {
            logClick();
            try {
                // Without a conversion URL, tapping the image simply closes the popup.
                if (mPopupInfo == null || StringUtil.isNullString(mPopupInfo.conversionUrl)) {
                    mPopup.dismiss(3);
                    return;
                }

                // A prefix check, so https addresses also take the web container path.
                if (mPopupInfo.conversionUrl.startsWith("http")) {
                    WebViewContainerParam webViewContainerParam = new WebViewContainerParam();
                    webViewContainerParam.url = mPopupInfo.conversionUrl;
                    webViewContainerParam.title = "";
                    WebComponent webComponent = ComponentsManager.get(WebComponent.class);
                    if (webComponent != null) {
                        webComponent.gotoWebViewContainer(ServiceProvider.getContext(), webViewContainerParam);
                    }
                    // The popup is dismissed with cause 4 even when no WebComponent is registered
                    // and no page opened.
                    mPopup.dismiss(4);
                    return;
                }

                // Any other scheme is tried as an external intent. The activity starts only if
                // some app resolves it; otherwise the popup closes with cause 3.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mPopupInfo.conversionUrl));
                if (intent.resolveActivity(mPic.getContext().getPackageManager()) != null) {
                    mPic.getContext().startActivity(intent);
                    mPopup.dismiss(4);
                } else {
                    mPopup.dismiss(3);
                }
            } catch (Throwable t) {
                Logger.log(TAG, t.getMessage());
            }
        }
    }
}
