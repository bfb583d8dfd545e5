package cn.telvotec.mobile.opensdk.authapi;

/**
 * What the eID service can do on this device: which of the eID and the eID digital identity are
 * opened (available), can be opened (support) or neither.
 */
public enum TeIDAbilitiesTag {
    TEID_NOT_AVAILABLE_NOT_SUPPORT_ALL(1, "eID与eID数字身份均不可用且不支持开通"),
    TEID_NOT_AVAILABLE_SUPPORT_ALL(2, "eID与eID数字身份均未开通，均支持开通"),
    TEID_NOT_AVAILABLE_SUPPORT_EID(3, "eID未开通，支持开通eID"),
    TEID_AVAILABLE_EID(4, "eID可用"),
    TEID_AVAILABLE_SUPPORT_EID(5, "eID可用，支持开通eID数字身份"),
    TEID_AVAILABLE_EID_DIGITAL_ID(6, "eID数字身份可用"),
    TEID_AVAILABLE_SUPPORT_EID_DIGITAL_ID(7, "eID数字身份可用，支持开通eID"),
    TEID_AVAILABLE_EID_DIGITAL_ID_AND_EID(8, "eID与eID数字身份均可用");

    private final int index;
    private final String meaning;

    TeIDAbilitiesTag(int index, String meaning) {
        this.index = index;
        this.meaning = meaning;
    }

    public int getIndex() {
        return index;
    }

    public String getMeaning() {
        return meaning;
    }

    /**
     * The tag with the given index, or null for an unknown one.
     */
    public static TeIDAbilitiesTag getEnum(long index) {
        for (TeIDAbilitiesTag tag : values()) {
            if (tag.index == index) {
                return tag;
            }
        }
        return null;
    }
}
