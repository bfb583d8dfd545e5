package com.alipay.face.api;

/**
 * Stand-in for the result of the Aliyun face verification SDK (ZIM): its code (1000 is a passed
 * verification), reason and message, and on success the device token and the video file.
 */
public class ZIMResponse {
    public int code;
    public String reason;
    public String msg;
    public String deviceToken;
    public String videoFilePath;
}
