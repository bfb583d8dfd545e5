/*
 * Loser-side recommendation data. It extends the shared winner fields with the top ecpm and adn id
 * from bidding and from the waterfall, plus the loser's own ecpm and adn id, all as strings. The
 * two top ecpms start as "0", and the other added fields stay null until set. toString prints
 * materialType by constant name.
 */
package com.velrilio.sdk.models;

public class WMRecommendLoser extends WMRecommendResult {

    public  String bidTopEcpm = "0";
    public String bidTopAdnId;
    public String waterfallTopEcpm = "0";
    public String waterfallTopAdnId;
    public String loserEcpm;
    public String loserAdnId;

    @Override
    public String toString() {
        return "WMRecommendLoser{" +
                "bidTopEcpm='" + bidTopEcpm + '\'' +
                ", bidTopAdnId='" + bidTopAdnId + '\'' +
                ", waterfallTopEcpm='" + waterfallTopEcpm + '\'' +
                ", waterfallTopAdnId='" + waterfallTopAdnId + '\'' +
                ", loserEcpm='" + loserEcpm + '\'' +
                ", loserAdnId='" + loserAdnId + '\'' +
                ", winnerEcpm='" + winnerEcpm + '\'' +
                ", winnerAdnId='" + winnerAdnId + '\'' +
                ", materialType=" + materialType +
                ", adUserName='" + adUserName + '\'' +
                ", adTitle='" + adTitle + '\'' +
                '}';
    }
}
