/*
 * Framework Component contract for showing, positioning and tearing down popups and dialogs in an
 * activity or context. Results flow back through three callback types: TaskCompleteListener
 * through addPopupListener and removePopupListener, TaskFailureCallback from showDialog and
 * showNativeDialog, and TaskCallback from showModelPopup, showTaskPopup or setTaskCallback.
 * View-level methods come in add/remove and attach/detach pairs that each take a ViewGroup.
 */
package com.kwai.theater.component.api.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.welfare.WelfareListener;
import com.kwai.theater.framework.core.components.Component;
import com.kwai.theater.framework.core.model.DialogInfo;
import com.kwai.theater.framework.core.model.NativeDialogInfo;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.model.PopupModel;
import com.kwai.theater.framework.popup.common.config.PopupConfig2;

public interface PopupComponent extends Component {
    Point getPopupPoint();

    void setPopupAlpha(float alpha);

    void setPopupMode(int popupMode);

    void userFission(int viewId);

    void addPopupView(ViewGroup view);

    /**
     * Back-press and outside-touch cancellation are separate flags here, while showDialog takes a
     * failure callback instead.
     */
    void showFragmentDialog(FragmentActivity activity, DialogInfo dialog, boolean canceledBack, boolean canceledTouch);

    void showDialog(Activity activity, DialogInfo dialog, TaskFailureCallback taskFailureCallback);

    void showPopup(Activity activity, String popupPage, PopupInfo popupInfo, String from);

    void showNativePopup(Activity activity, String popupPage, PopupInfo popupInfo, String from);

    void showModelPopup(PopupModel model, TaskCallback callback);

    void attachPopupView(ViewGroup popupView, Activity activity);

    void showNativeDialog(@Nullable Activity activity, @Nullable NativeDialogInfo dialogInfo, @Nullable PopupConfig2 popupConfig, @Nullable TaskFailureCallback failureCallback);

    void showPopupTip(int coin, String title);

    void handlePopupUri(Uri uri);

    void openPopupPage(Context context, String page);

    void removePopupView(ViewGroup popupView);

    int getPopupType();

    void closePopup();

    void hidePopup();

    void detachPopupView(ViewGroup popupView);

    void resetPopup();

    void openPopupUri(Uri uri);

    void refreshPopup();

    /**
     * Unregistering goes through removePopupListener with the listener instance that was added.
     */
    void addPopupListener(TaskCompleteListener listener);

    void removePopupListener(TaskCompleteListener listener);

    void dismissPopup();

    int getPopupState();

    void onPopupShown();

    void clearPopup();

    /**
     * Takes its TaskCallback per call, while setTaskCallback installs one on the component itself.
     */
    void showTaskPopup(Activity activity, int action, String taskId, String fromPage, TaskCallback taskCallback);

    void showPopupWithTag(Context context, String fromPage, boolean msg);

    void setTaskCallback(TaskCallback taskCallback);

    void resetTaskState();

    KSFragment getPopupFragment();

    void showPopupDetail(DetailInfo detail);

    void setWelfareListener(WelfareListener welfareListener);
}
