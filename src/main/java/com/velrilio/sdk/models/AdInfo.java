package com.velrilio.sdk.models;

/**
 * The ad behind an event of the ad SDK (load, show, click, error), handed to the listeners with
 * it.
 */
public class AdInfo {
}
