package com.kwai.theater.component.mine.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.about.mvp.AboutUsCallerContext;
import com.kwai.theater.component.mine.about.presenter.AboutUsPresenter;
import com.kwai.theater.component.mine.about.presenter.AboutUsShowPresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.service.SDKProxy;

/**
 * The about-us page behind the AboutUsActivityProxy shell, opened from the settings page and by
 * the page service's "aboutUs": app name and version, the agreement, privacy, licence and
 * permission entries (AboutUsPresenter). It has no fragment, so its caller context carries no
 * page-visible helper and AboutUsShowPresenter logs no page show.
 */
public class AboutUsActivityImpl extends BaseKSFragmentActivity {
    private Presenter mPresenter;
    private AboutUsCallerContext mCallerContext;

    public static void init() {
        SDKProxy.putComponentProxy(ProxyFragmentActivity.AboutUsActivityProxy.class, AboutUsActivityImpl.class);
    }

    public static void launch(Context context) {
        init();
        Intent intent = new Intent(context, ProxyFragmentActivity.AboutUsActivityProxy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_layout);
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
        mCallerContext = new AboutUsCallerContext();
        mPresenter = new Presenter();
        mPresenter.addPresenter(new AboutUsPresenter());
        mPresenter.addPresenter(new AboutUsShowPresenter());
        mPresenter.create(findViewById(R.id.about_us_root));
        mPresenter.bind(mCallerContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mCallerContext != null) {
            mCallerContext.release();
        }
    }

    @Override
    public String getPageName() {
        return "AboutUsActivityImpl";
    }
}
