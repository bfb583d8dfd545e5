/*
 * Holds merchant credentials from a reply whose data field is decoded by EncryptHelper before
 * being read as JSON; isInValid tells whether the required ones are present.
 */
package com.kwai.theater.component.login.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.StringUtil;

import org.json.JSONObject;

public class TubeMerchantAuthResponse extends BaseResultData {
	private static final long serialVersionUID = -1411531592486770715L;
	public String tokenValue;
	public String security;
	public String ksUid;
	public String sid;
	public boolean adLoopForbidden;

	public boolean isInValid() {
		Object result = PatchProxy.apply(this, TubeMerchantAuthResponse.class, "2");
		if (result != PatchProxyResult.class) {
			return (Boolean) result;
		}
		// Returns true as soon as StringUtil.isNullString holds for tokenValue, ksUid or sid;
		// security and adLoopForbidden play no part.
		return StringUtil.isNullString(this.tokenValue) || StringUtil.isNullString(this.ksUid) || StringUtil.isNullString(this.sid);
	}

	@Override
	public void parseJson(@Nullable JSONObject json) {
		if (PatchProxy.applyVoidOneRefs(json, this, TubeMerchantAuthResponse.class, "1")) {
			return;
		}
		super.parseJson(json);
		if (json == null) {
			return;
		}
		try {
			String dataStr = json.optString("data");
			String responseData = EncryptHelper.getResponseData(dataStr);
			if (!TextUtils.isEmpty(responseData)) {
				JSONObject dataObject = new JSONObject(responseData);
				// optString gives an empty string for a missing key; the fields keep their null
				// defaults only when the decoded data is empty or fails to parse.
				this.tokenValue = dataObject.optString("tokenValue");
				this.security = dataObject.optString("security");
				this.ksUid = dataObject.optString("ksUid");
				this.sid = dataObject.optString("sid");
				// The server key is adTransactionLoopForbidden, not the field's name; a missing
				// key reads as false.
				this.adLoopForbidden = dataObject.optBoolean("adTransactionLoopForbidden");
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}
}
