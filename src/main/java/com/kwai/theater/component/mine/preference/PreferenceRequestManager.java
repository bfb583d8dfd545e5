/*
 * Saves the user's preference selections. savePreferences reads the page list's items from the
 * shared PreferenceModel and builds one PreferenceSaveParam for each preference that has
 * selections. It sends them in a PreferenceSaveRequest. SaveCallback handles the result: ErrorTask
 * or SuccessTask shows a toast and notifies the FavoriteCallback on the UI thread. On success the
 * callback also makes the model snapshot its selected ids and posts a PreferenceItemSelectedEvent
 * with count 0. getInstance shares one lazily created instance.
 */
package com.kwai.theater.component.mine.preference;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.favorite.FavoriteCallback;
import com.kwai.theater.component.mine.MineStringIds;
import com.kwai.theater.component.mine.preference.mvp.PreferenceModel;
import com.kwai.theater.component.mine.model.PreferenceOption;
import com.kwai.theater.component.mine.model.PreferenceSaveParam;
import com.kwai.theater.component.mine.model.UserPreferenceInfo;
import com.kwai.theater.component.mine.request.PreferenceSaveRequest;
import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.network.core.network.JsonRequest;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceRequestManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile PreferenceRequestManager instance;

    public static PreferenceRequestManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer one from creating two instances.
        if (instance == null) {
            synchronized (PreferenceRequestManager.class) {
                if (instance == null) {
                    instance = new PreferenceRequestManager();
                }
            }
        }

        return instance;
    }


    // Sends the selected option ids of every preference that has at least one selection.
    public void savePreferences(PreferenceModel preferenceModel, Context context, FavoriteCallback favoriteCallback) {
        final List<PreferenceSaveParam> saveParams = new ArrayList<>();
        // If items is null, saveParams stays empty and the request is still sent with an empty
        // list.
        List<UserPreferenceInfo> preferenceInfos = preferenceModel.pageList.getItems();
        if (preferenceInfos != null) {
            for (UserPreferenceInfo userPreferenceInfo : preferenceInfos) {
                PreferenceSaveParam preferenceSaveParam = new PreferenceSaveParam();
                List<Integer> selectedIdList = new ArrayList<>();
                for (PreferenceOption preferenceOption : userPreferenceInfo.options) {
                    if (preferenceOption.selected) {
                        selectedIdList.add(preferenceOption.id);
                    }
                }
                // Example: options with ids 3 and 7 selected and 5 not give a param holding this
                // preference's name and selected [3, 7]. A preference with nothing selected adds
                // no param.
                if (selectedIdList.size() > 0) {
                    preferenceSaveParam.name = userPreferenceInfo.name;
                    preferenceSaveParam.selected = selectedIdList;
                    saveParams.add(preferenceSaveParam);
                }
            }
        }
        // saveParams is final so this anonymous request can capture it in createRequest.
        // SaveCallback receives the outcome.
        new JsonRequest<PreferenceSaveRequest, BaseResultData>() {

            @NonNull
            @Override
            public PreferenceSaveRequest createRequest() {
                return new PreferenceSaveRequest(saveParams);
            }

            @Override
            @NonNull
            public BaseResultData parseResponse(String responseString) throws JSONException {
                BaseResultData resp = new BaseResultData() {
                };
                // An empty body, or one that fails to parse, still yields a result object. Parse
                // failures are reported through TheaterLogger and are not thrown.
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        resp.parseJson(new JSONObject(responseString));
                    } catch (Throwable e) {
                        TheaterLogger.reportThrowable(e);
                    }
                }
                return resp;
            }

        }.execute(new SaveCallback(context, favoriteCallback, preferenceModel));
    }


    /**
     * Static, so it keeps only the context, callback and model it is given and no link to the
     * manager.
     */
    private static class SaveCallback extends RequestListenerAdapter<PreferenceSaveRequest, BaseResultData> {
        private final Context context;
        private final FavoriteCallback callback;
        private final PreferenceModel model;

        private SaveCallback(Context context, FavoriteCallback callback, PreferenceModel preferenceModel) {
            this.context = context;
            this.callback = callback;
            this.model = preferenceModel;
        }

        @Override
        public void onError(@NonNull PreferenceSaveRequest request, int errorCode, String errorMsg) {
            super.onError(request, errorCode, errorMsg);
            // The toast and the FavoriteCallback run on the UI thread through ErrorTask.
            ThreadUtils.runOnUiThread(new ErrorTask(this, errorCode, errorMsg));
        }

        @Override
        public void onSuccess(@NonNull PreferenceSaveRequest request, @NonNull BaseResultData responseData) {
            super.onSuccess(request, responseData);
            ThreadUtils.runOnUiThread(new SuccessTask(this));
            // The snapshot and the event run on this callback's own thread, outside SuccessTask,
            // so their order relative to the toast is not fixed.
            model.snapshotSelectedIds();
            EventBus.getDefault().post(new PreferenceItemSelectedEvent(0));
        }


        private static class ErrorTask extends com.kwai.theater.framework.core.utils.DelayedTask {
            private final SaveCallback saveCallback;
            private final int errorCode;
            private final String errorMsg;

            private ErrorTask(SaveCallback saveCallback, int errorCode, String errorMsg) {
                this.saveCallback = saveCallback;
                this.errorCode = errorCode;
                this.errorMsg = errorMsg;
            }

            @Override
            public void doTask() {
                // The toast shows a fixed string. errorCode and errorMsg reach only the
                // FavoriteCallback.
                ToastUtils.showToast(saveCallback.context, saveCallback.context.getString(MineStringIds.preferenceSaveError));

                FavoriteCallback callback = saveCallback.callback;
                // A null callback is allowed; only the toast is shown then.
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        }

        private static class SuccessTask extends com.kwai.theater.framework.core.utils.DelayedTask {

            private final SaveCallback saveCallback;

            private SuccessTask(SaveCallback saveCallback) {
                this.saveCallback = saveCallback;
            }

            @Override
            public void doTask() {
                // The success toast is shown even when no FavoriteCallback was given.
                ToastUtils.showToast(saveCallback.context, saveCallback.context.getString(MineStringIds.preferenceSaveSuccess));
                FavoriteCallback callback = saveCallback.callback;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    }
}
