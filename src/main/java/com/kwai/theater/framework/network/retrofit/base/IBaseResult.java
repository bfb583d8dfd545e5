/*
 * Marks a response body that can receive the llsid carried by its response wrapper.
 */
package com.kwai.theater.framework.network.retrofit.base;

public interface IBaseResult {

    void setLlsid(long llsid);
}
