/*
 * Supplies the host's common parameters, a fixed av string, and a pv version taken from the host's
 * plugin when that plugin is named "core". params is returned as the same map object, so later
 * changes to it show through.
 */
package com.velrilio.sdk.release;

import com.selnovel.sdk.api.IPlugin;
import com.velrilio.sdk.host.Athena;
import com.velrilio.sdk.host.ICommonParamProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 标准参数提供器
 */
public final class CommonParams implements ICommonParamProvider {

    public final Athena host;

    public final HashMap params;

    public CommonParams(Athena host, HashMap params) {
        this.host = host;
        this.params = params;
    }

    @Override
    public final Map getCommonParams() {
        return params;
    }

    @Override
    public final String getPv() {
        String pv = null;
        IPlugin core = host.plugin;
        if (core != null) {
            // An exception from getName or getVersion leaves pv null, sending it to the fallback
            // below.
            try {
                if ("core".equals(core.getName())) {
                    pv = core.getVersion();
                }
            } catch (Throwable ignored) {
            }
        }
        // A null or invalid version falls back to the built-in string if isVersionValid accepts
        // it, otherwise to an empty string.
        if (!Athena.isVersionValid(pv)) {
            pv = Athena.isVersionValid("5.1.31.1") ? "5.1.31.1" : "";
        }
        return pv;
    }

    @Override
    public final String getAv() {
        return "1.0.10";
    }
}
