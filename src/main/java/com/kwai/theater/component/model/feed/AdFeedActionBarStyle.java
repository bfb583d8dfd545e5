/*
 * Integer constants naming the action-bar styles a feed ad can use, with 0 meaning unknown.
 */
package com.kwai.theater.component.model.feed;

public @interface AdFeedActionBarStyle {
    int UNKNOWN = 0;
    int InnerLive = 1;
    int ShortVideo = 2;
    int InnerDefault = 3;
    int TK = 4;
    int TKDefault = 5;
    int Default = 6;
    int Live = 7;
}
