/*
 * Shows HomeCommonDialog for sticky AppPopupEvent posts whose popupId is "homeCommon": popupData
 * is parsed as JSON into HomeCommonDialogInfo, the dialog gets the current home tab page name and
 * mVisibilityChangeObservable, and the sticky event is then removed. The observable follows the
 * host fragment's visibility through mVisibleListenerAdapter, which is attached in onBind and
 * detached in onUnbind together with the EventBus registration.
 */
package com.kwai.theater.component.home.tab.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.home.HomeTabHelper;
import com.kwai.theater.component.base.popup.AppPopupEvent;
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter;
import com.kwai.theater.component.home.ui.HomeCommonDialog;
import com.kwai.theater.component.model.home.HomeCommonDialogInfo;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListenerAdapter;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;
import com.kwai.theater.framework.popup.common.page.PageVisibilityChangeObservable;
import com.kwai.theater.utility.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonDialogPresenter extends HomeTabBasePresenter {
    /**
     * Starts from the fragment's visibility at bind time; the listener below sets it true or false
     * on each change.
     */
    private VisibilityChangeObservable mVisibilityChangeObservable;

    private FragmentVisibleListenerAdapter mVisibleListenerAdapter;

    public CommonDialogPresenter() {
        if (PatchProxy.applyVoid(this, CommonDialogPresenter.class, "1")) {
            return;
        }
        // Both callbacks write to mVisibilityChangeObservable, which onBind creates before adding
        // this listener.
        mVisibleListenerAdapter = new FragmentVisibleListenerAdapter() {
            @Override
            public void onInVisible(boolean isFromPager) {
                if (PatchProxy.applyVoidBoolean(getClass(), "2", this, isFromPager)) {
                    return;
                }
                mVisibilityChangeObservable.setVisible(false);
            }

            @Override
            public void onVisible(boolean isFromPager) {
                if (PatchProxy.applyVoidBoolean(getClass(), "1", this, isFromPager)) {
                    return;
                }
                mVisibilityChangeObservable.setVisible(true);
            }
        };
    }

    /**
     * Delegates to HomeTabHelper.getHomeTabPageName(), so the dialog is tagged with the home tab
     * page current at show time.
     */
    private String getCurentPageName() {
        Object result = PatchProxy.apply(this, CommonDialogPresenter.class, "5");
        if (result != PatchProxyResult.class) {
            return ((String) result);
        }
        return HomeTabHelper.getHomeTabPageName();
    }

    private void showCommonDialog(HomeCommonDialogInfo dialogInfo) {
        if (PatchProxy.applyVoidOneRefs(dialogInfo, this, CommonDialogPresenter.class, "2")) {
            return;
        }
        // A missing info or an empty popupPicUrl shows nothing, but the caller still removes the
        // sticky event.
        if (dialogInfo == null || StringUtil.isNullString(dialogInfo.popupPicUrl)) {
            return;
        }
        new HomeCommonDialog().showDialog(dialogInfo, getActivity(), getCurentPageName(),
                mVisibilityChangeObservable);
    }


    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, CommonDialogPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Must exist before any event is handled, since showCommonDialog passes it to the dialog
        // and register delivers a sticky event at once.
        mVisibilityChangeObservable = new PageVisibilityChangeObservable(mCallerContext.mFragment.isFragmentVisible());
        EventBus.getDefault().register(this);
        mCallerContext.mFragment.addFragmentVisibleListener(mVisibleListenerAdapter);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AppPopupEvent appPopupEvent) {
        if (PatchProxy.applyVoidOneRefs(appPopupEvent, this, CommonDialogPresenter.class, "4")) {
            return;
        }
        if (appPopupEvent == null) {
            return;
        }
        // Other popup ids are ignored and stay on the bus for their own presenters.
        if (!"homeCommon".equals(appPopupEvent.popupId)) {
            return;
        }
        // An event with empty popupData is ignored and stays sticky.
        if (StringUtil.isNullString(appPopupEvent.popupData)) {
            return;
        }
        HomeCommonDialogInfo info = new HomeCommonDialogInfo();
        try {
            // A JSONException from malformed popupData skips both the dialog and
            // removeStickyEvent, so the event stays posted and is only reported.
            info.parseJson(new JSONObject(appPopupEvent.popupData));
            showCommonDialog(info);
            EventBus.getDefault().removeStickyEvent(appPopupEvent);
        } catch (JSONException e) {
            // 补充上报全局异常
            ServiceProvider.reportSdkCaughtException(e);
        }

    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, CommonDialogPresenter.class, "6")) {
            return;
        }
        super.onUnbind();
        // Undoes both registrations made in onBind.
        EventBus.getDefault().unregister(this);
        mCallerContext.mFragment.removeFragmentVisibleListener(mVisibleListenerAdapter);
    }
}
