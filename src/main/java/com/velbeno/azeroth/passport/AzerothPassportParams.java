package com.velbeno.azeroth.passport;

import com.kwai.middleware.azeroth.network.AzerothApiParams;
import com.velbeno.passport.PassportManager;

import java.util.Map;

/**
 * The passport's cookies for its own requests: the device, the user and the tokens of the user's
 * current service (PassportManager.processCookieMap).
 */
public class AzerothPassportParams implements AzerothApiParams {
    @Override
    public void processCookieMap(Map<String, String> cookieMap) {
        PassportManager manager = PassportManager.getInstance();
        manager.processCookieMap(manager.getUserServiceID(), cookieMap);
    }
}
