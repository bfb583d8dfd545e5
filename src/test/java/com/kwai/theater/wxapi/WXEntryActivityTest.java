package com.kwai.theater.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.kwai.theater.sns.WXHandler;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * WeChat's answer comes to <applicationId>.wxapi.WXEntryActivity: the SDK reads it from the intent
 * and the activity hands it to the request waiting in WXHandler (here a WeChat sign-in), then
 * closes; an intent that did not come from WeChat is answered to nobody.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXEntryActivityTest {

    @Test
    public void weChatsSignInAnswerReachesTheWaitingRequest() {
        WXHandler.WechatResponse[] heard = new WXHandler.WechatResponse[1];
        WXHandler.addWechatListener("login-1", 0, "login", null,
                (scene, tag, shareUrl, response) -> heard[0] = response);

        Intent notFromWeChat = answer("login-1", "code-1");
        notFromWeChat.removeExtra("wx_token_key");
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, notFromWeChat).create().get().isFinishing());
        assertNull(heard[0]);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer("login-1", "code-1"))
                .create().get();
        assertTrue(heard[0].mIsResponseOk);
        assertEquals("code-1", ((SendAuth.Resp) heard[0].mSource).code);
        assertTrue(entry.isFinishing());
        assertFalse(WXHandler.isPending());
    }

    /** A sign-in answer as WeChat sends it to this app's entry activity. */
    private static Intent answer(String transaction, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.transaction = transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + WXHandler.APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }
}
