/*
 * Loads the mine page data from the network and passes it to the rest of the page. A request
 * starts on bind and again each time the fragment becomes visible, and each new request first
 * cancels the one before it. On success the data is stored in the caller context, a
 * MinePageRefreshEvent is posted for presenters that redraw from it, and the select list is pushed
 * into the view model's LiveData. When the user info status is 1, another request is queued
 * through refreshRunnable. onUnbind removes the visibility listener, cancels the pending request
 * and drops any queued refresh.
 */
package com.kwai.theater.component.mine.page.presenter;

import androidx.lifecycle.MutableLiveData;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.event.MinePageRefreshEvent;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.page.mvp.MineBasePresent;
import com.kwai.theater.component.mine.page.request.MineRequest;
import com.kwai.theater.component.mine.page.request.MineResultData;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class MineRefreshPresenter extends MineBasePresent {

    /**
     * The latest request, kept so that cancelRequest can stop it. It is null until the first
     * request.
     */
    @Nullable
    private Networking<IRequest, MineResultData> mNetworking;
    /**
     * Taken from the caller context on bind. When it is null, the select list is not published.
     */
    @Nullable
    SelectViewModel mSelectViewModel;

    /**
     * Only onVisible does anything: each time the fragment becomes visible the data is requested
     * again. onInVisible is empty.
     */
    @NotNull
    private FragmentVisibleListener mFragmentVisibleListener;
    /**
     * A single shared instance, so removeUiThreadCallbacks in onUnbind and in the success handler
     * can find and remove a scheduled refresh.
     */
    @NotNull
    SafeRunnable refreshRunnable;

    public MineRefreshPresenter() {
        if (PatchProxy.applyVoid(this, MineRefreshPresenter.class, "1")) {
            return;
        }
        mFragmentVisibleListener =
                new FragmentVisibleListener() {
                    @Override
                    public void onVisible(boolean z) {
                        if (PatchProxy.applyVoidBoolean(getClass(), "1", this, z)) {
                            return;
                        }
                        requestMineData();
                    }

                    @Override
                    public void onInVisible(boolean z) {
                    }
                };
        refreshRunnable = new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                requestMineData();
            }
        };
    }


    private final void cancelRequest() {
        if (PatchProxy.applyVoid(this, MineRefreshPresenter.class, "5")) {
            return;
        }

        // Read into a local so that the null check and the cancel act on the same reference.
        Networking<IRequest, MineResultData> networking = mNetworking;
        if (networking != null) {
            networking.cancel();
        }
    }

    private final void requestMineData() {
        if (PatchProxy.applyVoid(this, MineRefreshPresenter.class, "4")) {
            return;
        }

        // The previous request is cancelled first, so at most one stays pending for onUnbind.
        cancelRequest();
        (mNetworking = new Networking<IRequest, MineResultData>() {

            @NotNull
            @Override
            public IRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (IRequest) result;
                }

                return new MineRequest();
            }

            @NotNull
            @Override
            public MineResultData parseData(@NotNull String dataBody) throws JSONException {
                Object result =
                        PatchProxy.applyOneRefs(dataBody, this, getClass(),
                                "1");
                if (result != PatchProxyResult.class) {
                    return (MineResultData) result;
                }

                // A body that is not valid JSON throws JSONException out of parseData.
                JSONObject dataJson = new JSONObject(dataBody);
                MineResultData mineResultData = new MineResultData();
                mineResultData.parseJson(dataJson);

                return mineResultData;
            }
        }).request(new RequestListenerAdapter<IRequest, MineResultData>() {
            @Override
            public void onError(@NotNull IRequest request, int errorCode,
                                @NotNull String msg) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "2",
                        this, request, errorCode, msg)) {
                    return;
                }

                // Errors are only passed on to the adapter. The current result data and any
                // scheduled refresh are left as they were.
                super.onError(request, errorCode, msg);
            }

            @Override
            public void onSuccess(@NotNull IRequest request,
                                  @NotNull MineResultData data) {
                if (PatchProxy.applyVoidTwoRefs(request, data, this,
                        getClass(), "1")) {
                    return;
                }

                super.onSuccess(request, data);
                // The result is applied on the UI thread, which LiveData.setValue requires, and
                // which keeps the caller-context write on the same thread as the view updates.
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }

                        // The data is stored before the event is posted, so subscribers that read
                        // mMineResultData while handling the event see the new result.
                        mCallerContext.mMineResultData = data;
                        EventBus.getDefault()
                                .post(new MinePageRefreshEvent(true, data.lastFavoriteTime));
                        MutableLiveData<List<SelectInfo>> selectInfo = null;
                        SelectViewModel selectViewModel = mSelectViewModel;
                        if (selectViewModel != null) {
                            selectInfo = selectViewModel.getSelectInfo();
                        }
                        // With no view model, or no LiveData in it, the select list is not
                        // published.
                        if (selectInfo != null) {
                            selectInfo.setValue(data.selectInfoList);
                        }
                        // 状态为 1 时 10 秒后重新请求
                        TubeUserInfo tubeUserInfo = data.tubeUserInfo;
                        if (tubeUserInfo != null && tubeUserInfo.status == 1) {
                            Utils.runOnUiThreadDelay(refreshRunnable, 10000L);
                        } else {
                            // Any other status, or missing user info, cancels a refresh queued by
                            // an earlier response.
                            Utils.removeUiThreadCallbacks(refreshRunnable);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, MineRefreshPresenter.class, "2")) {
            return;
        }
        super.onBind();
        mSelectViewModel = mCallerContext.mSelectViewModel;
        // Adding the listener and also requesting right away means data loads once on bind and
        // again on every later visibility change.
        mCallerContext.mFragment.addFragmentVisibleListener(mFragmentVisibleListener);
        requestMineData();
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, MineRefreshPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        mCallerContext.mFragment.removeFragmentVisibleListener(mFragmentVisibleListener);
        // Cancelling the request skips the success handler, and a refresh already scheduled by
        // refreshRunnable is removed here.
        cancelRequest();
        Utils.removeUiThreadCallbacks(refreshRunnable);
    }
}
