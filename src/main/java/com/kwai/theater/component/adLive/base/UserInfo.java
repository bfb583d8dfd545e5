package com.kwai.theater.component.adLive.base;

/**
 * The sender of a live room message (QLiveMessage): the name the comment list shows.
 */
public class UserInfo {
    public String userName;
}
