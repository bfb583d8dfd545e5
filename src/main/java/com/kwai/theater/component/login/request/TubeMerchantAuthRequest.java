/*
 * Asks ApiHost.getMerchantAuthInfo for merchant auth info, sending a MerchantParam that records
 * whether the web component supports the ad transaction loop.
 */
package com.kwai.theater.component.login.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.MerchantParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import java.util.Objects;

public class TubeMerchantAuthRequest extends CommonBaseRequest {
	public TubeMerchantAuthRequest() {
		if (PatchProxy.applyVoid(this, TubeMerchantAuthRequest.class, "1")) {
			return;
		}
		MerchantParam param = MerchantParam.obtain();
		// Needs WebComponent registered in ComponentsManager: a null lookup makes
		// Objects.requireNonNull throw NullPointerException and construction fails. putBody gets
		// whatever setSupportMerchant returns.
		putBody("merchantParam", param.setSupportMerchant(Objects.requireNonNull(ComponentsManager.get(WebComponent.class)).supportAdTransactionLoop()));
	}

	@Override
	public String getUrl() {
		Object result = PatchProxy.apply(this, TubeMerchantAuthRequest.class, "2");
		if (result != PatchProxyResult.class) {
			return (String) result;
		}
		return ApiHost.getMerchantAuthInfo();
	}
}
