/*
 * Adapts a PayRemoteService to the EidService contract, so callers can create an eID, fetch the
 * app request code, check abilities, sign a command and read eID info through one interface. Every
 * operation follows the same path: log, make one remote call, test the value of resp.c(), and when
 * it is zero parse resp.d() as JSON through EidJsonParser into the caller's out-parameter. Each
 * operation overwrites lastMessage, leaving it empty on success or holding a failure description,
 * and getErrorMessage returns it. Read it right after the call it should describe. Only the
 * two-argument constructor sets the remote service the operations need.
 */
package pay.eid2;

import android.os.RemoteException;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.openapi.resp.TeIDAbilitiesTag;
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pay.RespParams;

import org.json.JSONException;

import eidcore.AbilitiesResult;
import eidcore.AppReqResult;
import eidcore.EidService;
import logging.Logger2;
import payservice.PayRemoteService;
import eidinfo.EidInfoHolder;
import parser.AbilitiesParsed;
import parser.AppReqParsedData;
import parser.EidInfoParsed;
import parser.EidJsonParser;
import parser.SignParsed;

// PayService实现
public class PayEidService extends EidService {

    /**
     * Remote endpoint for every operation. The no-argument constructor leaves it null, and no
     * method checks it, so operations need an instance built with the two-argument constructor.
     */
    private PayRemoteService service;
    /**
     * Used only as the argument to checkAvailable in getAbilitiesTag.
     */
    private String appId = "";
    /**
     * Outcome text of the most recent operation. It starts empty and is only ever assigned "" or a
     * concatenated string, so getErrorMessage never returns null.
     */
    private String lastMessage = "";
    public PayEidService() {
    }

    /**
     * Stores the service and appId, then asks the remote side for its version only so it can be
     * logged. A non-zero code, a RemoteException or a JSON error is logged and swallowed, so
     * construction goes on and lastMessage stays empty.
     */
    public PayEidService(final PayRemoteService service, final String appId) {
        this();
        this.service = service;
        this.appId = appId;

        // 获取版本号
        try {
            Logger2.log("PayService eID -> getVerison BEGIN");
            final RespParams resp = service.getVersion();
            Logger2.log("PayService eID -> getVerison END");
            final long resultCode = resp.c();
            if (resultCode != 0l) {
                Logger2.log("PayService eID -> getVerison失败：" + resp.d() + "（" + resultCode + "）");
            } else {
                final String resultDetail = resp.d();
                Logger2.log("PayService eID -> resultDetail = " + resultDetail);
                try {
                    // The parsed version is used only through toString for this log line and is
                    // not kept anywhere.
                    Logger2.log("PayService eID -> " + EidJsonParser.parseVersion(resultDetail).toString());
                } catch (final JSONException e) {
                    Logger2.log("PayService eID -> parseVersion失败：" + e.toString());
                }
            }
        } catch (final RemoteException e) {
            Logger2.log("PayService eID -> getVerison失败：" + e.toString());
        }
    }

    @Override
    public long createEid() {
        try {
            Logger2.log("PayService eID -> createeID BEGIN");
            final RespParams resp = service.createEid();
            Logger2.log("PayService eID -> createeID END");
            final long resultCode = resp.c();
            if (resultCode != 0l) {
                lastMessage = "createeID失败：" + resp.d() + "（" + resultCode + "）";
                Logger2.log("PayService eID -> " + lastMessage);
                return resultCode;
            } else {
                Logger2.log("PayService eID -> createeID成功");
                lastMessage = "";
                return TeIDServiceResult.TEID_SUCCESS.getIndex();
            }
        } catch (final RemoteException e) {
            lastMessage = "createeID" + "失败：" + e.toString();
            Logger2.log("PayService eID -> " + lastMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long getAppReqCode(AppReqResult appReqResult) {
        try {
            Logger2.log("PayService eID -> geteIDAppReqCode BEGIN");
            final RespParams resp = service.getAppReqCode();
            Logger2.log("PayService eID -> geteIDAppReqCode END");
            final long resultCode = resp.c();
            if (resultCode != 0l) {
                lastMessage = "geteIDAppReqCode失败：" + resp.d() + "（" + resultCode + "）";
                Logger2.log("PayService eID -> " + lastMessage);
                return resultCode;
            } else {
                final String resultDetail = resp.d();
                try {
                    // The pay backend uses parsePayAppReqCode, while TeIdEidService uses
                    // parseEngineAppReqCode for the same step, so the two reply formats are parsed
                    // separately.
                    final AppReqParsedData data = EidJsonParser.parsePayAppReqCode(resultDetail);
                    appReqResult.value = data.getDigId();
                    Logger2.log("PayService eID -> geteIDAppReqCode - eIDDigId = \"" + appReqResult.value + "\"");
                    lastMessage = "";
                    return TeIDServiceResult.TEID_SUCCESS.getIndex();
                } catch (final JSONException e) {
                    lastMessage = "geteIDAppReqCode失败：" + e.toString();
                    Logger2.log("PayService eID -> " + lastMessage);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }
            }
        } catch (final RemoteException e) {
            lastMessage = "geteIDAppReqCode" + "失败：" + e.toString();
            Logger2.log("PayService eID -> " + lastMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long getAbilitiesTag(AbilitiesResult abilitiesResult) {
        try {
            Logger2.log("PayService eID -> eIDAvailable BEGIN");
            final RespParams resp = service.checkAvailable(appId);
            Logger2.log("PayService eID -> eIDAvailable END");
            final long resultCode = resp.c();
            if (resultCode != 0l) {
                lastMessage = "geteIDAbilitiesTag失败：" + resp.d() + "（" + resultCode + "）";
                Logger2.log("PayService eID -> " + lastMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            } else {
                final String resultDetail = resp.d();
                try {
                    final AbilitiesParsed parsedData = EidJsonParser.parseAbilitiesTag(resultDetail);
                    final String tag = parsedData.getTag();
                    Logger2.log("PayService eID -> geteIDAbilitiesTag - tag = " + tag);
                    // The tag must be non-empty and contain only decimal digits, yet the next line
                    // reads it as base 16. For example, "12" passes and becomes 0x12 = 18, while
                    // "1a" is turned away here. A null tag counts as empty, so the message shows
                    // "null".
                    if (!TextUtils.isEmpty(tag) && TextUtils.isDigitsOnly(tag)) {
                        // Sixteen digits from 8000000000000000 upward, or seventeen or more
                        // digits, exceed a signed long and throw NumberFormatException, which the
                        // multi-catch below turns into a common error.
                        final long eIdState = Long.parseLong(tag, 16);
                        Logger2.log("PayService eID -> geteIDAbilitiesTag - eIdState = " + Long.toHexString(eIdState));
                        abilitiesResult.abilitiesTag = TeIDAbilitiesTag.getEnum(eIdState);
                        lastMessage = "";
                        return TeIDServiceResult.TEID_SUCCESS.getIndex();
                    } else {
                        lastMessage = "geteIDAbilitiesTag失败：tag（=" + tag + "）非法";
                        Logger2.log("PayService eID -> " + lastMessage);
                        return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                    }
                } catch (final JSONException | NumberFormatException e) {
                    lastMessage = "geteIDAbilitiesTag失败：" + e.toString();
                    Logger2.log("PayService eID -> " + lastMessage);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }
            }
        } catch (final RemoteException e) {
            lastMessage = "geteIDAbilitiesTag" + "失败：" + e.toString();
            Logger2.log("PayService eID -> " + lastMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long transmit(String signCmd, AppReqResult appReqResult) {
        Logger2.log("PayService eID -> transmit - signCmd = \"" + signCmd + "\"");
        try {
            Logger2.log("PayService eID -> sign BEGIN");
            final RespParams resp = service.sign(signCmd);
            Logger2.log("PayService eID -> sign END");
            final long resultCode = resp.c();
            if (resultCode != 0l) {
                lastMessage = "sign失败：" + resp.d() + "（" + resultCode + "）";
                Logger2.log("PayService eID -> " + lastMessage);
                return resultCode;
            } else {
                final String resultDetail = resp.d();
                Logger2.log("PayService eID -> transmit - resultDetail = " + resultDetail);
                try {
                    final SignParsed parsedData = EidJsonParser.parseSign(resultDetail);
                    appReqResult.value = parsedData.getSignedData();
                    Logger2.log("PayService eID -> transmit - signedData = \"" + appReqResult.value + "\"");
                    lastMessage = "";
                    return TeIDServiceResult.TEID_SUCCESS.getIndex();
                } catch (final JSONException e) {
                    lastMessage = "transmit失败：" + e.toString();
                    Logger2.log("PayService eID -> " + lastMessage);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }
            }
        } catch (final RemoteException e) {
            lastMessage = "transmit" + "失败：" + e.toString();
            Logger2.log(lastMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long getEidInfo(EidInfoHolder holder) {
        try {
            Logger2.log("PayService eID -> geteIDInfo BEGIN");
            final RespParams resp = service.getEidInfo();
            Logger2.log("PayService eID -> geteIDInfo END");
            final long resultCode = resp.c();
            if (resultCode != 0l) {
                lastMessage = "geteIDInfo失败：" + resp.d() + "（" + resultCode + "）";
                Logger2.log("PayService eID -> " + lastMessage);
                return resultCode;
            } else {
                final String resultDetail = resp.d();
                Logger2.log("PayService eID -> geteIDInfo - resultDetail = " + resultDetail);
                try {
                    final EidInfoParsed parsedData = EidJsonParser.parseEidInfo(resultDetail);
                    Logger2.log("PayService eID -> geteIDInfo成功");
                    holder.setIdCarrier(parsedData.getIdCarrier());
                    holder.setIssuerOrg(parsedData.getIssuerOrg());
                    holder.setCarrierType(parsedData.getCarrierType());
                    holder.setCosVersion(parsedData.getCosVersion());
                    holder.setFwVersion(parsedData.getFwVersion());
                    holder.setDeveloper(parsedData.getDeveloper());
                    holder.setAppletVersion(parsedData.getAppletVersion());
                    // Values are read back through holder's getters, so the log shows what holder
                    // returns after the copy rather than the raw parsed fields.
                    Logger2.log("PayService eID -> idcarrier = \"" + holder.getIdCarrier() + "\"");
                    Logger2.log("PayService eID -> issuerOrg = \"" + holder.getIssuerOrg() + "\"");
                    Logger2.log("PayService eID -> carrierType = \"" + holder.getCarrierType() + "\"");
                    Logger2.log("PayService eID -> cosVersion = \"" + holder.getCosVersion() + "\"");
                    Logger2.log("PayService eID -> fwVersion = \"" + holder.getFwVersion() + "\"");
                    Logger2.log("PayService eID -> developer = \"" + holder.getDeveloper() + "\"");
                    Logger2.log("PayService eID -> appletVersion = \"" + holder.getAppletVersion() + "\"");
                    lastMessage = "";
                    return TeIDServiceResult.TEID_SUCCESS.getIndex();
                } catch (final JSONException e) {
                    lastMessage = "geteIDInfo失败：" + e.toString();
                    Logger2.log("PayService eID -> " + lastMessage);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }
            }
        } catch (final RemoteException e) {
            lastMessage = "geteIDInfo" + "失败：" + e.toString();
            Logger2.log("PayService eID -> " + lastMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public String getErrorMessage() {
        return lastMessage;
    }
}
