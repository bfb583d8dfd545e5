package com.kwai.theater.api.host.azeroth.model;

/**
 * One pair of experiment tags (client and server) of the current page.
 */
public class Auto_ExpTagTrans {
    public String clientExpTag;
    public String serverExpTag;
}
