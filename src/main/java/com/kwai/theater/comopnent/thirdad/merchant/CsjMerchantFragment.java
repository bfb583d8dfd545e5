package com.kwai.theater.comopnent.thirdad.merchant;

import com.kwai.theater.comopnent.thirdad.merchant.mvp.MerchantCallerContext;
import com.kwai.theater.comopnent.thirdad.merchant.presenter.MerchantPresenter;
import com.kwai.theater.comopnent.thirdad.merchant.presenter.MerchantShowPresenter;
import com.kwai.theater.component.base.core.mvp.BaseMVPFragment;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.thirdAd.R;
import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * The CSJ merchant page: a CSJ feed ad in the page's frame, a placeholder when none loads
 * ({@link MerchantPresenter}), a page show event each time it becomes visible
 * ({@link MerchantShowPresenter}).
 */
public class CsjMerchantFragment extends BaseMVPFragment<MerchantCallerContext> {
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    @Override
    public int getLayoutResId() {
        return R.layout.theater_csj_merchant_layout;
    }

    @Override
    public MerchantCallerContext onCreateCallerContext() {
        MerchantCallerContext callerContext = new MerchantCallerContext();
        callerContext.mFragment = this;
        mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        mFragmentPageVisibleHelper.startObserveViewVisible();
        callerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper;
        return callerContext;
    }

    @Override
    public void onCreatePresenter(Presenter presenter) {
        presenter.addPresenter(new MerchantPresenter());
        presenter.addPresenter(new MerchantShowPresenter());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCallerContext != null) {
            mCallerContext.release();
        }
    }

    @Override
    public boolean enableLazy() {
        return false;
    }
}
