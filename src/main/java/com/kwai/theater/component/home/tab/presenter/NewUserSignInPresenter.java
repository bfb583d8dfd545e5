/*
 * Shows the new-user sign-in dialog when a sticky AppPopupEvent with id signInNewUser or
 * signInNewUserV2 arrives. The popup data is parsed into a PopupInfo only to validate it and fill
 * the load report. The dialog itself gets the original JSON string, the popup id and the current
 * home tab page name through WelfareComponent. Reports use status 1 for a handled popup and status
 * 2 for empty data.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.base.home.HomeTabHelper;
import com.kwai.theater.component.base.popup.AppPopupEvent;
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.signin.TubeSignInPopupReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewUserSignInPresenter extends HomeTabBasePresenter {
    private String getCurrentHomeTabPageName() {
        // Any result other than the PatchProxyResult.class sentinel is returned in place of the
        // page name from HomeTabHelper.
        Object result = PatchProxy.apply(this, NewUserSignInPresenter.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return HomeTabHelper.getHomeTabPageName();
    }

    private void showNewUserSignInDialog(String popupId, String popupData) {
        if (PatchProxy.applyVoidTwoRefs(popupId, popupData, this, NewUserSignInPresenter.class, "1")) {
            return;
        }
        // Both the id and the data must be non-empty. A missing WelfareComponent skips the dialog,
        // yet the caller still removes the event and reports status 1.
        if (!StringUtil.isNullString(popupId) && !TextUtils.isEmpty(popupData)) {
            WelfareComponent welfareComponent = ComponentsManager.get(WelfareComponent.class);
            if (welfareComponent == null) {
                return;
            }
            welfareComponent.showNewUserSignInDialog(getActivity(), popupId, popupData, getCurrentHomeTabPageName());
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NewUserSignInPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // On register, EventBus hands this subscriber any sticky AppPopupEvent already posted, so
        // a popup posted before bind is still handled.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AppPopupEvent appPopupEvent) {
        if (PatchProxy.applyVoidOneRefs(appPopupEvent, this, NewUserSignInPresenter.class, "4")) {
            return;
        }
        if (appPopupEvent != null && ("signInNewUser".equals(appPopupEvent.popupId) || "signInNewUserV2".equals(appPopupEvent.popupId))) {
            // On empty data the event stays sticky and only the error report is sent.
            if (StringUtil.isNullString(appPopupEvent.popupData)) {
                KCLogReporter.reportSignInPopupLoad(TubeSignInPopupReportMsg.obtain().setStatus("2").setErrorMsg("response is null"));
                return;
            }
            PopupInfo popupInfo = new PopupInfo();
            try {
                // Parsing comes before showing, so malformed JSON never reaches the dialog and
                // leaves the event sticky.
                popupInfo.parseJson(new JSONObject(appPopupEvent.popupData));
                showNewUserSignInDialog(appPopupEvent.popupId, appPopupEvent.popupData);
                EventBus.getDefault().removeStickyEvent(appPopupEvent);
                KCLogReporter.reportSignInPopupLoad(TubeSignInPopupReportMsg.obtain().setStatus("1").setTaskId(String.valueOf(popupInfo.taskId)).setTaskToken(popupInfo.taskToken).setLinkType(String.valueOf(popupInfo.buttonInfo.linkType)).setLinkUrl(popupInfo.buttonInfo.linkUrl).setResponse(appPopupEvent.popupData));
            } catch (JSONException e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, NewUserSignInPresenter.class, "5")) {
            return;
        }
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

}
