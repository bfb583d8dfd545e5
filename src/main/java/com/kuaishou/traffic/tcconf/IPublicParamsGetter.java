/*
 * Supplies the seven string values that TCConfManager.updatePublicParams forwards to the native
 * layer.
 */
package com.kuaishou.traffic.tcconf;

public interface IPublicParamsGetter {
    String getUid();
    String getDid();
    String getKpf();
    String getKpn();
    String getAppVersion();
    String getFreeTrafficType();
    String getNetType();
}
