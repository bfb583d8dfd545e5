/*
 * Loads and shows the drama list that contains the current tube in the introduction panel.
 * onLazyLoad starts a network request keyed by the tube id. The callback moves to the UI thread,
 * stores the list id, fills or updates the DramaListAdapter and reveals the section, which
 * initViews keeps hidden until then. The more button reads the stored id and opens the collection
 * page through a scheme only once a positive id has arrived. onReleaseView cancels and drops the
 * request, so a later load builds a new one.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.drama;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.scheme.SchemeActionHandler;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.model.response.model.DramaListResultData;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionPresenter;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkListener;
import com.kwai.theater.framework.network.core.network.NetworkRequest;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.utils.TaskRunnable;

import org.json.JSONException;
import org.json.JSONObject;

public class DramaListPresenter extends IntroductionPresenter {
    public NetworkRequest2<NetworkRequest, DramaListResultData> request;
    public RecyclerView recyclerView;
    public TextView titleView;
    public View container;
    public DramaListAdapter adapter;
    /**
     * Zero until a response arrives; openDramaListScheme treats zero or a negative value as no
     * list.
     */
    public long dramaListId;
    public final NetworkListener<NetworkRequest, DramaListResultData> networkCallback = new NetworkCallback<NetworkRequest, DramaListResultData>() {
        @Override
        public void onSuccess(@NonNull NetworkRequest request1, @NonNull DramaListResultData dramaListResultData) {
            super.onSuccess(request1, dramaListResultData);
            // All result handling touches views, so the whole block is posted to the UI thread.
            ThreadUtils.runOnUiThread(new TaskRunnable() {
                @Override
                public void doTask() {
                    // The id is stored before the empty check, so it is kept even when the list
                    // has no items and the section stays hidden.
                    dramaListId = dramaListResultData.dramaInfo.dramaListId;
                    if (CollectionUtils3.isEmpty(dramaListResultData.dramaInfo.drawDetailList)) {
                        return;
                    }
                    if (adapter == null) {
                        // The adapter is created on the first non-empty response and reused
                        // afterwards; later responses only swap its list.
                        adapter = new DramaListAdapter(dramaListResultData.dramaInfo.drawDetailList, getActivity(), view);
                    } else {
                        adapter.setDramaList(dramaListResultData.dramaInfo.drawDetailList);
                    }
                    // Setting the adapter again, even the same instance, makes the RecyclerView
                    // drop its rows and bind from the swapped list.
                    recyclerView.setAdapter(adapter);
                    container.setVisibility(View.VISIBLE);
                    titleView.setText(dramaListResultData.dramaInfo.dramaListName);
                }
            });
        }
    };

    private void openDramaListScheme(View v) {
        if (dramaListId <= 0) {
            return;
        }
        ClickAction action = new ClickAction();
        // experimentFlag comes from the dramaListPlayStyle config, read as an int with 1 as the
        // default.
        action.scheme = "xifan://theater/home?schemeType=2&pageType=9&bundleId=CommercialXifanDramaCollectionDetail&componentName=CommercialXifanDramaCollectionDetail&dramaListId=" +
                dramaListId + "&experimentFlag=" + SdkConfigManager.getIntConfigFromSp("dramaListPlayStyle", 1);
        SchemeActionHandler.handle(action);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        loadDramaList();
    }

    @Override
    public void initViews() {
        super.initViews();
        container = findViewById(SlideDetailResourceIds.drama_list_container);
        titleView = (TextView) findViewById(SlideDetailResourceIds.drama_list_title);
        recyclerView = (RecyclerView) findViewById(SlideDetailResourceIds.drama_list_recycler_view);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, the last one included, gets 8 dp of right spacing converted to
                // pixels.
                outRect.right = ViewUtils2.dp2px(view.getContext(), 8F);
            }
        });
        // Hidden until a non-empty list arrives in the callback.
        container.setVisibility(View.GONE);
        findViewById(SlideDetailResourceIds.drama_list_more).setOnClickListener(new SafeClickListener(this::openDramaListScheme));
    }

    @Override
    public void onReleaseView() {
        super.onReleaseView();
        // Cancelling and clearing the field means the next loadDramaList builds a fresh request
        // that reads the tube id again.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * The request object is built once and re-executed on every call until onReleaseView cancels
     * and drops it; the tube id is read each time the request is created.
     */
    public final void loadDramaList() {
        if (request == null) {
            request = new NetworkRequest2<NetworkRequest, DramaListResultData>() {
                @NonNull
                @Override
                public NetworkRequest createRequest() {
                    return new DramaListRequest(view.panelParam.mEnterTemplate.tubeInfo.tubeId);
                }

                @NonNull
                @Override
                public DramaListResultData parseData(String s) throws JSONException {
                    // An empty body or a parse error still yields a result object instead of an
                    // exception. onSuccess therefore runs and decides from the item list whether
                    // to show the section.
                    DramaListResultData dramaListResultData = new DramaListResultData(SlideLocalScene.obtain());
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            dramaListResultData.parseJson(new JSONObject(s));
                        } catch (Throwable tr) {
                            Logger2.printStackTrace(tr);
                        }
                    }
                    return dramaListResultData;
                }
            };
            request.execute(networkCallback);
        } else {
            request.execute(networkCallback);
        }
    }
}
