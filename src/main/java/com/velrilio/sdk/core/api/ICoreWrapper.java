package com.velrilio.sdk.core.api;

/**
 * Bridge between the core and its host; commands are dispatched by their VC_* codes.
 */
public interface ICoreWrapper {

    /**
     * Command codes for v(); the 0x1xx range is for core-bound calls, kept apart from the 0x2xx
     * range used by IHost.
     */
    int VC_SDK = 0x101;
    int VC_NATIVE = 0x103;
    int VC_REWARD = 0x104;
    int VC_SPLASH = 0x102;
    int VC_INTERSTITIAL = 0x105;
    int VC_BANNER = 0x106;
    int VC_QUICK_APP = 0x108;
    int VC_REPORT = 0x107;

    /**
     * Hands the core its host so that calls can flow back through IHost.v.
     */
    void i(IHost outWindMillCore);

    /**
     * Generic dispatch: the meaning of params and of the returned object depends entirely on the
     * code passed.
     */
    Object v(int name, Object... params);
}
