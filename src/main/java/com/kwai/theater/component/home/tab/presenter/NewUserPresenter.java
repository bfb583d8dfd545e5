/*
 * Shows the new-user red packet dialog on the home tab and keeps a page-visibility observable in
 * step with the home fragment. A sticky AppPopupEvent with popup id redPackV1 is parsed into a
 * PopupInfo and shown through WelfareComponent.showTKPopupDialog together with that observable.
 * The event is then removed from the sticky store and reported as status 3, while empty data is
 * reported as status 4. The fragment visibility listener both flips the observable and tells
 * HomeStatusManager that the user entered or left home.
 */
package com.kwai.theater.component.home.tab.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.base.home.HomeTabHelper;
import com.kwai.theater.component.base.popup.AppPopupEvent;
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListenerAdapter;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.newuser.TubeNewUserReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.homestatus.HomeStatusManager;
import com.kwai.theater.framework.core.model.NativeDialogInfo;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;
import com.kwai.theater.framework.popup.common.page.PageVisibilityChangeObservable;
import com.kwai.theater.utility.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewUserPresenter extends HomeTabBasePresenter {
    /**
     * The same instance is passed to every dialog opened through showDialog. After onBind gives it
     * its first value, only the fragment visibility listener writes to it.
     */
    private VisibilityChangeObservable mVisibilityChangeObservable;
    private FragmentVisibleListenerAdapter mVisibleListenerAdapter;

    public NewUserPresenter() {
        if (PatchProxy.applyVoid(this, NewUserPresenter.class, "1")) {
            return;
        }
        this.mVisibleListenerAdapter = new FragmentVisibleListenerAdapter() {
            @Override
            public void onInVisible(boolean isFirst) {
                if (!PatchProxy.applyVoidBoolean(getClass(), "2", this, isFirst)) {
                    HomeStatusManager.getInstance().notifyLeaveHome();
                    // mVisibilityChangeObservable is created in onBind before this listener is
                    // added, so every visibility callback finds it.
                    NewUserPresenter.this.mVisibilityChangeObservable.setVisible(false);
                }
            }

            @Override
            public void onVisible(boolean isFirst) {
                if (!PatchProxy.applyVoidBoolean(getClass(), "1", this, isFirst)) {
                    HomeStatusManager.getInstance().notifyEnterHome();
                    NewUserPresenter.this.mVisibilityChangeObservable.setVisible(true);
                }
            }
        };
    }

    private void showDialog(String popupId, PopupInfo popupInfo) {
        if (PatchProxy.applyVoidTwoRefs(popupId, popupInfo, this, NewUserPresenter.class, "3")) {
            return;
        }
        WelfareComponent welfareComponent = ComponentsManager.get(WelfareComponent.class);
        // Without a registered WelfareComponent the popup is dropped silently; the caller still
        // removes the sticky event and reports status 3.
        if (welfareComponent == null) {
            return;
        }
        NativeDialogInfo nativeDialogInfo = new NativeDialogInfo();
        nativeDialogInfo.id = popupId;
        // The dialog receives the parsed PopupInfo serialized again with toJson, not the raw event
        // string.
        nativeDialogInfo.data = popupInfo.toJson().toString();
        nativeDialogInfo.pageName = HomeTabHelper.getHomeTabPageName();
        welfareComponent.showTKPopupDialog(getActivity(), nativeDialogInfo, this.mVisibilityChangeObservable, null);
    }

    private void showNewUserDialog(String popupId, PopupInfo popupInfo) {
        if (PatchProxy.applyVoidTwoRefs(popupId, popupInfo, this, NewUserPresenter.class, "2")) {
            return;
        }
        // An empty id or a null info skips the dialog. Coming from onEvent, the id is always
        // redPackV1 and the info is never null.
        if (!StringUtil.isNullString(popupId) && popupInfo != null) {
            showDialog(popupId, popupInfo);
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NewUserPresenter.class, "4")) {
            return;
        }
        super.onBind();
        // Seeded with the fragment's current visibility, because only later changes arrive through
        // the listener; made first, as register delivers a sticky event that shows the dialog.
        this.mVisibilityChangeObservable = new PageVisibilityChangeObservable(this.mCallerContext.mFragment.isFragmentVisible());
        EventBus.getDefault().register(this);
        this.mCallerContext.mFragment.addFragmentVisibleListener(this.mVisibleListenerAdapter);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AppPopupEvent appPopupEvent) {
        if (PatchProxy.applyVoidOneRefs(appPopupEvent, this, NewUserPresenter.class, "5")) {
            return;
        }
        // Events with other popup ids are left untouched and stay sticky, so
        // NewUserSignInPresenter can still take its own ids from the same event type.
        if (appPopupEvent != null && "redPackV1".equals(appPopupEvent.popupId)) {
            // Empty data is reported as status 4, but the sticky event is not removed, so it is
            // delivered again on the next register.
            if (StringUtil.isNullString(appPopupEvent.popupData)) {
                KCLogReporter.reportNewUserServicePerformance(TubeNewUserReportMsg.obtain().setStatus("4").setErrorMsg("response is null"));
                return;
            }
            PopupInfo popupInfo = new PopupInfo();
            try {
                String popupId = appPopupEvent.popupId;
                popupInfo.parseJson(new JSONObject(appPopupEvent.popupData));
                showNewUserDialog(popupId, popupInfo);
                // Removal happens only after a successful parse. A JSONException leaves the event
                // sticky and is only reported.
                EventBus.getDefault().removeStickyEvent(appPopupEvent);
                KCLogReporter.reportNewUserServicePerformance(TubeNewUserReportMsg.obtain().setStatus("3").setTaskId(String.valueOf(popupInfo.taskId)).setTaskToken(popupInfo.taskToken).setLinkType(String.valueOf(popupInfo.buttonInfo.linkType)).setLinkUrl(popupInfo.buttonInfo.linkUrl).setResponse(appPopupEvent.popupData));
            } catch (JSONException e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, NewUserPresenter.class, "6")) {
            return;
        }
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        this.mCallerContext.mFragment.removeFragmentVisibleListener(this.mVisibleListenerAdapter);
    }

}
