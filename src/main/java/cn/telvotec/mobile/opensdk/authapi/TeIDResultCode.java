package cn.telvotec.mobile.opensdk.authapi;

/**
 * The result codes of the eID auth engine: RC_00 is success, the others are failures that the
 * engine's last error describes further.
 */
public enum TeIDResultCode {
    RC_00(0x00, "成功"),
    RC_01(0x01, "错误 0x01"),
    RC_02(0x02, "错误 0x02"),
    RC_03(0x03, "错误 0x03"),
    RC_04(0x04, "错误 0x04"),
    RC_05(0x05, "错误 0x05"),
    RC_06(0x06, "错误 0x06"),
    RC_07(0x07, "错误 0x07"),
    RC_08(0x08, "错误 0x08"),
    RC_09(0x09, "错误 0x09"),
    RC_0A(0x0A, "错误 0x0A"),
    RC_0B(0x0B, "错误 0x0B"),
    RC_0C(0x0C, "错误 0x0C"),
    RC_0D(0x0D, "错误 0x0D"),
    RC_0E(0x0E, "错误 0x0E");

    private final int index;
    private final String meaning;

    TeIDResultCode(int index, String meaning) {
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
     * The code with the given index, or null for an unknown one.
     */
    public static TeIDResultCode getEnum(long index) {
        for (TeIDResultCode code : values()) {
            if (code.index == index) {
                return code;
            }
        }
        return null;
    }
}
