package com.kwai.player.qos;

/**
 * Stand-in for the native player engine's play report (its QoS result at release): the play's
 * stats as JSON. The Java player of com.kwai.video.wayne fills it from its own play.
 */
public class KwaiPlayerResultQos {
    public String videoStatJson;
}
