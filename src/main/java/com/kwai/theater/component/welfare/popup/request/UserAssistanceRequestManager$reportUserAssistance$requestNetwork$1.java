/*
 * Defines the network call for one share text. createRequest turns the captured text into a
 * UserAssistanceRequest, and parseData turns the raw reply body into a UserAssistanceResultData.
 * UserAssistanceRequestManager builds one of these for each report and starts it with request,
 * passing the listener adapter.
 */
package com.kwai.theater.component.welfare.popup.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.core.network.Networking;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserAssistanceRequestManager$reportUserAssistance$requestNetwork$1 extends Networking<UserAssistanceRequest, UserAssistanceResultData> {
    public final String $shareText;

    @NotNull
    @Override
    public UserAssistanceRequest createRequest() {
        Object result = PatchProxy.apply(this, UserAssistanceRequestManager$reportUserAssistance$requestNetwork$1.class, "1");
        if (result != PatchProxyResult.class) {
            return (UserAssistanceRequest) result;
        }
        // A new request object is built on every call, each from the same captured share text.
        return new UserAssistanceRequest(this.$shareText);
    }

    @NotNull
    @Override
    public UserAssistanceResultData parseData(@NotNull String dataBody) throws JSONException {
        Object result = PatchProxy.applyOneRefs(dataBody, this, UserAssistanceRequestManager$reportUserAssistance$requestNetwork$1.class, "2");
        if (result != PatchProxyResult.class) {
            return (UserAssistanceResultData) result;
        }
        Intrinsics.checkNotNullParameter(dataBody, "dataBody");
        UserAssistanceResultData userAssistanceResultData = new UserAssistanceResultData();
        // new JSONObject throws JSONException on malformed or empty text, and that exception
        // leaves parseData. Errors inside parseJson are caught there, so a well-formed body always
        // yields an object, though its fields may be null.
        userAssistanceResultData.parseJson(new JSONObject(dataBody));
        return userAssistanceResultData;
    }

    public UserAssistanceRequestManager$reportUserAssistance$requestNetwork$1(String shareText) {
        this.$shareText = shareText;
    }
}
