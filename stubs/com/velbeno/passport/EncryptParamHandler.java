package com.velbeno.passport;

/**
 * Stand-in for the sign-in service's parameter cipher (phone numbers and passwords are sealed with
 * the passport server's fixed key before they are sent). That server and its key can't be had; the
 * sign-in requests here go to this machine's app server, so values go as they are.
 */
public final class EncryptParamHandler {
    private EncryptParamHandler() {}

    public static String encryptWithFix(String value) {
        return value;
    }
}
