package cn.telvotec.mobile.opensdk.authapi;

import com.huawei.wallet.eidsdk.SigneIDInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The eID carrier's info (issuer, carrier id and type, COS, firmware, developer and applet
 * versions, as in the wallet's SigneIDInfo), with the agreement version and the GUI environment
 * type of the eID service.
 */
public class TeIDInfo extends SigneIDInfo {
    private String agreeVersion;
    private String guiEnvType;

    public String getAgreeVersion() {
        return agreeVersion;
    }

    public void setAgreeVersion(String agreeVersion) {
        this.agreeVersion = agreeVersion;
    }

    public String getGuiEnvType() {
        return guiEnvType;
    }

    public void setGuiEnvType(String guiEnvType) {
        this.guiEnvType = guiEnvType;
    }

    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            json.put("issuerOrg", getIssuerOrg());
            json.put("idcarrier", getIdcarrier());
            json.put("carrierType", getCarrierType());
            json.put("cosVersion", getCosVersion());
            json.put("fwVersion", getFwVersion());
            json.put("developer", getDeveloper());
            json.put("appletVersion", getAppletVersion());
            json.put("agreeVersion", agreeVersion);
            json.put("guiEnvType", guiEnvType);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
