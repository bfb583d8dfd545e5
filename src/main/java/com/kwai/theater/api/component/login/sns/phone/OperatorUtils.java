package com.kwai.theater.api.component.login.sns.phone;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The mobile operator of the SIM, as the one-key phone login numbers it: 0 none or unknown,
 * 1 China Mobile, 2 China Unicom, 3 China Telecom.
 */
public class OperatorUtils {
    public static final int OPERATOR_NONE = 0;
    public static final int OPERATOR_CMCC = 1;
    public static final int OPERATOR_UNICOM = 2;
    public static final int OPERATOR_CTCC = 3;

    private OperatorUtils() {
    }

    /** The operator of the SIM from its MCC+MNC code. */
    public static int getOperatorType(Context context) {
        TelephonyManager telephonyManager = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null
                || telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return OPERATOR_NONE;
        }
        return getOperatorTypeByCode(telephonyManager.getSimOperator());
    }

    static int getOperatorTypeByCode(String simOperator) {
        if (TextUtils.isEmpty(simOperator)) {
            return OPERATOR_NONE;
        }
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return OPERATOR_CMCC;
            case "46001":
            case "46006":
            case "46009":
                return OPERATOR_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return OPERATOR_CTCC;
            default:
                return OPERATOR_NONE;
        }
    }

    /** The operator's name that the passport's one-key login takes with the token. */
    public static String getOperatorIdentityByType(int operatorType) {
        switch (operatorType) {
            case OPERATOR_CMCC:
                return "CMCC";
            case OPERATOR_UNICOM:
                return "CUCC";
            case OPERATOR_CTCC:
                return "CTCC";
            default:
                return "";
        }
    }
}
