/*
 * Hosts a KRN-rendered search home page. On bind it finds the container frame and asks the host
 * KRN service to show the named component inside it. onRetry registers this presenter again as the
 * hot page listener.
 */
package com.kwai.theater.component.search.home.presenter;

import android.widget.FrameLayout;

import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.searchHotPage.model.HotPageListener;
import com.kwai.theater.component.search.base.searchHotPage.model.HotPageUtils;
import com.kwai.theater.component.search.home.mvp.SearchHomePresenter;
import com.kwai.theater.framework.core.service.ServiceProvider;

import org.json.JSONObject;

public class SearchRnPresenter extends SearchHomePresenter implements HotPageListener {


    @Override
    public void onBind() {
        super.onBind();
        FrameLayout rn_container = (FrameLayout) findViewById(SearchIds.RN_CONTAINER);
        // An empty JSONObject serializes to "{}", so the component is launched without parameters.
        JSONObject jsonObject = new JSONObject();
        ServiceProvider.get(IHostKRNService.class).showRNViewWithParams(getActivity(),"CommercialXifanSearchHomePage","CommercialXifanSearchHomePage",rn_container,0,jsonObject.toString());

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onRetry() {
        HotPageUtils.bindListener(this);
    }

}
