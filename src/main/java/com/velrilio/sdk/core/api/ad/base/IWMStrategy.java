/*
 * Empty interface: implementing it adds no obligations beyond the type itself.
 */
package com.velrilio.sdk.core.api.ad.base;

public interface IWMStrategy {
}
