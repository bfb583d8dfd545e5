/*
 * One filter condition: a key, an operator code and a value.
 */
package com.velrilio.sdk.core.api;

public interface IWMFilterItem {
    String getKey();
    int getOp();
    Object getValue();
}
