/*
 * Host-side command codes, distinct values from 0x201 to 0x209, declared beside a variadic method
 * that returns Object.
 */
package com.velrilio.sdk.core.api;

public interface IHost {
    int VC_PROVIDER = 0x201;
    int VC_START_ACTIVITY = 0x202;
    int VC_IS_IN_PLUGIN = 0x203;
    int VC_WRAP_CONTEXT = 0x204;
    int VC_GET_APP_ID = 0x205;
    int VC_GET_SDK_VERSION = 0x206;
    int VC_GET_PACKAGE_NAME = 0x207;
    int VC_START_ACTIVITY_EXT = 0x208;
    int VC_INFLATE = 0x209;

    Object v(int name, Object... params);
}
