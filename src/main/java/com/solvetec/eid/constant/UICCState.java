package com.solvetec.eid.constant;

/**
 * Whether the SIM (UICC) of the device can hold an eID, as {@code checkUICCState} reports it.
 */
public enum UICCState {
    UICC_SUPPORT,
    UICC_NOT_SUPPORT
}
