/*
 * Loads the drama list that contains the panel's current tube and shows it as a horizontal list
 * with a title, plus a tap area that opens the list's collection page. onCreate finds the views,
 * gives every item an 8dp right gap, hides the container and wires the tap area. Each onBind sends
 * a request, and onUnbind cancels it. The request listener moves to the UI thread, stores the list
 * id, fills or refreshes the adapter and reveals the container. mDramaListId is the state shared
 * between that reply and the click handler, which does nothing until a positive id has arrived.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.drama;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.scheme.SchemeUtils;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.response.model.DramaListResultData;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.IRequestListener;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PanelDramaListPresenter extends PanelIntroductionBasePresenter {
    /**
     * Created on the first non-empty reply and reused for later replies.
     */
    private PanelDramaListAdapter mAdapter;
    private View mContainerView;
    /**
     * Zero until a reply arrives; only a positive value lets the collection-page click go through.
     */
    private long mDramaListId;
    /**
     * Built by request() on its first call and kept afterwards, so later binds reuse it and
     * onUnbind can cancel it.
     */
    private Networking<IRequest, DramaListResultData> mNetworkRequest;
    private IRequestListener<IRequest, DramaListResultData> mRequestListener;
    private TextView mTitleView;
    private RecyclerView mRecyclerView;

    public PanelDramaListPresenter() {
        // When PatchProxy.applyVoid returns true, the constructor returns at once without building
        // mRequestListener; every method below opens with the same early-return guard.
        if (PatchProxy.applyVoid(this, PanelDramaListPresenter.class, "1")) {
            return;
        }
        mRequestListener = new RequestListenerAdapter<IRequest, DramaListResultData>() {
            @Override
            public void onSuccess(@NonNull IRequest request, @NonNull final DramaListResultData response) {
                if (PatchProxy.applyVoidTwoRefs(request, response, this, getClass(), "1")) {
                    return;
                }
                super.onSuccess(request, response);
                // The reply updates views, so the work is posted through Utils.runOnUiThread and
                // its body lives in doTask.
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        // The id is stored before the empty check. A reply with no items therefore
                        // still updates the click target, while the list and the container stay as
                        // they were.
                        PanelDramaListPresenter.this.mDramaListId = response.dramaInfo.dramaListId;
                        if (ObjectUtil.isEmpty(response.dramaInfo.drawDetailList)) {
                            return;
                        }
                        // The first reply builds the adapter from the activity and the panel's
                        // caller context; later replies only swap its data through setData.
                        if (PanelDramaListPresenter.this.mAdapter == null) {
                            PanelDramaListPresenter panelDramaListPresenter = PanelDramaListPresenter.this;
                            panelDramaListPresenter.mAdapter = new PanelDramaListAdapter(response.dramaInfo.drawDetailList, PanelDramaListPresenter.this.getActivity(), PanelDramaListPresenter.this.mCallerContext);
                        } else {
                            PanelDramaListPresenter.this.mAdapter.setData(response.dramaInfo.drawDetailList);
                        }
                        PanelDramaListPresenter.this.mRecyclerView.setAdapter(PanelDramaListPresenter.this.mAdapter);
                        // The panel appears only after a response with at least
                        // one item.
                        PanelDramaListPresenter.this.mContainerView.setVisibility(View.VISIBLE);
                        PanelDramaListPresenter.this.mTitleView.setText(response.dramaInfo.dramaListName);
                    }
                });
            }
        };
    }

    /**
     * Sends the drama-list request and builds the Networking object only on the first call;
     * replies go to mRequestListener.
     */
    private void request() {
        if (PatchProxy.applyVoid(this, PanelDramaListPresenter.class, "5")) {
            return;
        }
        Networking<IRequest, DramaListResultData> networking = this.mNetworkRequest;
        if (networking == null) {
            this.mNetworkRequest = new Networking<IRequest, DramaListResultData>() {
                @Override
                @NonNull
                public IRequest createRequest() {
                    Object result = PatchProxy.apply(this, getClass(), "2");
                    // Follows the caller context's panel param to the entering template's tube id
                    // each time it runs, rather than capturing the id in advance.
                    return result != PatchProxyResult.class ? (IRequest) result : new PanelDramaListRequest(PanelDramaListPresenter.this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.tubeId);
                }

                @Override
                @NonNull
                public DramaListResultData parseData(String responseString) throws JSONException {
                    Object result = PatchProxy.applyOneRefs(responseString, this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (DramaListResultData) result;
                    }
                    // An empty response string, or one that fails to parse, still yields a
                    // DramaListResultData. Throwable is caught and logged here, so no JSON error
                    // escapes this method.
                    DramaListResultData dramaListResultData = new DramaListResultData(SlideLocalScene.obtain());
                    if (!TextUtils.isEmpty(responseString)) {
                        try {
                            dramaListResultData.parseJson(new JSONObject(responseString));
                        } catch (Throwable th2) {
                            Logger.printStackTrace(th2);
                        }
                    }
                    return dramaListResultData;
                }
            };
            // The first call sends right after building; later calls take the else branch with the
            // stored instance.
            this.mNetworkRequest.request(this.mRequestListener);
        } else {
            networking.request(this.mRequestListener);
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PanelDramaListPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Every bind sends a new request, so returning to the panel reloads the list.
        request();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PanelDramaListPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mContainerView = findViewById(R.id.panel_drama_container);
        this.mTitleView = (TextView) findViewById(R.id.panel_drama_list_title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.panel_drama_list_recyclerview);
        this.mRecyclerView = recyclerView;
        // The offset is set after super, so the 8dp right gap, converted to pixels with each
        // view's context, applies to every item, the last one included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView2, @NonNull RecyclerView.State state) {
                if (PatchProxy.applyVoidFourRefs(rect, view, recyclerView2, state, this, getClass(), "1")) {
                    return;
                }
                super.getItemOffsets(rect, view, recyclerView2, state);
                rect.right = ViewUtils.dip2px(view.getContext(), 8.0f);
            }
        });
        // The container stays hidden until data is loaded.
        this.mContainerView.setVisibility(View.GONE);
        findViewById(R.id.drama_click_area).setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PanelDramaListPresenter.this.onDramaAreaClick(view);
            }
        }));
    }

    // Opens the drama collection page once a drama list id has been loaded
    private void onDramaAreaClick(View view) {
        // mDramaListId starts at 0, so a tap before any reply, or after a reply carrying a
        // non-positive id, is ignored.
        if (this.mDramaListId <= 0) {
            return;
        }
        ClickAction clickAction = new ClickAction();
        // The link appends the list id and an experimentFlag read from the stored config
        // dramaListPlayStyle, which defaults to 1. For id 42 with nothing stored, it ends in
        // dramaListId=42&experimentFlag=1.
        clickAction.scheme = "xifan://theater/home?schemeType=2&pageType=9&bundleId=CommercialXifanDramaCollectionDetail&componentName=CommercialXifanDramaCollectionDetail&dramaListId=" + this.mDramaListId + "&experimentFlag=" + SdkConfigManager.getIntConfigFromSp("dramaListPlayStyle", 1);
        SchemeUtils.doAction(clickAction);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PanelDramaListPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // A request still in flight is cancelled so its reply does not fill released views; the
        // next bind requests again.
        if (this.mNetworkRequest != null) {
            this.mNetworkRequest.cancel();
        }
    }
}
