/*
 * Winner-side recommendation data. It adds the second-ranked ecpm and adn id from bidding and from
 * the waterfall to the shared fields, as strings with no defaults, so they print null until set.
 * toString prints materialType by constant name, unlike WMBidResult, which prints its numeric
 * code.
 */
package com.velrilio.sdk.models;

public class WMRecommendWinner extends WMRecommendResult {
    public  String bidSecondEcpm;
    public String bidSecondAdnId;
    public  String waterfallSecondEcpm;
    public  String waterfallSecondAdnId;
 

    @Override
    public String toString() {
        return "WMRecommendWinner{" +
                "bidSecondEcpm='" + bidSecondEcpm + '\'' +
                ", bidSecondAdnId='" + bidSecondAdnId + '\'' +
                ", waterfallSecondEcpm='" + waterfallSecondEcpm + '\'' +
                ", waterfallSecondAdnId='" + waterfallSecondAdnId + '\'' +
                ", winnerEcpm='" + winnerEcpm + '\'' +
                ", winnerAdnId='" + winnerAdnId + '\'' +
                ", materialType=" + materialType +
                ", adUserName='" + adUserName + '\'' +
                ", adTitle='" + adTitle + '\'' +
                '}';
    }
}
