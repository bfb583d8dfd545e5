/*
 * Shows a paged, three-column grid of PurchasedInfo items by plugging its parts into a
 * RecyclerFragment base. newInstance packs a TubePurchasedDetailParam into the arguments, and
 * onCreate unpacks it through handleArguments, finishing the host activity when that fails and an
 * activity is attached. The parsed param is copied into a PurchasedDetailCallerContext, which is
 * then handed to PurchasedDetailAdapter so every bound item sees the same page state. Data comes
 * from PurchasedDetailPageList, and loading, click and update behaviour is attached as presenters.
 * Each override first asks PatchProxy, and any result other than the PatchProxyResult.class
 * sentinel is returned in place of the normal body.
 */
package com.kwai.theater.component.mine.subTab.purchased;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.ViewIds;
import com.kwai.theater.component.mine.subTab.purchased.adapter.PurchasedDetailAdapter;
import com.kwai.theater.component.mine.subTab.purchased.mvp.PurchasedDetailCallerContext;
import com.kwai.theater.component.mine.subTab.purchased.presenter.PurchasedDetailClickPresenter;
import com.kwai.theater.component.mine.subTab.purchased.presenter.PurchasedDetailLoadingPresenter;
import com.kwai.theater.component.mine.subTab.purchased.presenter.PurchasedDetailUpdatePresenter;
import com.kwai.theater.component.mine.subTab.purchased.request.PurchasedDetailPageList;
import com.kwai.theater.component.mine.subTab.purchased.request.PurchasedDetailResultData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class PurchasedDetailFragment
        extends RecyclerFragment<
                PurchasedDetailResultData, PurchasedInfo, PurchasedDetailCallerContext> {

    /**
     * Bundle key written by newInstance and read by handleArguments; both must use this same key
     * for the param to arrive.
     */
    public static final String KEY_PURCHASED_CHANNEL_DETAIL_PARAM =
            "KEY_PURCHASED_CHANNEL_DETAIL_PARAM";
    /**
     * Set only by handleArguments and stays null until it succeeds; onCreateCallerContext copies
     * it into the caller context.
     */
    private TubePurchasedDetailParam mPurchasedDetailParam;

    public static PurchasedDetailFragment newInstance() {
        // A non-sentinel PatchProxy result replaces the whole factory; otherwise a fresh instance
        // with its arguments is built below.
        Object patchResult = PatchProxy.apply(null, PurchasedDetailFragment.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (PurchasedDetailFragment) patchResult;
        }
        Bundle bundle = new Bundle();
        TubePurchasedDetailParam purchasedChannelParam = new TubePurchasedDetailParam();
        // Instances from this factory always list the current user's own purchases.
        purchasedChannelParam.mIsMineBuy = true;
        bundle.putSerializable(KEY_PURCHASED_CHANNEL_DETAIL_PARAM, purchasedChannelParam);
        PurchasedDetailFragment fragment = new PurchasedDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public String getPage2() {
        return "TUBE_PURCHASED";
    }

    @Override
    public String getPageParams() {
        Object patchResult = PatchProxy.apply(this, PurchasedDetailFragment.class, "3");
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }
        return ConanLogExpParam.obtain().build();
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenterGroup) {
        if (PatchProxy.applyVoidOneRefs(presenterGroup, this,
                PurchasedDetailFragment.class, "10")) {
            return;
        }
        presenterGroup.addPresenter(new PurchasedDetailLoadingPresenter());
        presenterGroup.addPresenter(new PurchasedDetailClickPresenter());
        presenterGroup.addPresenter(new PurchasedDetailUpdatePresenter());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_purchased_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this,
                PurchasedDetailFragment.class, "2")) {
            return;
        }
        // Arguments are parsed before super.onCreate, so mPurchasedDetailParam is already set
        // before any setup that runs inside the base class.
        boolean isArgumentValid = handleArguments();
        // With bad arguments and an attached activity, the activity is finished and super.onCreate
        // is skipped; with no activity, creation goes on with a null param.
        if (!isArgumentValid && (getActivity() != null)) {
            getActivity().finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleArguments() {

        Object patchResult = PatchProxy.apply(this, PurchasedDetailFragment.class, "4");
        if (patchResult != PatchProxyResult.class) {
            return (Boolean) patchResult;
        }

        Bundle bundle = getArguments();
        // A fragment built with the constructor rather than newInstance has no arguments and
        // counts as invalid.
        if (null == bundle) {
            return false;
        }
        Serializable data = bundle.getSerializable(KEY_PURCHASED_CHANNEL_DETAIL_PARAM);
        // instanceof also rejects a missing key (null) and a value of any other Serializable type.
        if (data instanceof TubePurchasedDetailParam) {
            mPurchasedDetailParam = (TubePurchasedDetailParam) data;
            return true;
        }
        return false;
    }

    @Override
    public int getRecyclerViewId() {
        return ViewIds.ksad_purchased_detail_recycler_view;
    }

    @Override
    public PurchasedDetailCallerContext onCreateCallerContext() {
        Object patchResult = PatchProxy.apply(this, PurchasedDetailFragment.class, "5");
        if (patchResult != PatchProxyResult.class) {
            return (PurchasedDetailCallerContext) patchResult;
        }
        // Also stored in the inherited mCallerContext field, which onCreateAdapter later passes on
        // to the adapter.
        mCallerContext = new PurchasedDetailCallerContext();
        // Shares the param instance parsed by handleArguments; it is null if parsing never
        // succeeded.
        mCallerContext.mPurchasedDetailParam = this.mPurchasedDetailParam;
        return mCallerContext;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(PurchasedDetailResultData data) {

        Object patchResult = PatchProxy.applyOneRefs(data, this,
                PurchasedDetailFragment.class, "6");
        if (patchResult != PatchProxyResult.class) {
            return (RecyclerView.ItemDecoration) patchResult;
        }
        // Spacing is given in dp and converted to pixels for the current context: 8dp between
        // cells and 12dp above and below.
        int gap = ViewUtils.dip2px(mContext, 8f);
        int topGap = ViewUtils.dip2px(mContext, 12f);
        int bottomGap = ViewUtils.dip2px(mContext, 12f);
        // The leading 3 matches the span count in onCreateLayoutManager; change both together.
        return new PhotoItemDecoration(3, gap, topGap, bottomGap);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(PurchasedDetailResultData data) {
        Object patchResult = PatchProxy.applyOneRefs(data, this,
                PurchasedDetailFragment.class, "7");
        if (patchResult != PatchProxyResult.class) {
            return (RecyclerView.LayoutManager) patchResult;
        }
        // A vertical grid of three columns, laid out in normal (not reversed) order.
        return new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
    }

    @Override
    public PageList<PurchasedDetailResultData, PurchasedInfo> onCreatePageList() {
        Object patchResult = PatchProxy.apply(this, PurchasedDetailFragment.class, "8");
        if (patchResult != PatchProxyResult.class) {
            return (PageList<PurchasedDetailResultData, PurchasedInfo>) patchResult;
        }
        return new PurchasedDetailPageList();
    }

    @Override
    public RecyclerAdapter<PurchasedInfo, ?> onCreateAdapter() {
        Object patchResult = PatchProxy.apply(this, PurchasedDetailFragment.class, "9");
        if (patchResult != PatchProxyResult.class) {
            return (RecyclerAdapter<PurchasedInfo, ?>) patchResult;
        }
        // Passes the mCallerContext set in onCreateCallerContext; the adapter dereferences it on
        // every bind, so it must be non-null by then.
        return new PurchasedDetailAdapter(this, mRecyclerView, mCallerContext);
    }
}
