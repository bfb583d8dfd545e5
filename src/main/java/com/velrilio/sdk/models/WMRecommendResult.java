/*
 * Shared winner ecpm, adn id, material type, user name and title fields for both recommendation
 * kinds.
 */
package com.velrilio.sdk.models;

/**
 * 模型定义
 */
public class WMRecommendResult {
    public String winnerEcpm;
    public String winnerAdnId;
    public WMBidResult.MaterialType materialType;
    public String adUserName;
    public String adTitle;

}
