package com.alipay.face.api;

/**
 * Stand-in for the Aliyun face verification SDK's result callback; answering true tells the SDK
 * the result is handled.
 */
public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
