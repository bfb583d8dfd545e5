/*
 * Integer codes for the feed ad reward pendant styles, with BaseStyle as 0.
 */
package com.kwai.theater.component.model.feed;

public @interface FeedAdRewardPendantStyle {
    int BaseStyle = 0;
    int FasterPlayPendantStyle = 1;
    int NewRwardPendantStyle = 2;
}
