package com.kwai.theater.component.model.event;

/***
 * 用户登出 / 用户更换
 **/
public class AccountChangeEvent {
}
