/*
 * Holds the seven '|'-separated fields of the wallet's eID info string. EIDAuthApi.parseEIDInfo
 * fills them in the order issuerOrg, idcarrier, carrierType, cosVersion, fwVersion, developer,
 * appletVersion, and signApply returns the result inside a SigneIDApplyResult. A string with any
 * other field count produces no instance at all, so each field here is the exact text between
 * separators, possibly empty.
 */
package com.huawei.wallet.eidsdk;

/**
 * eID 基本信息
 */
public class SigneIDInfo {

    public String getAppletVersion() {
        return appletVersion;
    }

    public String getCarrierType() {
        return carrierType;
    }

    public String getCosVersion() {
        return cosVersion;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public String getIdcarrier() {
        return idcarrier;
    }

    public String getIssuerOrg() {
        return issuerOrg;
    }

    public void setAppletVersion(String appletVersion) {
        this.appletVersion = appletVersion;
    }

    public void setCarrierType(String carrierType) {
        this.carrierType = carrierType;
    }

    public void setCosVersion(String cosVersion) {
        this.cosVersion = cosVersion;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public void setIdcarrier(String idcarrier) {
        this.idcarrier = idcarrier;
    }

    public void setIssuerOrg(String issuerOrg) {
        this.issuerOrg = issuerOrg;
    }

    /**
     * Issuer Org
     */
    private String issuerOrg;

    /**
     * Id carrier
     */
    private String idcarrier;

    /**
     * The third field of the info string.
     */
    private String carrierType;

    /**
     * cos版本号
     */
    private String cosVersion;

    /**
     * 固件版本号
     */
    private String fwVersion;

    /**
     * 开发商
     */
    private String developer;

    /**
     * 小程序版本号
     */
    private String appletVersion;
}
