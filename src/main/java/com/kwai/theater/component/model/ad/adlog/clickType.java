/*
 * Holds two string constants naming click kinds: a normal click and an award click.
 */
package com.kwai.theater.component.model.ad.adlog;

/**
 * 点击类型
 */
public interface clickType {
    String NORMAL_CLICK = "NORMAL_CLICK";
    String AWARD_CLICK = "AWARD_CLICK";
}
