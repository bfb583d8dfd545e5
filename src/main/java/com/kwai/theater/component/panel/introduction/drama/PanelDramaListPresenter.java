/*
 * Fetches the drama list that contains the panel's current tube and shows it as a titled list of
 * cards, hidden until a reply with items arrives. onCreate looks up the views, adds an 8dp right
 * gap per item and hides the container. onBind sends the request and onUnbind cancels it. The
 * reply is handled on the UI thread, where it stores the list id, builds or refreshes the adapter
 * and reveals the container. The click area opens the list detail page through a scheme that
 * carries the stored id, and it does nothing while no id is known.
 */
package com.kwai.theater.component.panel.introduction.drama;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.scheme.SchemeUtils;
import com.kwai.theater.component.model.response.model.DramaListResultData;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.panel.introduction.mvp.PanelIntroductionBasePresenter;
import com.kwai.theater.component.rec.feed.R;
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
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class PanelDramaListPresenter extends PanelIntroductionBasePresenter {
    private View mContainerView;
    private PanelDramaListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTitleView;

    /**
     * Id from the last successful reply. It stays 0 until then, and the click handler treats 0 as
     * no list.
     */
    private long mDramaListId;
    /**
     * Built lazily on the first request and reused on later binds.
     */
    private Networking<IRequest, DramaListResultData> mNetworkRequest;

    /**
     * Both branches send the same request with the shared listener; only the first call builds the
     * Networking object.
     */
    private void request() {
        if (mNetworkRequest == null) {
            mNetworkRequest = new Networking<IRequest, DramaListResultData>() {

                @NonNull
                @Override
                public IRequest createRequest() {
                    // The request is keyed by the tubeId of the template the panel was opened
                    // with.
                    return new PanelDramaListRequest(mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.tubeId);
                }

                @NonNull
                @Override
                public DramaListResultData parseData(String json) throws JSONException {
                    // A result is returned even for an empty body. JSON parse errors are caught
                    // and logged here rather than thrown.
                    DramaListResultData result = new DramaListResultData(SlideLocalScene.obtain());
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            result.parseJson(new JSONObject(json));
                        } catch (Throwable throwable) {
                            Logger.printStackTrace(throwable);
                        }
                    }
                    return result;
                }
            };
            mNetworkRequest.request(mRequestListener);
        } else {
            mNetworkRequest.request(mRequestListener);
        }
    }

    private final IRequestListener<IRequest, DramaListResultData> mRequestListener =
            new RequestListenerAdapter<IRequest, DramaListResultData>() {
                @Override
                public void onSuccess(@NonNull IRequest request, @NonNull DramaListResultData response) {
                    super.onSuccess(request, response);
                    // Adapter and view changes are posted to the UI thread through
                    // Utils.runOnUiThread.
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            // Stored before the empty check, so the click area works even when the
                            // reply has no cards.
                            mDramaListId = response.dramaInfo.dramaListId;
                            // With no items the container keeps its state, which is hidden after
                            // onCreate.
                            if (ObjectUtil.isEmpty(response.dramaInfo.drawDetailList)) {
                                return;
                            }
                            // The adapter is reused across binds. setData swaps its list, and the
                            // setAdapter call below makes the RecyclerView rebind.
                            if (mAdapter == null) {
                                mAdapter = new PanelDramaListAdapter(response.dramaInfo.drawDetailList, getActivity(), mCallerContext);
                            } else {
                                mAdapter.setData(response.dramaInfo.drawDetailList);
                            }
                            mRecyclerView.setAdapter(mAdapter);
                            mContainerView.setVisibility(View.VISIBLE);
                            mTitleView.setText(response.dramaInfo.dramaListName);
                        }
                    });
                }
            };

    @Override public void onBind() {
        super.onBind();
        request();
    }

    @Override public void onCreate() {
        super.onCreate();
        mContainerView = findViewById(R.id.panel_drama_container);
        mTitleView = (TextView) findViewById(R.id.panel_drama_list_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.panel_drama_list_recyclerview);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds an 8dp gap to the right of every item, the last one included, converted
                // from dp for the screen density.
                outRect.right = ViewUtils.dip2px(view.getContext(), 8.0F);
            }
        });
        // Hidden until a reply with items arrives.
        mContainerView.setVisibility(View.GONE);
        findViewById(R.id.drama_click_area).setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View view) {
                // Zero or a negative id means no list is known yet, so nothing opens.
                if (mDramaListId <= 0) {
                    return;
                }
                ClickAction action = new ClickAction();
                // The experimentFlag comes from the dramaListPlayStyle config with a default of 1.
                // For example, id 42 with no stored config ends the scheme with
                // dramaListId=42&experimentFlag=1.
                action.scheme = "xifan://theater/home?schemeType=2&pageType=9"
                        + "&bundleId=CommercialXifanDramaCollectionDetail"
                        + "&componentName=CommercialXifanDramaCollectionDetail"
                        + "&dramaListId=" + mDramaListId
                        + "&experimentFlag=" + SdkConfigManager.getIntConfigFromSp("dramaListPlayStyle", 1);
                SchemeUtils.doAction(action);
            }
        });
    }


    @Override
    public void onUnbind() {
        super.onUnbind();
        // A request still in flight is cancelled so its reply does not fill released views; the
        // next bind requests again.
        if (mNetworkRequest != null) {
            mNetworkRequest.cancel();
        }
    }
}
