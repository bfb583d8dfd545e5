package com.kwai.theater.component.slide.detail.danmaku.service;

/**
 * 弹幕相关服务的公共标记接口。
 */
public interface IDanmakuService {

}
