package com.velbeno.plugin.kwaitoken.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * A token dialog ready to show: what every type shares (the token, its origin, its link and share
 * ids) and its show type; the subclasses add each layout's parts.
 */
public class BaseDialogInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mShareMessage;
    public String mOriginKpn;
    public String mOriginSubBiz;
    public String mKpn;
    public String mSubBiz;
    public String mKwaiUrl;
    public JsonObject mExtParams;
    public int mShowType;
    public String mShareId;
    public String mShareObjectId;
    public String mShareResourceType;

    /** The show type of a dialog type name, 0 for a name the SDK does not show. */
    public static int getShowType(String dialogType) {
        if (dialogType == null) {
            return 0;
        }
        switch (dialogType) {
            case "bigHeadDialog":
                return 100;
            case "bigPictureDialog":
                return 101;
            case "multiPicsDialog":
                return 102;
            case "simpleDialog":
                return 104;
            case "jumpDirectDialog":
                return 105;
            case "onePictureDialog":
                return 106;
            case "customDialog":
                return 107;
            case "tachTemplateDialog":
                return 109;
            default:
                return 0;
        }
    }

    public static boolean isSupportDialogType(String dialogType) {
        return getShowType(dialogType) != 0;
    }
}
