/*
 * Holds agreement page addresses as public string constants: one each for the CMCC, UNICOM and CT
 * names, plus a common one.
 */
package com.kwai.theater.component.login.onKey.widget;

public class Constants {


    public static final String CMCC_AUTH_CONTRACT_URL = "https://wap.cmpassport.com/resources/html/contract.html";
    public static final String UNICOM_AUTH_CONTRACT_URL = "https://msv6.wosms.cn/html/oauth/protocol2.html";
    public static final String CT_AUTH_CONTRACT_URL = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";

    public static final String COMMON_AUTH_CONTRACT_URL = "https://contract.example/auth/agreement.html";

}
