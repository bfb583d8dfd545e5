package com.velbeno.gifshow.numberfour.model;

import com.velbeno.gifshow.numberfour.NumberFourParseRule;

import java.util.List;

/**
 * The events whose params the number-four buffer keeps, as the log's switch sets them
 * (LoggerSwitch.getNumberFourWhitelist): the parse rules of page shows, clicks and element shows,
 * and the rules shared by all.
 */
public class NumberFourWhitelist {
    public List<NumberFourParseRule> pageShowEventRules;
    public List<NumberFourParseRule> clickEventRules;
    public List<NumberFourParseRule> elementShowEventRules;
    public NumberFourPublicRules numberFourPublicRules;
}
