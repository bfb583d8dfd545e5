package com.velbeno.gifshow.numberfour.model;

/**
 * The rules that the log's switch gives every event type alike (see {@link NumberFourWhitelist});
 * kept by NumberFourConfigFactory, whose callers read none of them yet.
 */
public class NumberFourPublicRules {
}
