package com.kwai.theater.component.base.tk.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.kwad.components.offline.api.tk.model.StyleTemplate;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.core.webview.tachikoma.TKUtils;
import com.kwai.theater.component.base.tk.presenter.KSTKPresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.service.SDKProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * The full-screen TK page behind the KSTKActivityProxy shell (TKUtils.openTKPage: the pageType 10
 * link, the mine tab's coin and withdraw entries, the KRN and page-service calls): it renders the
 * template the intent names, with the props it carries, through KSTKPresenter.
 */
public class KSTKActivity extends BaseKSFragmentActivity {
    private Presenter mPresenter;

    public static void init() {
        SDKProxy.putComponentProxy(ProxyFragmentActivity.KSTKActivityProxy.class, KSTKActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksad_tk_activity);
        KSTKCallerContext callerContext = new KSTKCallerContext();
        callerContext.mStyleTemplate = new StyleTemplate();
        callerContext.mStyleTemplate.templateId = getIntent().getStringExtra(TKUtils.KEY_PAGE_NAME);
        Object props = getIntent().getSerializableExtra(TKUtils.KEY_PROPS);
        callerContext.customValue = props instanceof Map ? (Map<String, Object>) props : new HashMap<>();
        mPresenter = new Presenter();
        mPresenter.addPresenter(new KSTKPresenter());
        mPresenter.create(findViewById(R.id.ksad_tk_page_root));
        mPresenter.bind(callerContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public String getPageName() {
        return "KSTKActivity";
    }
}
