package com.facebook.react.views.nsr.uimanager;

/**
 * Reasons an NSR attempt fails. ordinal() follows declaration order, so inserting a constant
 * shifts the ones after it.
 */
public enum NsrFailedType {
    /**
     * Failed to get NSR cache
     */
    GET_CACHE_FAILED,

    /**
     * Failed to deserialize NSR data
     */
    DESERIALIZE_FAILED,

    /**
     * The version doesn't supply NSR capability
     */
    VERSION_NOT_SUPPLY_NSR,

    /**
     * Version matching failed
     */
    VERSION_MATCH_FAILED,

    /**
     *  Exception captured in NSR process
     */
    NSR_EXCEPTION,
}
