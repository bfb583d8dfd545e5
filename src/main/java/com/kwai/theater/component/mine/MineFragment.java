/*
 * Hosts the "my profile" page. Its content is deferred: onViewCreated looks up a ViewStub, and
 * onMainStart inflates it and, on the first call, builds a composite Presenter of seven child
 * presenters. That presenter is created on the root view and bound to a caller context that holds
 * this fragment. Checks in loadViewStub and onMainStart keep inflation and binding from happening
 * twice when onMainStart repeats.
 */
package com.kwai.theater.component.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.mine.item.presenter.MineBuyItemPresenter;
import com.kwai.theater.component.mine.item.presenter.MineCoinItemPresenter;
import com.kwai.theater.component.mine.item.presenter.MineDownloadItemPresenter;
import com.kwai.theater.component.mine.item.presenter.MineHistoryItemPresenter;
import com.kwai.theater.component.mine.item.presenter.MineNewAvatarPresenter;
import com.kwai.theater.component.mine.mvp.MineNewCallerContext;
import com.kwai.theater.component.mine.presenter.MineRefreshPresenter;
import com.kwai.theater.component.mine.presenter.MineSettingIconPresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class MineFragment extends BaseKSFragment {
    private ViewGroup mRootView;
    private ViewStub mViewStub;
    private ViewGroup mLayout;
    private MineNewCallerContext mCallerContext;
    /**
     * Stays null until initMVP runs, and serves as the flag that stops a second setup.
     */
    private Presenter mPresenter;

    @Override
    public int getCategory() {
        return super.getCategory();
    }

    @Override
    public String getPage2() {
        return "TUBE_MY_PROFILE";
    }

    @Override
    public boolean enableLazy() {
        return true;
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_page_layout;
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Runs after loadViewStub in onMainStart, so views from the inflated stub exist when the
     * presenters look for them.
     */
    private void initMVP() {
        mRootView = (ViewGroup) findViewById(R.id.mine_root_view);
        mCallerContext = onCreateCallerContext();
        mPresenter = onCreatePresenter();
        // create attaches every child presenter to the root view before bind hands them the shared
        // context.
        mPresenter.create(mRootView);
        mPresenter.bind(mCallerContext);
    }

    public void loadViewStub() {
        // A ViewStub removes itself from its parent when inflated, so a null parent means
        // inflation already happened and later calls do nothing.
        if (mViewStub != null && mViewStub.getParent() != null) {
            mViewStub.inflate();
            mLayout = (ViewGroup) findViewById(R.id.ksad_theater_mine_layout);
            // In immersive mode the layout would sit under the status bar, so top padding equal to
            // the status bar height pushes it down.
            if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
                mLayout.setPadding(0, ViewUtils.getStatusBarHeight(getContext()), 0, 0);
            }
        }
    }

    private MineNewCallerContext onCreateCallerContext() {
        MineNewCallerContext mineNewCallerContext = new MineNewCallerContext();
        // Child presenters reach the fragment only through this context.
        mineNewCallerContext.mFragment = this;
        return mineNewCallerContext;
    }

    private Presenter onCreatePresenter() {
        // All seven children share the root view and the caller context, and are added in the
        // order shown.
        Presenter mPresenter = new Presenter();
        mPresenter.addPresenter(new MineSettingIconPresenter());
        mPresenter.addPresenter(new MineRefreshPresenter());
        mPresenter.addPresenter(new MineNewAvatarPresenter());
        mPresenter.addPresenter(new MineHistoryItemPresenter());
        mPresenter.addPresenter(new MineBuyItemPresenter());
        mPresenter.addPresenter(new MineCoinItemPresenter());
        mPresenter.addPresenter(new MineDownloadItemPresenter());
        return mPresenter;
    }

    @Override
    public void onMainStart() {
        // The stub is inflated before the presenter check, so it happens even when setup has
        // already run.
        loadViewStub();
        if (mPresenter == null) {
            initMVP();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The stub is stored before the base call, so loadViewStub has it whenever onMainStart
        // runs.
        mViewStub = (ViewStub) findViewById(R.id.mine_view_stub_content);
        super.onViewCreated(view, savedInstanceState);
    }
}
