/*
 * Loads a KRN page into the search home screen's root container each time the presenter binds,
 * using the host's KRN service. It passes the activity, the container and an empty JSON parameter
 * object. Create and unbind only run the base presenter's steps.
 */
package com.kwai.theater.component.search.home.presenter;

import android.widget.FrameLayout;

import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchHotPage.model.IHotPageViewListener;
import com.kwai.theater.component.search.home.mvp.SearchHomeBasePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;

import org.json.JSONObject;

public class SearchKRNSearchViewPresenter extends SearchHomeBasePresenter implements IHotPageViewListener {

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onBind() {
        super.onBind();
        // Looked up on every bind, so the view is attached to the container of the current layout.
        FrameLayout fragment = findViewById(R.id.search_krn_root);
        JSONObject params = new JSONObject();
        Logger.i("SearchKRNSearchViewPresenter", "KRN页面开始加载 bundleId=CommercialXifanSearchHomePage");
        // The same string is passed as both the first and second name arguments, and the
        // parameters serialize to "{}".
        ServiceProvider.getHostService(IHostKRNService.class)
                .showRNViewWithParams(getActivity(), "CommercialXifanSearchHomePage", "CommercialXifanSearchHomePage",
                        fragment, 0, params.toString());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

}
