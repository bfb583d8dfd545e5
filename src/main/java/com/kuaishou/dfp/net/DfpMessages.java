/*
 * Holds fixed text fragments for the package's messages as public static final String constants,
 * with no behavior of its own. Each value is a compile-time constant, so code that reads one gets
 * the literal inlined where it is used. Several entries end in a space, a colon or "is " and so
 * read as prefixes for a value added after them, while others are whole messages. Names match
 * their text only loosely, so check the literal before reusing a constant for a new message.
 */
package com.kuaishou.dfp.net;

public class DfpMessages {
    public static final String vpnAppMsg = "vpn app:";
    public static final String productMsg = "product ：";
    public static final String lastOutIdMsg = "last OutId is ";
    public static final String errorFormatMsg = "Error Format";
    /**
     * Same text as errorFormatMsg; the two constants differ only in name, so editing one leaves
     * the other unchanged.
     */
    public static final String errorFormatAltMsg = "Error Format";
    public static final String blueToothMsg = "BlueTooth :";
    public static final String forceReportMsg = "forceReport: ";
    public static final String kskzTag = "kskz ";
    public static final String ttkzTag = "ttkz ";
    public static final String udcSendMsg = "sendEventUDCImpl ";
    public static final String udcClosedMsg = "sendEventUDCImpl closed";
    public static final String startCollectTryMsg = "startCollectAppList try";
    public static final String collectAlarmMsg = "startCollectAppList alarm";
    public static final String ntpSuccessMsg = "NTP time successed ";
    public static final String malicePkgsEmptyMsg = "getMaliceToolsPkgs is empty";
    public static final String uploadUrlMsg = "uploadContents URL ";
    public static final String retryNumMsg = "retryNum=";
    public static final String iccCardMsg = "hasIccCard ";
    public static final String virtualClickAppMsg = "virtual click app:";
    public static final String proxyAppMsg = "proxy app:";
    public static final String envOfflineMsg = "Env offline!";
    public static final String scanningMsg = "is scanning: ";
    public static final String soundIdMsg = "Sound Id ";
    public static final String appListEmptyMsg = "applist get empty here";
    public static final String appClosedMsg = "app closed";
    public static final String successMsg = "success ";
    /**
     * Differs from successMsg only by lacking the trailing space, so any comparison against a
     * produced string must use the matching constant.
     */
    public static final String successStatusMsg = "success";
    public static final String simSerialEmptyMsg = "sd se is empty";
    public static final String simPermissionMsg = "sd sd has per";
    public static final String simNotEmptyMsg = "sd sd not empty";
    public static final String simValueMsg = "sd in se or sd has value!";
    public static final String simSerialMsg = "getsimserialnumber ";
    public static final String successReturnMsg = "success return ";
    public static final String onSuccessExceptionMsg = "OnSuccess exception ";
    public static final String emptyFinalMsg = "Got empty final";
    public static final String mmccMsg = "mmcc ";
    public static final String targetPkgsMsg = "gettargetPkgs ";
    public static final String downloadPolicyMsg = "downloadPolicy ";
    public static final String blueToothNameMsg = "BlueToothN :";
    public static final String serialNumberMsg = "serialN :";
    public static final String threadPoolSizeMsg = "ThreadPool size ";
    public static final String bqpMsg = "bqp: ";
    public static final String dfpRequestFailedMsg = "DFPCallBackImpl Request Failed ";
    public static final String collectCompletedMsg = "FCollection Collect Commpleted！";
    public static final String collectErrorMsg = "FCollection Collect Error";

    /**
     * The private constructor keeps the class from being instantiated, so it serves only as a
     * holder for the constants.
     */
    private DfpMessages() {
    }
}
