package com.velrilio.sdk.host;

import java.util.Map;

/**
 * Supplies a map of common string parameters plus the getAv and getPv strings.
 */
public interface ICommonParamProvider {
    String getAv();

    Map<String, String> getCommonParams();

    String getPv();
}
