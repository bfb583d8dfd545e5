/*
 * Empty marker interface that every danmaku service interface here extends.
 */
package com.kwai.theater.component.danmaku.service;

public interface IDanmakuService {
}
