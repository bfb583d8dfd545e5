/*
 * Collects the string codes that the face-verification flow reports. Most are "Z" followed by
 * digits, some with an underscore suffix; there is also a prefix string and two success codes
 * taken from the SDK's IDTResponseCode. FaceVerifyManager.reportError logs such a code and hands
 * it to the verify callback. Some fields are final constants and the rest are plain public static
 * fields, so those can be reassigned at run time.
 */
package face.verify;

import com.veldavan.face.api.IDTResponseCode;

public class ErrorCodes {

    public static final String ERROR_CODE_1033 = "Z1033";

    public static final String ERROR_CODE_1034 = "Z1034";

    public static String ERROR_CODE_1035 = "Z1035";

    public static String ERROR_CODE_1036 = "Z1036";

    public static String ERROR_CODE_1037 = "Z1037";

    public static final String ERROR_CODE_1038 = "Z1038";

    public static String ERROR_CODE_1039 = "Z1039";

    public static String ERROR_CODE_1040 = "Z1040";

    public static String ERROR_CODE_1041 = "Z1041";

    public static String ERROR_CODE_1042 = "Z1042";

    public static String ERROR_CODE_1043 = "Z1043";

    public static String ERROR_CODE_1044 = "Z1044";

    /**
     * FaceVerifyManager.getContext reports this code when neither the stored context nor
     * SessionState supplies a Context, at most once per manager instance.
     */
    public static String ERROR_CODE_1045 = "Z1045";

    public static String ERROR_CODE_1046 = "Z1046";

    /**
     * Not a code itself but a label ending in a pipe separator.
     */
    public static String VERIFY_ERROR_PREFIX = "VerifyError|";

    public static String ERROR_CODE_5112 = "Z5112";

    public static String ERROR_CODE_5113 = "Z5113";

    public static String ERROR_CODE_5114 = "Z5114";

    /**
     * Sub-cases of 5115 are told apart by an underscore suffix; suffixes _1 to _4 and _6 are
     * defined here.
     */
    public static String ERROR_CODE_5115_1 = "Z5115_1";

    public static String ERROR_CODE_5115_2 = "Z5115_2";

    public static String ERROR_CODE_5115_3 = "Z5115_3";

    public static String ERROR_CODE_5115_4 = "Z5115_4";

    public static String ERROR_CODE_5115_6 = "Z5115_6";

    public static String ERROR_CODE_5116 = "Z5116";

    public static String ERROR_CODE_1000 = "Z1000";
    public static String ERROR_CODE_6001 = "Z6001";

    public static String ERROR_CODE_1001 = "Z1001";
    public static String ERROR_CODE_6003 = "Z6003";

    public static String ERROR_CODE_1002 = "Z1002";
    public static String ERROR_CODE_6004 = "Z6004";

    public static String ERROR_CODE_1003 = "Z1003";
    public static String ERROR_CODE_6005 = "Z6005";

    public static String ERROR_CODE_1004 = "Z1004";
    public static final String ERROR_CODE_7001 = "Z7001";

    public static String ERROR_CODE_1005 = "Z1005";
    public static final String ERROR_CODE_3001 = "Z3001";
    public static String ERROR_CODE_1006 = "Z1006";
    public static final String ERROR_CODE_3002 = "Z3002";
    public static String ERROR_CODE_1008 = "Z1008";
    public static final String ERROR_CODE_3003 = "Z3003";
    public static String ERROR_CODE_1009 = "Z1009";
    public static final String ERROR_CODE_3004 = "Z3004";

    public static String ERROR_CODE_1011 = "Z1011";
    public static final String ERROR_CODE_3005 = "Z3005";

    public static String ERROR_CODE_1012 = "Z1012";

    public static String ERROR_CODE_1013 = "Z1013";

    public static String ERROR_CODE_1018 = "Z1018";

    public static String ERROR_CODE_1019 = "Z1019";

    public static String ERROR_CODE_1020 = "Z1020";

    public static String ERROR_CODE_1021 = "Z1021";

    public static String ERROR_CODE_1023 = "Z1023";

    public static String ERROR_CODE_1024 = "Z1024";

    public static String ERROR_CODE_1025 = "Z1025";

    public static String ERROR_CODE_1026 = "Z1026";

    public static String ERROR_CODE_1027 = "Z1027";
    public static String ERROR_CODE_1028 = "Z1028";

    public static final String ERROR_CODE_1029 = "Z1029";

    public static String ERROR_CODE_1030 = "Z1030";

    public static final String ERROR_CODE_1031 = "Z1031";

    public static final String ERROR_CODE_1032 = "Z1032";

    /**
     * These two hold the values of IDTResponseCode's success constants rather than Z-numbered
     * strings, so they match whatever that SDK class defines.
     */
    public static String NET_VERIFY_SUCCESS_CODE = IDTResponseCode.ZIM_NET_VERIFY_SUCCESS;

    public static String NET_INIT_SUCCESS_CODE = IDTResponseCode.ZIM_NET_INIT_SUCCESS;
}
