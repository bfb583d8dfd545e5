/*
 * Holds the call configuration together with the RpcCaller created for it, and that caller keeps a
 * reference back to this holder.
 */
package com.alipay.alipaysecuritysdk.modules.core;

public class ProxyConfig {

    public ScpMarker config;
    public RpcCaller caller;

    public ProxyConfig(ScpMarker config){
        this.config = config;
        caller = new RpcCaller(this);
    }
}
