package com.velbeno.plugin.kwaitoken.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The share server's answer to a token: the dialog to show for it, and the link it leads to.
 */
public class ShowAnyResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("showDialogModel")
    public ShowDialogModel mShowDialogModel;

    @SerializedName("kwaiUrl")
    public String mKwaiUrl;

    public static class ShowDialogModel implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("shareMessage")
        public String mShareMessage;

        @SerializedName("originKpn")
        public String mOriginKpn;

        @SerializedName("originSubBiz")
        public String mOriginSubBiz;

        @SerializedName("kpn")
        public String mKpn;

        @SerializedName("subBiz")
        public String mSubBiz;

        @SerializedName("kwaiUrl")
        public String mKwaiUrl;

        @SerializedName("extParams")
        public JsonElement mExtParams;

        /** The dialog types the server offers, best first. */
        @SerializedName("showTypes")
        public List<String> mShowTypes;

        /** The raw dialog, read into {@link #mDialogInfoModel} by the SDK. */
        @SerializedName("dialogInfo")
        public JsonObject mDialogInfoJson;

        /** The offered type that the SDK shows; chosen by the SDK. */
        public transient String mCurrentType;

        public transient ShowAnyTokenDialogModel mDialogInfoModel;
    }
}
