/*
 * Reports a close event to JS through JsSendDataHandler. onClose builds a CloseEvent marked closed
 * and hands it to setData. Beyond that, this class only defines the payload and the key.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsSendDataHandler;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class RegisterCloseEventHandler extends JsSendDataHandler {
    /**
     * Outgoing payload only; parseJson reads nothing.
     */
    public static final class CloseEvent implements IJsonParse {
        /**
         * False by default; in this file it is set only through callbackStatus.
         */
        private boolean isClosed;

        @Override // com.kwai.theater.framework.core.json.IJsonParse
        public JSONObject toJson() {
            Object result = PatchProxy.apply(this, CloseEvent.class, "1");
            if (result != PatchProxyResult.class) {
                return (JSONObject) result;
            }

            JSONObject jsonObject = new JSONObject();
            // Serializes to a single isClosed entry, which is true after onClose.
            JsonHelper.putValue(jsonObject, "isClosed", this.isClosed);
            return jsonObject;
        }

        @Override // com.kwai.theater.framework.core.json.IJsonParse
        public void parseJson(@Nullable JSONObject jsonObject) {
        }

        public CloseEvent() {
        }
    }

    private void callbackStatus(boolean closed) {
        if (PatchProxy.applyVoidBoolean(RegisterCloseEventHandler.class, "2", this, closed)) {
            return;
        }

        CloseEvent closeEvent = new CloseEvent();
        closeEvent.isClosed = closed;
        setData(closeEvent);
    }

    public void onClose() {
        if (PatchProxy.applyVoid(this, RegisterCloseEventHandler.class, "1")) {
            return;
        }
        // The only caller of callbackStatus shown here, and it always passes true.
        callbackStatus(true);
    }

    @NonNull
    @Override
    public String getKey() {
        // Name under which JS registers for the close event.
        return "registerCloseEvent";
    }
}
