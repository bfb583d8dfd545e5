package com.velbeno.gateway.pay.withdraw;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the pay gateway's withdraw helper (the billing SDK can't be had). In the gateway a
 * withdraw to WeChat first asks WeChat for an authorization, whose answer comes back through the
 * app's WXEntryActivity; here no withdraw is ever started, so an answer has nothing waiting for it
 * and is dropped.
 */
public final class WithDrawHelper {
    private WithDrawHelper() {}

    public static void onWechatResp(BaseResp resp) {
    }
}
