package com.alipay.face.api;

import android.content.Context;

/**
 * Stand-in for the Aliyun face verification SDK's factory of {@link ZIMFacade}.
 */
public final class ZIMFacadeBuilder {
    private ZIMFacadeBuilder() {
    }

    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
