package com.velbeno.gifshow.numberfour.model;

/** The events whose params the number-four buffer keeps, as the log's switch sets them (LoggerSwitch.getNumberFourWhitelist). */
public class NumberFourWhitelist {
}
