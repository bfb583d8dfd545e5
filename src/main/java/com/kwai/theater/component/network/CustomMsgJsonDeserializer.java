/*
 * A Gson deserializer that builds a CustomMsgModel chosen by the message's type field. Type 10002
 * has its data deserialized through the context as FeedbackCardInfo. Any other type, including a
 * missing one read as -1, gives a model with type -10000 and no data.
 */
package com.kwai.theater.component.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.kwai.theater.component.network.gson.CustomMsgModel;
import com.kwai.theater.component.novel.model.FeedbackCardInfo;
import com.velbeno.utility.JsonUtils;
import com.velbeno.utility.Log;

import java.lang.reflect.Type;

public class CustomMsgJsonDeserializer implements JsonDeserializer<CustomMsgModel> {
    @Override
    public CustomMsgModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // This cast sits outside the try, so a non-object element throws straight to the caller.
        JsonObject jsonObject = (JsonObject) json;
        int type = JsonUtils.optInt(jsonObject, "type", -1);
        JsonElement dataJsonElement = JsonUtils.optElement(jsonObject, "data");
        CustomMsgModel customMsgModel = null;
        try {
            switch (type) {
                case 10002:
                    customMsgModel = new CustomMsgModel<FeedbackCardInfo>();
                    customMsgModel.type = 10002;
                    // A missing data element still yields a 10002 model, with null data.
                    if (dataJsonElement != null) {
                        customMsgModel.data = context.deserialize(dataJsonElement, FeedbackCardInfo.class);
                    }
                    break;
                default:// 未识别、不匹配
                    customMsgModel = new CustomMsgModel<Object>();
                    customMsgModel.type = -10000;
                    break;
            }
        } catch (Exception e) {
            Log.e("CustomJsonDeserializer", "deserialize->" + e);
        }
        return customMsgModel;
    }
}
