package com.kwai.theater.component.search.result.video;

//搜索页面播放控制接口
public interface SearchItemPlayController {
    // 播放
    void startPlay();

    // 暂停播放
    void pausePlay(boolean userInteract);
}
