package com.velbeno.plugin.kwaitoken.model;

import java.io.Serializable;

/**
 * The share server's answer to a report, which carries nothing beyond its result.
 */
public class ActionResponse implements Serializable {
    private static final long serialVersionUID = 1L;
}
