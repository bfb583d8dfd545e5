package com.kwai.theater.framework.core.model;

/**
 * 剧集切换倒计时展示样式
 */
public @interface EnterEpisodeCountdownDisplayStyle
{
	// 什么都不展示，表示继续播放当前剧集
	int REPLAY = 0;
	// 默认的倒计时展示
	int AUTO_ENTER = 1;
	// 全屏的倒计时展示
	int FULLSCREEN = 2;
	// 角标形式
	int LABEL = 3;
}
