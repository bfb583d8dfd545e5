package com.solvetec.eid.constant;

/**
 * The channels to the eID applet on the SIM: through the OMA (Open Mobile API) or directly to the
 * UICC.
 */
public enum ChannelType {
    CHANNEL_OMA,
    CHANNEL_UICC
}
