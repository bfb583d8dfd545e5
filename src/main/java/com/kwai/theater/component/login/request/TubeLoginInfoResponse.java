/*
 * Parses a login-info reply whose data field holds an encoded string: the base fields come from
 * BaseResultData, then the string decoded by EncryptHelper is parsed into loginInfo.
 */
package com.kwai.theater.component.login.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class TubeLoginInfoResponse extends BaseResultData {
	private static final long serialVersionUID = -978212481692450618L;
	public LoginInfoResponse loginInfo;

	public TubeLoginInfoResponse() {
		if (PatchProxy.applyVoid(this, TubeLoginInfoResponse.class, "1")) {
			return;
		}
		// Created up front so loginInfo holds its default flags even when parsing is skipped or
		// fails.
		loginInfo = new LoginInfoResponse();
	}

	@Override
	public void parseJson(@Nullable JSONObject json) {
		if (PatchProxy.applyVoidOneRefs(json, this, TubeLoginInfoResponse.class, "2")) {
			return;
		}
		super.parseJson(json);
		if (json == null) {
			return;
		}
		try {
			String dataStr = json.optString("data");
			String responseData = EncryptHelper.getResponseData(dataStr);
			// An empty decoded string leaves loginInfo untouched; a malformed one throws into the
			// catch, which only logs.
			if (!TextUtils.isEmpty(responseData)) {
				JSONObject dataObject = new JSONObject(responseData);
				loginInfo.parseJson(dataObject);
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}
}
