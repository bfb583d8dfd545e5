/*
 * Defines the contract for eID operations: each returns a long status code, hands outputs back
 * through a holder or TeIDInfo argument, and exposes a text message through getMessage.
 */
package cn.telvotec.mobile.opensdk.auth;

import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;

public abstract class EidProvider {

    // 查询业务能力
    public abstract long getAbilities(AbilitiesHolder result);

    public abstract String getMessage();

    // 开通eID
    public abstract long createEid();

    // 获取eID数字身份信息
    public abstract long fetchEidInfo(TeIDInfo info);

    // 获取二维码
    public abstract long getQrCode(ResultHolder result);

    // 签名
    public abstract long sign(String signData, ResultHolder signature);

}
