/*
 * Looks for a user fission share token each time the app comes back to the foreground, and shows
 * the fission dialog when a matching popup event arrives. onBackToForeground sets a flag that the
 * next onActivityResumed consumes. After privacy consent and an enabled token component, the
 * clipboard (or the scheme-supplied token) is read 1300 ms later. A token that passes the
 * component's regex is sent to HomePopupManager and the clipboard is cleared. Steps report numeric
 * statuses through KCLogReporter, and the listener and EventBus subscriptions last from onBind to
 * onUnbind.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.app.Activity;

import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.api.token.KwaiTokenComponent;
import com.kwai.theater.component.base.home.HomeTabHelper;
import com.kwai.theater.component.base.popup.AppPopupEvent;
import com.kwai.theater.component.base.popup.HomePopupManager;
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.userFission.UserFissionReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.SdkConfigProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Async;
import com.kwai.theater.utility.ClipboardUtils;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UserFissionTokenPresenter extends HomeTabBasePresenter {
    /**
     * Only onBackToForeground sets this, and the next onActivityResumed clears it, so an ordinary
     * resume while already in the foreground does not read the clipboard.
     */
    private boolean mIsBackToForeground = false;//是否从后台切换到前台
    private LifecycleListenerAdapter mListener = new LifecycleListenerAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);

            if (mIsBackToForeground) {
                // Cleared before any early return, so a check that is skipped is not retried on
                // the following resume.
                mIsBackToForeground = false;

                // Without privacy consent the clipboard is never read, and status 10 records the
                // skip.
                if (!AppEnv.isAgreePrivacy()) {
                    KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg
                            .obtain()
                            .setStatus("10")
                            .setIsActivityResume(true)
                            .setErrorMsg("user not agree privacy"));
                    
                    return;
                }

                final KwaiTokenComponent kwaiTokenComponent = ComponentsManager.get(KwaiTokenComponent.class);

                // A missing component or a disabled token feature ends the check silently, with no
                // report.
                if (kwaiTokenComponent == null || !kwaiTokenComponent.enableKwaiToken()) {
                    return;
                }

                KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg
                        .obtain()
                        .setStatus("1"));

                // Both branches wait 1300 ms. With the perf option on, the read goes through
                // Async.schedule instead of being posted to the UI thread.
                if (ServiceProvider.get(SdkConfigProvider.class).enablePerfOpt()) {
                    Async.schedule(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            reportUserFissionPerf(kwaiTokenComponent);
                        }
                    }, 1300, TimeUnit.MILLISECONDS);
                } else {
                    Utils.runOnUiThreadDelay(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            reportUserFissionPerf(kwaiTokenComponent);
                        }
                    }, 1300);
                }
            }
        }

        @Override
        public void onBackToForeground() {
            super.onBackToForeground();
            mIsBackToForeground = true;
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        ActivityContext.getInstance().registerLifecycleListener(mListener);
        EventBus.getDefault().register(this);
    }

    private void reportUserFissionPerf(KwaiTokenComponent kwaiTokenComponent) {
        // The clipboard takes precedence, and the scheme token is only a fallback. For example, an
        // empty clipboard with a stored token "abc" checks "abc".
        String clipboardText = ClipboardUtils.getText(getContext());
        if (StringUtil.isNullString(clipboardText)) {
            clipboardText = AppEnv.userFissionToken;
        }
        // Status 3 with this error message means neither source gave any text.
        if (StringUtil.isNullString(clipboardText)) {
            KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg
                    .obtain()
                    .setStatus("3")
                    .setIsActivityResume(true)
                    .setShareToken("")
                    .setErrorMsg("clipboardText or scheme param userFissionToken is null"));
            
            return;
        }
        
        // On a match, the clipboard is cleared so the same token is not picked up on the next
        // foreground. In both branches the stored token is reset, so it is consumed once.
        if (kwaiTokenComponent.isTokenMatchRegex(clipboardText)) {
            HomePopupManager.INSTANCE.requestAppPopupInfo(false, clipboardText);
            ClipboardUtils.clear(getContext());
            KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg
                    .obtain()
                    .setStatus("2")
                    .setIsActivityResume(true)
                    .setShareToken(clipboardText));
            AppEnv.userFissionToken = "";
        } else {
            // Text that does not match is reported as status 3 with no error message, unlike the
            // empty case, and the clipboard is left as it is.
            KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg
                    .obtain()
                    .setStatus("3")
                    .setIsActivityResume(true)
                    .setShareToken(""));
            AppEnv.userFissionToken = "";
        }
    }

    /**
     * Because the subscription is sticky, an event posted before onBind registers is still
     * delivered. The MAIN thread mode keeps dialog display on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AppPopupEvent appPopupEvent) {
        // Other popup ids, such as "updateVersion", fall through untouched and stay available to
        // other subscribers.
        if (appPopupEvent != null && ("assistanceSucc".equals(appPopupEvent.popupId) //助力后弹窗
                || "waitAssistance".equals(appPopupEvent.popupId))) {//助力前弹窗
            // Empty popup data is reported as status 13, and the event is not removed.
            if (StringUtil.isNullString(appPopupEvent.popupData)) {
                KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg
                        .obtain()
                        .setStatus("13")
                        .setErrorMsg("popupData is null"));
                return;
            }
            
            PopupInfo info = new PopupInfo();
            try {
                // Bad JSON or a failure while showing the dialog is reported as a caught
                // exception, and the event then stays sticky.
                info.parseJson(new JSONObject(appPopupEvent.popupData));
                // If WelfareComponent is absent, no dialog appears, but the sticky event is still
                // removed.
                WelfareComponent component = ComponentsManager.get(WelfareComponent.class);
                if (component != null) {
                    component.showUserFissionDialog(getActivity(),
                            appPopupEvent.popupId,
                            info,
                            HomeTabHelper.getHomeTabPageName());
                }
                // The sticky event is taken back once shown, as the sibling popup presenters do.
                EventBus.getDefault().removeStickyEvent(appPopupEvent);

            } catch (Throwable throwable) {
                ServiceProvider.reportSdkCaughtException(throwable);
            }
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Mirrors onBind, so an unbound presenter gets no further resume callbacks or popup
        // events.
        ActivityContext.getInstance().unRegisterLifecycleListener(mListener);
        EventBus.getDefault().unregister(this);
    }
}
