/*
 * Page fragment that shows a user's purchased items as a vertical list with no item decoration.
 * The detail parameter travels in the argument bundle from newInstance, and onCreate reads it
 * before the base onCreate runs. onCreateCallerContext puts the parameter into the page caller
 * context, which the adapter then passes to every row. Loading, updating, info, click and show
 * behaviour come from the presenters added in appendPresenter.
 */
package com.kwai.theater.component.purchased;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.purchased.mvp.PurchasedDetailCallerContext;
import com.kwai.theater.component.purchased.presenter.PurchasedDetailClickPresenter;
import com.kwai.theater.component.purchased.presenter.PurchasedDetailInfoPresenter;
import com.kwai.theater.component.purchased.presenter.PurchasedDetailLoadingPresenter;
import com.kwai.theater.component.purchased.presenter.PurchasedDetailShowPresenter;
import com.kwai.theater.component.purchased.presenter.PurchasedDetailUpdatePresenter;
import com.kwai.theater.component.purchased.request.PurchasedDetailPageList;
import com.kwai.theater.component.purchased.request.PurchasedDetailResultData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.io.Serializable;

public class PurchasedDetailFragment extends RecyclerFragment<PurchasedDetailResultData,
        PurchasedInfo, PurchasedDetailCallerContext> {
    private TubePurchasedDetailParam mPurchasedDetailParam;
    /**
     * Bundle key under which newInstance stores the detail parameter and handleArguments reads it
     * back.
     */
    public static final String KEY_PURCHASED_CHANNEL_DETAIL_PARAM = "KEY_PURCHASED_CHANNEL_DETAIL_PARAM";


    /**
     * Stores the param with putSerializable, so TubePurchasedDetailParam has to be Serializable to
     * pass through the bundle.
     */
    public static PurchasedDetailFragment newInstance(TubePurchasedDetailParam tubePurchasedDetailParam) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_PURCHASED_CHANNEL_DETAIL_PARAM, tubePurchasedDetailParam);
        PurchasedDetailFragment fragment = new PurchasedDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public String getPage2() {
        // Page identifier reported to the base fragment.
        return "TUBE_PURCHASED";
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        presenter.addPresenter(new PurchasedDetailLoadingPresenter());
        presenter.addPresenter(new PurchasedDetailUpdatePresenter());
        presenter.addPresenter(new PurchasedDetailInfoPresenter());
        presenter.addPresenter(new PurchasedDetailClickPresenter());
        presenter.addPresenter(new PurchasedDetailShowPresenter());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chase_tube_purchased_layout;
    }

    @Override
    public String getPageParams() {
        return ConanLogExpParam.obtain()
                .build();
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_purchased_detail_recycler_view;
    }

    /**
     * Returns true only when arguments exist and the key holds a TubePurchasedDetailParam; a
     * missing bundle, a missing key or a value of another type gives false.
     */
    @Override
    public boolean handleArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }
        Serializable paramSerializable = bundle.getSerializable(KEY_PURCHASED_CHANNEL_DETAIL_PARAM);
        if (paramSerializable instanceof TubePurchasedDetailParam) {
            mPurchasedDetailParam = (TubePurchasedDetailParam) paramSerializable;
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When the arguments are bad, the host activity is finished and the base onCreate is
        // skipped. With no activity attached, onCreate continues with a null parameter.
        if (!handleArguments() && getActivity() != null) {
            getActivity().finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public RecyclerAdapter<PurchasedInfo, ?> onCreateAdapter() {
        // Passes mCallerContext, so onCreateCallerContext must run before this call for rows to
        // get a non-null page context.
        return new PurchasedDetailAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public @NonNull PageList<PurchasedDetailResultData, PurchasedInfo> onCreatePageList() {
        return new PurchasedDetailPageList();
    }

    @Override
    public @NonNull PurchasedDetailCallerContext onCreateCallerContext() {
        // Also kept in mCallerContext for onCreateAdapter; the parameter is the same object that
        // handleArguments stored.
        mCallerContext = new PurchasedDetailCallerContext();
        mCallerContext.mPurchasedDetailParam = mPurchasedDetailParam;
        return mCallerContext;
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager onCreateLayoutManager(PurchasedDetailResultData pageResultData) {
        return new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(PurchasedDetailResultData pageResultData) {
        return null;
    }
}
