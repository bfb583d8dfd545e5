/*
 * Declares the welfare feature's service calls as an extension of Components; with no default
 * methods, all behaviour lives in implementations. The calls fall into lifecycle notifications for
 * a welfare view and a manual view, register and unregister pairs for listeners, dialog launchers
 * that take an Activity plus dialog data, coin pendant position and progress accessors, and task
 * requests with a current task value. Callback types from this package, such as IDialogListener,
 * ManualTaskListener and ActionTaskStatusListener, are the listener parameters these calls accept.
 */
package com.kwai.theater.component.api.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.welfare.CoinAmountChangeListener;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.model.DialogInfo;
import com.kwai.theater.framework.core.model.NativeDialogInfo;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;

public interface WelfareComponent extends Components {
    /**
     * Results come back through the IDialogListener type, which carries a coin count and amount
     * string on success or an error code and tips on failure.
     */
    void showNativeDialog(Activity activity, DialogInfo dialogInfo, IDialogListener listener);

    void notifyWelfareViewShow(ViewGroup root, Activity activity);

    void notifyWelfareViewStart(DetailInfo detailInfo);

    void notifyWelfareViewRestart();

    void notifyWelfareViewPause();

    void notifyWelfareViewHide();

    void notifyWelfareReportElementShow();

    /**
     * Shares the int adShowPageType parameter with registerActionTaskStatusListener and
     * reportActionTaskFinished.
     */
    void notifyActionTaskAdShow(int adShowPageType, RegisterViewForInteractionCallback callBack);

    void notifyManualViewHide(ViewGroup parent);

    void notifyManualViewShow(ViewGroup parent);

    void notifyManualViewStart(ViewGroup parent);

    void notifyManualViewStop();

    void registerManualTaskListener(ManualTaskListener listener);

    void unRegisterManualTaskListener(ManualTaskListener listener);

    void userFission(int endBusinessPageType);

    void registerActionTaskStatusListener(int adShowPageType, ActionTaskStatusListener listener);

    void registerWelfarePendantCoinAmountListener(CoinAmountChangeListener listener);

    /**
     * Takes no argument, unlike unRegisterManualTaskListener, so callers need not keep the
     * instance they registered.
     */
    void unRegisterWelfarePendantCoinAmountListener();

    void launchWelfareActivity(Context context, String businessPageName);

    void launchWelfareActivity(Context context, String businessPageName, boolean directGoWelfare);

    void reportActionTaskFinished(int adShowPageType, String landingPageReportResult);

    void setWelfareCoinPendantTopRestriction(float top);

    /**
     * Point holds int coordinates, while the restriction and move calls beside it take float
     * values.
     */
    Point getWelfareCoinPendantLocation();

    void moveWelfareCoinPendant(float moveY);

    float getCurrentWelfarePendantProgress();

    int getCurrentWelfarePendantAmount();

    BaseKSFragment getWelfareFragment();

    void hideWelfarePanel();

    void showUserFissionDialog(Activity activity, String popUpFrom, PopupInfo popupInfo,
                               String enterSource);

    void showWidgetGuideDialog(FragmentActivity activity, DialogInfo dialogInfo,
                               boolean landscapeCloseType, boolean landscapeOutAreaCancel);

    void showNewUserWithdrawDialog(Activity context, int resultCode, String title, String content,
                                   IAwardListener listener);

    void setFeedAdScene(boolean feedAdScene);

    void showTKPopupDialog(@Nullable Activity activity, @Nullable NativeDialogInfo nativeDialogInfo, @Nullable VisibilityChangeObservable visibilityChangeObservable,
                           @Nullable IDialogListener listener);

    void showNewUserSignInDialog(@NonNull Activity context, @NonNull String userSignInfo, @NonNull String isFinishSignIn, @NonNull String enterSource);

    void requestTask(Uri uri);

    void requestTask();

    void requestTrafficRedirectionTask(Uri uri);

    int getCurrentTask();

    /**
     * Setter paired with getCurrentTask above; both use a plain int.
     */
    void updateCurrentTask(int point);

    boolean getWelfareViewExpandStatus();
}
