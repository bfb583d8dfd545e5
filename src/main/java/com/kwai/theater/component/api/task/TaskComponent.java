/*
 * Defines the task component contract. It exposes a task fragment and lifecycle controls, and
 * attaches task views to ViewGroup containers or to an Activity. It shows popups, dialogs, share
 * popups and toasts, handles URIs and URLs, and reports events. Results come back through the
 * callback interfaces in this package: TaskResultCallback, TaskStatusCallback,
 * TaskSuccessCallback, TaskStartCallback and TaskCallback. A set of getters reports screen density
 * and page and screen dimensions for layout.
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

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.welfare.PendantStatusListener;
import com.kwai.theater.framework.core.components.Component;
import com.kwai.theater.framework.core.model.DialogInfo;
import com.kwai.theater.framework.core.model.NativeDialogInfo;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.model.TaskReportParams;
import com.kwai.theater.framework.popup.common.config.ObservableSwitch;

public interface TaskComponent extends Component {
    KSFragment getTaskFragment();

    void initTask();

    void releaseTask();

    /**
     * These lifecycle controls take no arguments, so they act on state the implementation keeps,
     * not on a task named by the caller.
     */
    void pauseTask();

    void resumeTask();

    void stopTask();

    void refreshTask();

    void onTaskStart();

    void dismissTask();

    void setScale(float scale);

    void setLevel(int level);

    /**
     * The container methods all take a ViewGroup; attachToActivity also needs the host Activity.
     */
    void bindContainer(ViewGroup container);

    void attachToActivity(ViewGroup container, Activity activity);

    void attachView(ViewGroup container);

    void detachView(ViewGroup container);

    void showPopup(Activity activity, String from, PopupInfo popupInfo, String extra);

    void navigateTask(@NonNull Activity activity, @NonNull String pageName, @NonNull String source, @NonNull String extra);

    void handleDetail(DetailInfo detailInfo);

    void setWelfareListener(PendantStatusListener listener);

    void showFullDialog(FragmentActivity activity, DialogInfo dialogInfo, boolean cancelable, boolean immediate);

    void openUri(Uri uri);

    void openUrl(Context context, String url);

    void handleUri(Uri uri);

    /**
     * Registers a single TaskResultCallback through a setter, in contrast to the add and remove
     * pair used for TaskStartCallback listeners.
     */
    void setResultCallback(TaskResultCallback callback);

    void notifySuccess(int type, TaskSuccessCallback callback);

    void userFission(int type);

    /**
     * Pair each add with a removeTaskListener call that passes the same TaskStartCallback.
     */
    void addTaskListener(TaskStartCallback listener);

    void removeTaskListener(TaskStartCallback listener);

    void reportEvent(int code, String message);

    /**
     * The status listener is registered against an int type, so different types can have their own
     * TaskCallback.
     */
    void setStatusListener(int type, TaskCallback callback);

    void showDialog(Activity activity, DialogInfo dialogInfo, TaskStatusCallback callback);

    void showNativeDialog(@Nullable Activity activity, @Nullable NativeDialogInfo dialogInfo, @Nullable ObservableSwitch observableSwitch, @Nullable TaskStatusCallback callback);

    void showDialogInfo(TaskReportParams params, TaskResultCallback callback);

    void showSharePopup(Activity activity, int type, String title, String content, TaskResultCallback callback);

    void showToast(Context context, String message, boolean longDuration);

    /**
     * Returns density as a float; the page and screen size getters below return int pixels and a
     * Point.
     */
    float getDensity();

    int getPageWidth();

    int getPageHeight();

    Point getScreenSize();
}
