package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.jshandler.OnMessageHandler;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps OnMessageHandler.MessageData to and from JSON, one key a field under the field's name;
 * toJson leaves out the values that equal their defaults (0, false, empty or null).
 */
public class MessageDataHolder implements IJsonParseHolder<OnMessageHandler.MessageData> {
    @Override
    public void parseJson(OnMessageHandler.MessageData messageData, JSONObject json) {
        if (json == null) {
            return;
        }
        messageData.message = json.optString("message");
        if (JSONObject.NULL.toString().equals(messageData.message)) {
            messageData.message = "";
        }
    }

    @Override
    public JSONObject toJson(OnMessageHandler.MessageData messageData, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (messageData.message != null && !messageData.message.equals("")) {
            JsonHelper.putValue(json, "message", messageData.message);
        }
        return json;
    }
}
