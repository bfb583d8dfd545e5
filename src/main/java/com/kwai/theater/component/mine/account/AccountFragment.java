/*
 * MVP fragment for the account page. createModel builds an AccountModel holding this fragment and
 * a started VisibleHelper, and bindPresenters attaches AccountInfoPresenter and
 * AccountVisiblePresenter, which read that model as their caller context. The one VisibleHelper
 * instance is shared: the fragment pauses it in onPause, the model releases it from onDestroyView,
 * and the visibility presenter hangs a listener on it. The layout is the dark or light variant
 * depending on ThemeUtils.isDarkMode().
 */
package com.kwai.theater.component.mine.account;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.mvp.BaseMvpFragment;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.mine.account.mvp.AccountModel;
import com.kwai.theater.component.mine.account.presenter.AccountInfoPresenter;
import com.kwai.theater.component.mine.account.presenter.AccountVisiblePresenter;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class AccountFragment extends BaseMvpFragment<AccountModel> {

    /**
     * Null until createModel runs, hence the null check in onPause.
     */
    public VisibleHelper visibleController;
    @Override
    public int getLayoutResId() {
        return ThemeUtils.isDarkMode() ? MineLayoutIds.accountLayoutDark : MineLayoutIds.accountLayout;
    }

    @Override
    public void bindPresenters(Presenter presenter) {
        presenter.addPresenter(new AccountInfoPresenter());
        presenter.addPresenter(new AccountVisiblePresenter());
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // release() on the model releases the VisibleHelper it holds. The null check covers a view
        // destroyed before any model was created.
        if(model != null) {
            model.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visibleController != null) {
            visibleController.pause();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pads the root view's top by the status bar height only when CompactUtils says the
        // activity needs it, so the content does not sit under the status bar.
        if (CompactUtils.needsStatusBarPadding(getActivity())) {
            view.setPadding(0, ViewUtils2.getStatusBarHeight(mContext), 0, 0);
        }
    }

    @Override
    public AccountModel createModel() {
        AccountModel model = new AccountModel();
        model.accountView = this;
        // The helper is built on mContainerView with the value 70 passed as is and started. It is
        // then stored in both this fragment and the model, so onPause, release and the visibility
        // listener all reach the same instance.
        visibleController = new VisibleHelper(this, mContainerView, 70);
        visibleController.start();
        model.visibleController = visibleController;
        return model;
    }

    @Override
    public String getPage2() {
        return "TUBE_ACCOUNT";
    }
}
