package cn.telvotec.mobile.opensdk.authapi;

/**
 * The state of one eID: where it lives, its abilities, its carrier info and its issuer.
 */
public class TeIDStatus {
    private TeIDType eIDType;
    private TeIDAbilitiesTag eIDAbilitiesTag;
    private TeIDInfo eIDInfo;
    private String issuer;

    public TeIDType geteIDType() {
        return eIDType;
    }

    public void seteIDType(TeIDType eIDType) {
        this.eIDType = eIDType;
    }

    public TeIDAbilitiesTag geteIDAbilitiesTag() {
        return eIDAbilitiesTag;
    }

    public void seteIDAbilitiesTag(TeIDAbilitiesTag eIDAbilitiesTag) {
        this.eIDAbilitiesTag = eIDAbilitiesTag;
    }

    public TeIDInfo geteIDInfo() {
        return eIDInfo;
    }

    public void seteIDInfo(TeIDInfo eIDInfo) {
        this.eIDInfo = eIDInfo;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }
}
