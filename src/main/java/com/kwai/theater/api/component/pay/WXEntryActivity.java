/*
 * Receives callbacks from the WeChat open SDK. The launching or new intent is handed to an IWXAPI,
 * which calls back onReq for requests and onResp for responses. Responses are forwarded to the
 * withdraw helper. Requests are closed, with show-message requests routed through
 * handleShowMessage first. Every callback path shown ends by finishing the activity.
 */
package com.kwai.theater.api.component.pay;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velbeno.gateway.pay.withdraw.WithDrawHelper;

public class WXEntryActivity extends androidx.fragment.app.FragmentActivity implements IWXAPIEventHandler {
    /**
     * Assigned in onCreate and reused by onNewIntent to dispatch later intents to this handler.
     */
    public IWXAPI api;

    public final void close() {
        finish();
    }

    public final void handleShowMessage(ShowMessageFromWX.Req req) {
        WXMediaMessage wXMediaMessage = req.message;
        if (wXMediaMessage != null) {
            onMessageHandled();
        }
        // Finishes whether or not the request carries a message.
        finish();
    }

    public final void onMessageHandled() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            IWXAPI createWXAPI = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false);
            this.api = createWXAPI;
            // A true result means the SDK dispatched to onReq or onResp, which finish the activity
            // themselves; otherwise it is finished here.
            if (createWXAPI.handleIntent(getIntent(), this)) {
                return;
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // 3: get message from WeChat, 4: show message from WeChat
        int type = baseReq.getType();
        // Type 3 (get message) is closed without handling; any type other than 3 or 4 is ignored
        // and the activity is closed.
        if (type != 3) {
            if (type != 4) {
                close();
                return;
            }
            handleShowMessage((ShowMessageFromWX.Req) baseReq);
        } else {
            close();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The activity is finished on every path: after a normal or printed failure, and also
        // before rethrowing if printing itself throws.
        try {
            WithDrawHelper.onWechatResp(baseResp);
        } catch (Throwable th) {
            try {
                th.printStackTrace();
            } catch (Throwable th2) {
                finish();
                throw th2;
            }
        }
        finish();
    }
}
