package com.kwai.theater.component.model.event;

/***
 * 书架登录同步完成
 **/
public class BookSyncAfterLoginEvent {
}
