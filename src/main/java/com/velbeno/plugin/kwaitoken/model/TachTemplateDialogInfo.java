package com.velbeno.plugin.kwaitoken.model;

import com.google.gson.JsonObject;
import java.io.Serializable;

/**
 * A token dialog of type "tachTemplateDialog" (109): a dialog drawn by a Tachikoma template (its id and the raw dialog JSON).
 */
public class TachTemplateDialogInfo extends BaseDialogInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mTachTemplateId;
    public JsonObject mTachTemplateContent;
}
