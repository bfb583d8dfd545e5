/*
 * Shows the followed tubes as a three-column grid that loads in pages through
 * ChaseTubeDetailPageList. newInstance puts a ChaseDetailParam in the arguments and
 * handleArguments reads it back. onCreateCallerContext then builds the shared
 * CollectDetailCallerContext from that param, the activity and an activity-scoped SelectViewModel.
 * The page list, the adapter and the four page presenters all read from that context. While the
 * view exists, a FragmentUINotifier listener restyles the list and scrolls it to the top.
 */
package com.kwai.theater.component.mine.subTab.chase.tube;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.subTab.chase.novel.model.ChaseDetailParam;
import com.kwai.theater.component.mine.subTab.chase.tube.mvp.CollectDetailCallerContext;
import com.kwai.theater.component.mine.subTab.chase.tube.presenter.ChaseTubeDetailLoadingPresenter;
import com.kwai.theater.component.mine.subTab.chase.tube.presenter.ChaseTubeDetailUpdatePresenter;
import com.kwai.theater.component.mine.subTab.chase.tube.presenter.CollectDetailBatchEditPresenter;
import com.kwai.theater.component.mine.subTab.chase.tube.presenter.CollectDetailInfoPresenter;
import com.kwai.theater.component.mine.subTab.chase.tube.request.ChaseTubeDetailPageList;
import com.kwai.theater.component.mine.subTab.chase.tube.request.CollectDetailResultData;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class TubeCollectDetailFragment extends RecyclerFragment<CollectDetailResultData, TubeInfo, CollectDetailCallerContext> {

    /**
     * Bundle key used both by newInstance to store the detail param and by handleArguments to read
     * it back.
     */
    public static final String KEY_COLLECT_CHANNEL_DETAIL_PARAM = "KEY_COLLECT_CHANNEL_DETAIL_PARAM";

    /**
     * Stays null when the arguments lack a ChaseDetailParam; getPage2 then falls back to a fixed
     * page name.
     */
    @Nullable
    private ChaseDetailParam mDetailParam;

    /**
     * Visible true clears the background and sets top padding to 0. False sets the gradient and
     * 12dp top padding. Bottom padding is always 7dp, and the list always scrolls to position 0.
     * The null check skips calls that come when no recycler view is set.
     */
    private FragmentUINotifier.Listener mFragmentUIListener = visible -> {
        if (mRecyclerView != null) {
            mRecyclerView.setBackground(visible ? null : ContextCompat.getDrawable(mRecyclerView.getContext(), R.drawable.mine_vertical_gradient));
            mRecyclerView.setPadding(0, ViewUtils.dip2px(mRecyclerView.getContext(), visible ? 0 : 12), 0, ViewUtils.dip2px(mRecyclerView.getContext(), 7));
            mRecyclerView.scrollToPosition(0);
        }
    };

    /**
     * Returning false turns off the base fragment's lazy mode for this tab.
     */
    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_collect_detail_recycler_view;
    }

    @Override
    public int getLoadMoreLastIndex() {
        return 5;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_chase_tube_layout;
    }

    /**
     * The param is stored as Serializable, so handleArguments must check its type on the way back.
     */
    @NonNull
    public static TubeCollectDetailFragment newInstance(@NonNull ChaseDetailParam param) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_COLLECT_CHANNEL_DETAIL_PARAM, param);

        TubeCollectDetailFragment fragment = new TubeCollectDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Returns false when there is no bundle or the stored value is not a ChaseDetailParam, leaving
     * mDetailParam null.
     */
    @Override
    public boolean handleArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }
        Serializable param = bundle.getSerializable(KEY_COLLECT_CHANNEL_DETAIL_PARAM);
        if (param instanceof ChaseDetailParam) {
            mDetailParam = (ChaseDetailParam) param;
            return true;
        }

        return false;
    }

    /**
     * The loading, update, batch edit and info presenters are added in this order to the page
     * presenter.
     */
    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        presenter.addPresenter(new ChaseTubeDetailLoadingPresenter());
        presenter.addPresenter(new ChaseTubeDetailUpdatePresenter());
        presenter.addPresenter(new CollectDetailBatchEditPresenter());
        presenter.addPresenter(new CollectDetailInfoPresenter());
    }

    /**
     * Unregisters the listener that onViewCreated registered, so it is not called once this view
     * is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentUINotifier.getInstance().register(mFragmentUIListener);
    }

    @Override
    public String getPage2() {
        return mDetailParam != null ? mDetailParam.pageName : "TUBE_COLLECT_TUBE";
    }

    /**
     * Sets mCallerContext, which onCreatePageList and onCreateAdapter read, so it must run before
     * them. ViewModelProvider on the activity gives the SelectViewModel that other fragments of
     * the same activity share.
     */
    @Override
    public CollectDetailCallerContext onCreateCallerContext() {

        mCallerContext = new CollectDetailCallerContext();
        mCallerContext.mDetailParam = mDetailParam;
        mCallerContext.mSelectViewModel = new ViewModelProvider(getFragmentActivity()).get(SelectViewModel.class);
        mCallerContext.mActivity = getFragmentActivity();

        return mCallerContext;
    }

    /**
     * Three columns, matching the grid layout manager: 8dp start padding, 12dp between items, and
     * a further 12dp value.
     */
    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(CollectDetailResultData response) {
        int paddingStart = ViewUtils.dip2px(mContext, 8);
        int spaceBetween = ViewUtils.dip2px(mContext, 12);
        return new PhotoItemDecoration(3,paddingStart, spaceBetween ,ViewUtils.dip2px(mContext, 12));
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(CollectDetailResultData response) {
        // Three-column vertical grid, not reversed; the column count must match the item
        // decoration's 3.
        return new GridLayoutManager(mContext,3,GridLayoutManager.VERTICAL,false);
    }

    @Override
    public PageList<CollectDetailResultData, TubeInfo> onCreatePageList() {
        // The page list gets the same SelectViewModel as the caller context, so filter selections
        // affect the requests.
        return new ChaseTubeDetailPageList(mDetailParam,mCallerContext.mSelectViewModel);
    }

    @Override
    public RecyclerAdapter<TubeInfo, ?> onCreateAdapter() {
        return new TubeCollectDetailAdapter(this, mRecyclerView, mCallerContext);
    }

}
