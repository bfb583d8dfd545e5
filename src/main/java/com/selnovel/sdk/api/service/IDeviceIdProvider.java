/*
 * Returns four kinds of device identifier as strings.
 */
package com.selnovel.sdk.api.service;

/**
 * 宿主可选实现，用于提供终端设备标识。
 */
public interface IDeviceIdProvider {

    String getAndroidId();

    String getImei();

    String getGaid();

    String getOaid();
}
