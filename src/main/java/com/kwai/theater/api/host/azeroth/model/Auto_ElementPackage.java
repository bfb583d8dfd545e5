package com.kwai.theater.api.host.azeroth.model;

/**
 * The element of a page that a log event is about.
 */
public class Auto_ElementPackage {
    public String action2;
    public String params;

    public Auto_ElementPackage() {
    }

    public Auto_ElementPackage(String action2, String params) {
        this.action2 = action2;
        this.params = params;
    }
}
