/*
 * Annotation holding int risk-type codes. The operation codes cover 0 through 16 exactly once,
 * with 6, 7 and 15 declared after the main block. 100 and 101 form a separate group, and 200 to
 * 202 a third one, where RiskMntRiskSDK takes 200 and RiskMntSecSDK 201, the reverse of their
 * declaration order.
 */
package com.dranorix.security.risk;

import androidx.annotation.Keep;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 安全SDK 的 风险类型
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Keep
public @interface RiskType {
    int RiskCntTypeNone = 0;
    int RiskCntTypeAtlasSign = 1;
    int RiskCntTypeAtlasEncrypt = 2;
    int RiskCntTypeAtlasDecrypt = 3;
    int RiskCntTypeUEncrypt = 4;
    int RiskCntTypeUDecrypt = 5;
    int RiskCntTypeAsyEncrypt = 8;
    int RiskCntTypeAsyDecrypt = 9;
    int RiskCntTypeAtlasAtlasSignPlus = 10;
    int RiskCntTypeUHostAppEncrypt = 11;
    int RiskCntTypeUHostAppDecrypt = 12;
    int RiskCntTypeLocalChallengeWithCdid = 13;
    int RiskCntTypeRemoteChallenge = 14;
    int RiskCntTypeParserKConfPolicy = 16;

    int RiskCntTypeCheckEnv = 6;

    int RiskCntTypeGetSecurityValue = 7;

    int RiskCntTypeDetectEnvironment = 15;

    int RiskCntTypeRecordScene = 100;

    int RiskCntTypeToken = 101;

    int RiskMntSecSDK = 201;
    int RiskMntRiskSDK = 200;
    int RiskMntWapperSDK = 202;
}
