/*
 * Fragment that shows watched-tube history as a three-column vertical grid. newInstance stores a
 * HistoryDetailParam in the arguments, and handleArguments reads it back into mDetailParam.
 * onCreateCallerContext then builds the shared context from that param, an activity-scoped
 * SelectViewModel and the activity. The page list and adapter are created from that context, and
 * appendPresenter adds the page-level presenters. A FragmentUINotifier listener, registered in
 * onMainStart and removed in onDestroyView, switches the recycler view's background and top
 * padding.
 */
package com.kwai.theater.component.mine.subTab.history.tube;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.history.request.HistoryTubeDetailResultData;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.subTab.history.HistoryTubeDetailPageList;
import com.kwai.theater.component.mine.subTab.history.tube.mvp.HistoryDetailCallerContext;
import com.kwai.theater.component.mine.subTab.history.tube.presenter.HistoryDetailBatchEditPresenter;
import com.kwai.theater.component.mine.subTab.history.tube.presenter.HistoryDetailInfoPresenter;
import com.kwai.theater.component.mine.subTab.history.tube.presenter.HistoryTubeDetailLoadingPresenter;
import com.kwai.theater.component.mine.subTab.history.tube.presenter.HistoryTubeDetailUpdatePresenter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class TubeHistoryDetailFragment extends RecyclerFragment<
        HistoryTubeDetailResultData, TubeInfo, HistoryDetailCallerContext> {
    /**
     * Bundle key that newInstance writes and handleArguments reads.
     */
    public static final String KEY_HISTORY_DETAIL_PARAM = "KEY_HISTORY_DETAIL_PARAM";

    /**
     * Stays null unless handleArguments finds a HistoryDetailParam. In that case getPage2 falls
     * back to "TUBE_HISTORY", and the page list and caller context are given null.
     */
    @Nullable
    private HistoryDetailParam mDetailParam;

    public TubeHistoryDetailFragment() {
        if (PatchProxy.applyVoid(this, TubeHistoryDetailFragment.class, "1")) {
            return;
        }
        // When enable is true, the background is removed and the top padding is 0. When it is
        // false, the mine_vertical_gradient drawable and 12dp of top padding are applied. Bottom
        // padding is 7dp either way, and the list always scrolls to the top. Nothing happens if
        // the recycler view does not exist yet.
        mFragmentUIListener = enable -> {
            if (mRecyclerView != null) {
                mRecyclerView.setBackground(
                        enable ? null : ContextCompat.getDrawable(
                                mRecyclerView.getContext(),
                                R.drawable.mine_vertical_gradient)
                );
                mRecyclerView.setPadding(
                        0,
                        ViewUtils.dip2px(mRecyclerView.getContext(), enable ? 0.0F : 12.0F),
                        0,
                        ViewUtils.dip2px(mRecyclerView.getContext(), 7.0F)
                );
                mRecyclerView.scrollToPosition(0);
            }
        };
    }

    @NonNull
    public static TubeHistoryDetailFragment newInstance(@NonNull HistoryDetailParam param) {
        Object result = PatchProxy.applyOneRefs(param, null, TubeHistoryDetailFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (TubeHistoryDetailFragment) result;
        }
        Bundle args = new Bundle();
        // The param travels as a Serializable inside the arguments Bundle.
        args.putSerializable(KEY_HISTORY_DETAIL_PARAM, param);
        TubeHistoryDetailFragment fragment = new TubeHistoryDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_tube_history_layout;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_history_detail_recycler_view;
    }

    @Override
    public boolean enableLazy() {
        return true;
    }

    /**
     * Returns false when there are no arguments or when the stored value is not a
     * HistoryDetailParam. A missing key also yields false, since null fails instanceof.
     */
    @Override
    public boolean handleArguments() {
        Object result = PatchProxy.apply(this, TubeHistoryDetailFragment.class, "8");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }

        Serializable serializable = arguments.getSerializable(KEY_HISTORY_DETAIL_PARAM);
        if (serializable instanceof HistoryDetailParam) {
            mDetailParam = (HistoryDetailParam) serializable;
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, TubeHistoryDetailFragment.class, "3")) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, TubeHistoryDetailFragment.class, "5")) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onMainStart() {
        if (PatchProxy.applyVoid(this, TubeHistoryDetailFragment.class, "6")) {
            return;
        }
        super.onMainStart();
        // Undone in onDestroyView. Both calls pass the listener instance created in the
        // constructor.
        FragmentUINotifier.getInstance().register(mFragmentUIListener);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, TubeHistoryDetailFragment.class, "7")) {
            return;
        }
        super.onDestroyView();
        FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
    }

    @Override
    public String getPageParams() {
        Object result = PatchProxy.apply(this, TubeHistoryDetailFragment.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Always reports source "BOTTOM", whatever the detail param holds.
        return ConanLogExpParam.obtain()
                .setSource("BOTTOM")
                .build();
    }

    @Override
    public String getPage2() {
        return mDetailParam != null ? mDetailParam.pageName : "TUBE_HISTORY";
    }

    @Override
    public PageList<HistoryTubeDetailResultData, TubeInfo> onCreatePageList() {
        Object result = PatchProxy.apply(this, TubeHistoryDetailFragment.class, "12");
        if (result != PatchProxyResult.class) {
            return (PageList) result;
        }
        // Reads mCallerContext.mSelectViewModel, so onCreateCallerContext must already have
        // assigned mCallerContext by the time this runs.
        return new HistoryTubeDetailPageList(
                mDetailParam,
                mCallerContext.mSelectViewModel
        );
    }

    @Override
    public RecyclerAdapter<TubeInfo, ?> onCreateAdapter() {
        Object result = PatchProxy.apply(this, TubeHistoryDetailFragment.class, "13");
        if (result != PatchProxyResult.class) {
            return (RecyclerAdapter) result;
        }
        // The adapter keeps mCallerContext, the same object the page presenters and item contexts
        // read from.
        return new HistoryDetailAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public HistoryDetailCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, TubeHistoryDetailFragment.class, "9");
        if (result != PatchProxyResult.class) {
            return (HistoryDetailCallerContext) result;
        }
        // Assigns the field as well as returning it, so onCreatePageList and onCreateAdapter can
        // read it. The ViewModelProvider is keyed on the activity, so any other component asking
        // that activity for SelectViewModel gets the same instance.
        mCallerContext = new HistoryDetailCallerContext();
        mCallerContext.mDetailParam = mDetailParam;
        mCallerContext.mSelectViewModel = new ViewModelProvider(getFragmentActivity())
                .get(SelectViewModel.class);
        mCallerContext.mActivity = getFragmentActivity();
        return mCallerContext;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(HistoryTubeDetailResultData output) {
        Object result = PatchProxy.applyOneRefs(output, this, TubeHistoryDetailFragment.class, "10");
        if (result != PatchProxyResult.class) {
            return (RecyclerView.ItemDecoration) result;
        }
        // The column count must match the three spans of the GridLayoutManager below. The dp
        // values are converted to pixels: 8 vertical, 12 horizontal and 12 bottom.
        int column = 3;
        int spaceVertical = ViewUtils.dip2px(mContext, 8.0F);
        int spaceHorizontal = ViewUtils.dip2px(mContext, 12.0F);
        int bottomMargin = ViewUtils.dip2px(mContext, 12.0F);
        return new PhotoItemDecoration(column, spaceVertical, spaceHorizontal, bottomMargin);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(HistoryTubeDetailResultData output) {
        Object result = PatchProxy.applyOneRefs(output, this, TubeHistoryDetailFragment.class, "11");
        if (result != PatchProxyResult.class) {
            return (RecyclerView.LayoutManager) result;
        }
        // Three spans; orientation 1 is RecyclerView.VERTICAL, and false means the layout is not
        // reversed.
        return new GridLayoutManager(mContext, 3, 1, false);
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, TubeHistoryDetailFragment.class, "14")) {
            return;
        }
        // Appends the info, update, loading and batch-edit presenters, in that order, to the
        // presenter passed in.
        presenter.addPresenter(new HistoryDetailInfoPresenter());
        presenter.addPresenter(new HistoryTubeDetailUpdatePresenter());
        presenter.addPresenter(new HistoryTubeDetailLoadingPresenter());
        presenter.addPresenter(new HistoryDetailBatchEditPresenter());
    }

    /**
     * Assigned in the constructor and used for both registering and unregistering with
     * FragmentUINotifier.
     */
    private FragmentUINotifier.Listener mFragmentUIListener;
}
