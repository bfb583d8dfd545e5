package com.kwai.theater.api.host.azeroth.model;

/**
 * The experiment tags of the current page.
 */
public class Auto_ExpTagTransList {
    public Auto_ExpTagTrans[] expTagTrans;
}
