/*
 * Holds the result of a user-assistance report. parseJson lets BaseResultData read the JSON first.
 * It then decodes the "data" string through EncryptHelper and, if that yields text, reads amount,
 * toast and an optional popUp object from it. All four fields stay null until they are parsed or
 * set.
 */
package com.kwai.theater.component.welfare.popup.request;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class UserAssistanceResultData extends BaseResultData {

    @NotNull
    public static final Companion Companion = new Companion(null);
    private static final long serialVersionUID = -361222130314389539L;
    @Nullable
    private Integer amount;
    @Nullable
    private String id;
    @Nullable
    private String popData;
    @Nullable
    private String toast;

    @Nullable
    public final Integer getAmount() {
        return this.amount;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getPopData() {
        return this.popData;
    }

    @Nullable
    public final String getToast() {
        return this.toast;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, UserAssistanceResultData.class, "1")) {
            return;
        }
        super.parseJson(json);
        // super.parseJson runs before this check, so the base class receives null as well.
        if (json == null) {
            return;
        }
        try {
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            // An empty decode leaves all four fields unchanged.
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);
                // optInt gives 0 and optString gives "" when a key is missing, so after a
                // successful decode amount and toast are never null.
                this.amount = jsonObject.optInt("amount");
                this.toast = jsonObject.optString("toast");
                JSONObject popUp = jsonObject.optJSONObject("popUp");
                // Example: a decoded body {"amount":5,"popUp":{"id":"p1","data":{"k":1}}} gives
                // amount 5, toast "", id "p1" and popData as the text {"k":1}.
                this.id = popUp != null ? popUp.optString("id") : null;
                JSONObject popUpData = popUp != null ? popUp.optJSONObject("data") : null;
                // Without popUp.data, the earlier popData value is kept rather than cleared.
                if (popUpData != null) {
                    this.popData = popUpData.toString();
                }
            }
        } catch (Throwable throwable) {
            Logger.d("UserAssistanceResultData", throwable.getMessage());
        }
    }

    public final void setAmount(@Nullable Integer amount) {
        this.amount = amount;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setPopData(@Nullable String popData) {
        this.popData = popData;
    }

    public final void setToast(@Nullable String toast) {
        this.toast = toast;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
