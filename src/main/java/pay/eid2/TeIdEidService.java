/*
 * Adapts an EngineService to the same EidService contract that PayEidService fills, so callers can
 * use either backend through one interface. Each operation logs, makes one engine call, tests
 * resp.c(), and when it is zero parses resp.d() through EidJsonParser into the caller's
 * out-parameter. The two backends differ in the request-code parser and in transmit, which here
 * calls the engine's transmit with signCmd and the constant 1 and reads a data field instead of
 * signed data. All operations write the shared lastMessage, which getErrorMessage returns.
 */
package pay.eid2;

import android.os.RemoteException;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.openapi.resp.TeIDAbilitiesTag;
import cn.telvotec.service.RespParams;
import cn.telvotec.service.defines.TeIDServiceResult;

import org.json.JSONException;

import eidcore.AbilitiesResult;
import eidcore.AppReqResult;
import eidcore.EidService;
import logging.Logger2;
import engine.EngineService;
import eidinfo.EidInfoHolder;
import parser.AbilitiesParsed;
import parser.AppReqParsed;
import parser.EidInfoParsed;
import parser.EidJsonParser;
import parser.TransmitParsed;

// TeIDEngine实现
public class TeIdEidService extends EidService {
    /**
     * Engine used by every operation. The no-argument constructor leaves it null, and no method
     * checks it, so only instances built with the two-argument constructor can run operations.
     */
    private EngineService service;
    /**
     * Read only by getAbilitiesTag, which passes it to checkAvailable.
     */
    private String appId = "";
    /**
     * Cleared to "" on each success and set to a failure description on each failure. It is never
     * null, because it starts empty and only receives string concatenations.
     */
    private String lastMessage = "";
    public TeIdEidService() {
    }

    /**
     * Keeps the engine and appId, then fetches the engine version purely for the log. A non-zero
     * code, a RemoteException or a bad JSON reply is logged and ignored, so the object is still
     * built and lastMessage stays empty.
     */
    public TeIdEidService(final EngineService service, final String appId) {
        this();
        this.service = service;
        this.appId = appId;

        // 获取版本号
        try {
            Logger2.log("TeIDEngine eID -> getVersion BEGIN");
            final RespParams resp = service.getVersion();
            Logger2.log("TeIDEngine eID -> getVersion END");
            final long resultCode = resp.c();
            if (resultCode != 0l) {
                Logger2.log("TeIDEngine eID -> getVerison失败：" + resp.d() + "（" + resultCode + "）");
            } else {
                final String resultDetail = resp.d();
                Logger2.log("TeIDEngine eID -> resultDetail = " + resultDetail);
                try {
                    // The parsed version exists only for this log line and is not stored.
                    Logger2.log("TeIDEngine eID -> " + EidJsonParser.parseVersion(resultDetail).toString());
                } catch (final JSONException e) {
                    Logger2.log("TeIDEngine eID -> parseVersion失败：" + e.toString());
                }
            }
        } catch (final RemoteException e) {
            Logger2.log("TeIDEngine eID -> getVerison失败：" + e.toString());
        }
    }

    @Override
    public long createEid() {
        try {
            Logger2.log("TeIDEngine eID -> createeID BEGIN");
            final RespParams resp = service.createEid();
            Logger2.log("TeIDEngine eID -> createeID END");
            final long resultCode = resp.c();
            if (resultCode != 0l) {
                lastMessage = "createeID失败：" + resp.d() + "（" + resultCode + "）";
                Logger2.log("TeIDEngine eID -> " + lastMessage);
                return resultCode;
            } else {
                Logger2.log("TeIDEngine eID -> createeID成功");
                lastMessage = "";
                return TeIDServiceResult.TEID_SUCCESS.getIndex();
            }
        } catch (final RemoteException e) {
            lastMessage = "createeID" + "失败：" + e.toString();
            Logger2.log(lastMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long getAppReqCode(AppReqResult appReqResult) {
        try {
            Logger2.log("TeIDEngine eID -> geteIDAppReqCode BEGIN");
            final RespParams resp = service.getAppReqCode();
            Logger2.log("TeIDEngine eID -> geteIDAppReqCode END");
            final long resultCode = resp.c();
            if (resultCode != 0l) {
                lastMessage = "geteIDAppReqCode失败：" + resp.d() + "（" + resultCode + "）";
                Logger2.log("TeIDEngine eID -> " + lastMessage);
                return resultCode;
            } else {
                final String resultDetail = resp.d();
                try {
                    // The engine reply is parsed by parseEngineAppReqCode into AppReqParsed, not
                    // by the pay variant, because the two backends' replies are handled by
                    // separate parsers.
                    final AppReqParsed parsedData = EidJsonParser.parseEngineAppReqCode(resultDetail);
                    appReqResult.value = parsedData.getDigId();
                    Logger2.log("TeIDEngine eID -> geteIDAppReqCode - eIDDigId = \"" + appReqResult.value + "\"");
                    lastMessage = "";
                    return TeIDServiceResult.TEID_SUCCESS.getIndex();
                } catch (final JSONException e) {
                    lastMessage = "geteIDAppReqCode失败：" + e.toString();
                    Logger2.log("TeIDEngine eID -> " + lastMessage);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }
            }
        } catch (final RemoteException e) {
            lastMessage = "geteIDAppReqCode" + "失败：" + e.toString();
            Logger2.log("TeIDEngine eID -> " + lastMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long getAbilitiesTag(AbilitiesResult abilitiesResult) {
        try {
            Logger2.log("TeIDEngine eID -> eIDAvailable BEGIN");
            final RespParams resp = service.checkAvailable(appId);
            Logger2.log("TeIDEngine eID -> eIDAvailable END");
            final long resultCode = resp.c();
            if (resultCode != 0l) {
                lastMessage = "geteIDAbilitiesTag失败：" + resp.d() + "（" + resultCode + "）";
                Logger2.log("TeIDEngine eID -> " + lastMessage);
                return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
            } else {
                final String resultDetail = resp.d();
                try {
                    final AbilitiesParsed parsedData = EidJsonParser.parseAbilitiesTag(resultDetail);
                    final String tag = parsedData.getTag();
                    Logger2.log("TeIDEngine eID -> geteIDAbilitiesTag - tag = " + tag);
                    // The check admits only decimal digits, while the parse below treats them as
                    // hexadecimal. For example, "20" becomes 0x20 = 32, and "ff" never reaches the
                    // parse. A null or empty tag goes to the else branch.
                    if (!TextUtils.isEmpty(tag) && TextUtils.isDigitsOnly(tag)) {
                        // A value above 7fffffffffffffff in hex, such as any seventeen-digit tag,
                        // throws NumberFormatException and is handled by the catch below.
                        final long eIdState = Long.parseLong(tag, 16);
                        Logger2.log("TeIDEngine eID -> geteIDAbilitiesTag - eIdState = " + Long.toHexString(eIdState));
                        abilitiesResult.abilitiesTag = TeIDAbilitiesTag.getEnum(eIdState);
                        lastMessage = "";
                        return TeIDServiceResult.TEID_SUCCESS.getIndex();
                    } else {
                        lastMessage = "geteIDAbilitiesTag失败：tag（=" + tag + "）非法";
                        Logger2.log("TeIDEngine eID -> " + lastMessage);
                        return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                    }
                } catch (final JSONException | NumberFormatException e) {
                    lastMessage = "geteIDAbilitiesTag失败：" + e.toString();
                    Logger2.log("TeIDEngine eID -> " + lastMessage);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }
            }
        } catch (final RemoteException e) {
            lastMessage = "geteIDAbilitiesTag" + "失败：" + e.toString();
            Logger2.log("TeIDEngine eID -> " + lastMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long transmit(String signCmd, AppReqResult appReqResult) {
        Logger2.log("TeIDEngine eID -> transmit - signCmd = \"" + signCmd + "\"");
        try {
            Logger2.log("TeIDEngine eID -> transmit BEGIN");
            // Unlike PayEidService, which calls sign, this backend sends the command through
            // transmit, and its reply is parsed by parseTransmit.
            final RespParams resp = service.transmit(signCmd, 1);
            Logger2.log("TeIDEngine eID -> transmit END");
            final long resultCode = resp.c();
            if (resultCode != 0l) {
                lastMessage = "transmit失败：" + resp.d() + "（" + resultCode + "）";
                Logger2.log("TeIDEngine eID -> " + lastMessage);
                return resultCode;
            } else {
                final String resultDetail = resp.d();
                Logger2.log("TeIDEngine eID -> transmit - resultDetail = " + resultDetail);
                try {
                    final TransmitParsed parsedData = EidJsonParser.parseTransmit(resultDetail);
                    appReqResult.value = parsedData.getData();
                    Logger2.log("TeIDEngine eID -> transmit - data = " + appReqResult.value);
                    lastMessage = "";
                    return TeIDServiceResult.TEID_SUCCESS.getIndex();
                } catch (final JSONException e) {
                    lastMessage = "transmit失败：" + e.toString();
                    Logger2.log("TeIDEngine eID -> " + lastMessage);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }
            }
        } catch (final RemoteException e) {
            lastMessage = "transmit" + "失败：" + e.toString();
            Logger2.log("TeIDEngine eID -> " + lastMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public long getEidInfo(EidInfoHolder holder) {
        try {
            Logger2.log("TeIDEngine eID -> geteIDInfo BEGIN");
            final RespParams resp = service.getEidInfo();
            Logger2.log("TeIDEngine eID -> geteIDInfo END");
            final long resultCode = resp.c();
            if (resultCode != 0l) {
                lastMessage = "geteIDInfo失败：" + resp.d() + "（" + resultCode + "）";
                Logger2.log("TeIDEngine eID -> " + lastMessage);
                return resultCode;
            } else {
                final String resultDetail = resp.d();
                Logger2.log("TeIDEngine eID -> geteIDInfo - resultDetail = " + resultDetail);
                try {
                    final EidInfoParsed parsedData = EidJsonParser.parseEidInfo(resultDetail);
                    Logger2.log("TeIDEngine eID -> geteIDInfo成功");
                    holder.setIdCarrier(parsedData.getIdCarrier());
                    holder.setIssuerOrg(parsedData.getIssuerOrg());
                    holder.setCarrierType(parsedData.getCarrierType());
                    holder.setCosVersion(parsedData.getCosVersion());
                    holder.setFwVersion(parsedData.getFwVersion());
                    holder.setDeveloper(parsedData.getDeveloper());
                    holder.setAppletVersion(parsedData.getAppletVersion());
                    // Logging through holder's getters shows what holder returns after the copy.
                    Logger2.log("TeIDEngine eID -> idcarrier = \"" + holder.getIdCarrier() + "\"");
                    Logger2.log("TeIDEngine eID -> issuerOrg = \"" + holder.getIssuerOrg() + "\"");
                    Logger2.log("TeIDEngine eID -> carrierType = \"" + holder.getCarrierType() + "\"");
                    Logger2.log("TeIDEngine eID -> cosVersion = \"" + holder.getCosVersion() + "\"");
                    Logger2.log("TeIDEngine eID -> fwVersion = \"" + holder.getFwVersion() + "\"");
                    Logger2.log("TeIDEngine eID -> developer = \"" + holder.getDeveloper() + "\"");
                    Logger2.log("TeIDEngine eID -> appletVersion = \"" + holder.getAppletVersion() + "\"");
                    lastMessage = "";
                    return TeIDServiceResult.TEID_SUCCESS.getIndex();
                } catch (final JSONException e) {
                    lastMessage = "geteIDInfo失败：" + e.toString();
                    Logger2.log("TeIDEngine eID -> " + lastMessage);
                    return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
                }
            }
        } catch (final RemoteException e) {
            lastMessage = "geteIDInfo" + "失败：" + e.toString();
            Logger2.log("TeIDEngine eID -> " + lastMessage);
            return TeIDServiceResult.TEID_COMMON_ERROR.getIndex();
        }
    }

    @Override
    public String getErrorMessage() {
        return lastMessage;
    }
}
