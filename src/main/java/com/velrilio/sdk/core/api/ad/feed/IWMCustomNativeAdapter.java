/*
 * Declares no members, so any class can implement it without adding methods.
 */
package com.velrilio.sdk.core.api.ad.feed;

public interface IWMCustomNativeAdapter {

}
