/*
 * Hosts an ad web page. The constructor inflates the layout and puts the WebView from AdWebParams
 * into its container. Each attach builds a fresh AdWebModel and binds it to a presenter tree made
 * of a toolbar presenter and a page presenter. Detach destroys the presenter and releases the
 * model, so the next attach creates both again. Back handling is forwarded through the model that
 * the presenter was bound with.
 */
package com.kwai.theater.component.base.ad.convert.web.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.LayoutIds;
import com.kwai.theater.component.base.ResourceIds;
import com.kwai.theater.component.base.ad.convert.web.log.WebAdLogger;
import com.kwai.theater.component.base.ad.convert.web.view.mvp.AdWebModel;
import com.kwai.theater.component.base.ad.convert.web.view.presenter.AdWebPagePresenter;
import com.kwai.theater.component.base.ad.convert.web.view.presenter.AdWebToolbarPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.framework.core.wrapper.ContextUtils;

/**
 * 广告Web View封装
 */
@SuppressLint("ViewConstructor")
public class AdWebContainerView extends KSFrameLayout {

    public final Context context;
    public final AdWebParams params;

    public AdWebModel pageModel;
    public Presenter presenter;
    public ViewGroup rootView;

    public AdWebContainerView(Context context, AdWebParams params) {
        super(context);
        this.context = context;
        this.params = params;
        initView();
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // Runs on every attach and always builds a new model, but creates the presenter only when
        // none exists.
        bindPresenter();
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        if (pageModel != null) {
            pageModel.release();
        }
    }

    public boolean getCanInterceptBackClick() {
        // This is only valid while attached, because presenter is null before the first attach and
        // after detach. The flag turns true once the page has registered a page-state callback.
        return ((AdWebModel) presenter.getCallerContext()).getCanInterceptBackClick();
    }

    public int getLayoutId() {
        return LayoutIds.ad_web_layout;
    }

    public final void bindPresenter() {
        pageModel = createPageModel();
        if (presenter == null) {
            presenter = createPresenter();
            // create runs once per presenter, with the inflated root, so the child presenters can
            // find their views before bind.
            presenter.create(rootView);
        }
        presenter.bind(pageModel);
    }

    public void initView() {
        onPreInit();
        // rootView must be set here, before createPageModel copies it into the model.
        rootView = (ViewGroup) ContextUtils.inflate(getContext(), getLayoutId(), this);
        addWebView(rootView);
    }

    public void onPreInit() {
    }

    public void notifyBackPressed() {
        ((AdWebModel) presenter.getCallerContext()).notifyPageBack();
    }

    public AdWebModel createPageModel() {
        AdWebModel model = new AdWebModel();
        model.context = context;
        model.rootView = rootView;
        model.params = params;
        // The model shares the WebView held by params, so the page presenter and the toolbar
        // presenter act on the same instance.
        model.webView = params.webView;
        // 创建日志工具
        model.logger = new WebAdLogger();
        return model;
    }

    public Presenter createPresenter() {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new AdWebToolbarPresenter());
        presenter.addPresenter(new AdWebPagePresenter());
        return presenter;
    }

    public void addWebView(@NonNull ViewGroup rootView) {
        FrameLayout webLayout = findViewById(ResourceIds.ad_web_container);
        // params.webView must be non-null and must not already have a parent, since Android's
        // addView rejects a child that is attached elsewhere.
        webLayout.addView(params.webView);
    }
}
