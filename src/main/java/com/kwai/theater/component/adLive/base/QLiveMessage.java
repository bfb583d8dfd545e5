package com.kwai.theater.component.adLive.base;

/**
 * One message of a live room as the comment list shows it: its text and who sent it
 * (LiveTextSpanBuilder styles it).
 */
public class QLiveMessage {
    public String mContent;
    public UserInfo mUser;
}
