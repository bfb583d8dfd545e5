package com.kwai.theater.gdt.core;

/**
 * The GDT ad SDK's settings for this app. No GDT media account stands behind this build, so the
 * app id is empty; the SDK stand-in in stubs/ takes any id.
 */
public class Constants {
    public static final String APPID = "";
}
