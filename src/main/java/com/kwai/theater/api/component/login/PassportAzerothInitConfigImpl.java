package com.kwai.theater.api.component.login;

import com.kwai.theater.framework.network.core.network.idc.IdcManager;
import com.kwai.theater.framework.network.core.network.idc.model.HostType;
import com.velbeno.azeroth.passport.AzerothPassportParams;
import com.velbeno.passport.azeroth.PassportAzerothInitConfig;

/**
 * Where the passport sends its requests: the app's API host (IdcManager: the server setting, or
 * the config answer's host) with its scheme, and the passport's cookies on each request.
 */
public class PassportAzerothInitConfigImpl implements PassportAzerothInitConfig {
    static final String DEFAULT_HOST = "open.e.app.example";

    @Override
    public boolean isUseHttps() {
        return "https".equals(IdcManager.get().getScheme("https"));
    }

    @Override
    public String buildBaseUrl() {
        return IdcManager.get().getCurrentHost(HostType.API, DEFAULT_HOST);
    }

    @Override
    public AzerothPassportParams createAzerothConfigParams() {
        return new AzerothPassportParams();
    }
}
