/*
 * Reads and writes the single dialogEvent string of ExtraDialogParams. Absent and null values are
 * turned into an empty string, so both read back the same.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.reward.reward.extrareward.RegisterExtraDialogListener;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class ExtraDialogParamsHolder implements IJsonParseHolder<RegisterExtraDialogListener.ExtraDialogParams> {
    @Override
    public void parseJson(RegisterExtraDialogListener.ExtraDialogParams extraDialogParams, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optString returns an empty string for a missing key and the text "null" for a JSON null.
        // So {"dialogEvent":null} ends up as "", and a literal "null" string is cleared too.
        extraDialogParams.dialogEvent = jsonObject.optString("dialogEvent");
        if (JSONObject.NULL.toString().equals(extraDialogParams.dialogEvent)) {
            extraDialogParams.dialogEvent = "";
        }
    }

    @Override
    public JSONObject toJson(RegisterExtraDialogListener.ExtraDialogParams extraDialogParams, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String dialogEvent = extraDialogParams.dialogEvent;
        // Null and empty values are skipped, and either one reads back as "".
        if (dialogEvent != null && !dialogEvent.equals("")) {
            JsonHelper.putValue(jsonObject, "dialogEvent", extraDialogParams.dialogEvent);
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson(RegisterExtraDialogListener.ExtraDialogParams extraDialogParams) {
        return toJson(extraDialogParams, null);
    }
}
