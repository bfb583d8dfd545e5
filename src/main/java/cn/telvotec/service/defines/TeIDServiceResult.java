/*
 * Defines the fixed result codes of the eID service, each pairing a numeric code with a Chinese
 * message: 0 means success, codes from 0xE001 to 0xE003 are general errors, 0xE1xx codes concern
 * the eID management program, and 0xE201 to 0xE501 concern the eID service itself. Callers turn a
 * raw code back into a constant with getEnum.
 */
package cn.telvotec.service.defines;

public enum TeIDServiceResult {

    TEID_SUCCESS(0x00000000, "操作成功"),
    TEID_USER_CANCELLED(0x0000E001, "用户已取消"),
    TEID_COMMON_ERROR(0x0000E002, "通用错误"),

    //公共错误
    TEID_DEVICE_NOT_SUPPORT(0x0000E003, "当前设备非本厂商手机"),

    //eID管理程序错误
    TEID_ESE_APP_NO_INSTALLED(0x0000E101, "eID管理程序未安装"),
    TEID_ESE_APP_ACCOUNT_ERROR(0x0000E102, "eID管理程序登录失败"),
    TEID_ESE_APP_NOT_COMPATIBLE(0x0000E103, "eID管理程序接口不支持"),
    TEID_ESE_APP_ACCESS_FAILD(0x0000E104, "eID管理程序无访问权限"),
    TEID_ESE_APP_NETWORD_ERROR(0x0000E105, "eID管理程序网络异常"),
    TEID_ESE_APP_NOT_LOGIN(0x0000E106, "eID管理程序未登录"),
    TEID_ESE_APP_NOT_CONFIRM_AGREEMENT(0x0000E107, "eID管理程序隐私协议未同意"),
    TEID_ESE_APP_NEED_UPDATE(0x0000E108, "eID管理程序需要更新到新版本"),

    //eID移动服务用错误
    TEID_EID_SERVICE_ACCESS_FAILED(0x0000E201, "eID移动服务无访问权限"),
    TEID_CREATE_EID_FAILED(0x0000E301, "开通eID失败"),
    TEID_CREATE_EID_DIGITAL_ID_FAILED(0x0000E302, "开通eID数字身份失败"),
    TEID_EID_AUTH_FAILED(0x0000E401, "eID签名验证或身份认证失败"),
    TEID_GUI_ENV_NOT_SUPPORT(0x0000E501, "不支持的GUI环境类型");

    private long index;
    private String meaning;

    TeIDServiceResult(long index, String meaning) {
        this.index = index;
        this.meaning = meaning;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose index equals the
     * argument; an unlisted code such as 0xE999 yields null, so callers must check for null before
     * calling getMeaning.
     */
    public static TeIDServiceResult getEnum(long index) {
        TeIDServiceResult[] resultCodes = values();
        TeIDServiceResult resultCode = null;
        for (TeIDServiceResult code : resultCodes) {
            if (code.getIndex()==index) {
                resultCode = code;
                break;
            }
        }
        return resultCode;
    }

    public long getIndex() {
        return index;
    }

    public String getMeaning() {
        return meaning;
    }

    /**
     * Enum constants are process-wide singletons, so these setters change the code or message for
     * every user of the constant, and a changed index also changes what getEnum finds.
     */
    public void setIndex(long index) {
        this.index = index;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

}
