package com.kwai.theater.component.base.ad.union.monitor.model.reward;

/**
 * Reward stages; LOAD_FAILED is 31 rather than the next free number, so new values should not be
 * assigned just by counting up.
 */
public interface RewardMonitorStatus {
    // 触发加载
    int CLICK_LOAD = 1;
    // 开始聚合加载 预加载
    int LOAD_START = 2;
    // 加载结束
    int LOAD_END = 3;
    // 竞价结束
    int BIDDING_END = 4;
    // 展示结束
    int SHOW_END = 5;
    // 点击
    int CLICK = 6;
    // 奖励发放
    int REWARD = 7;
    // 关闭
    int CLOSE = 8;
    // 耗时
    int COST_TIME = 9;
    // 加载耗时
    int LOAD_TIME = 10;
    // 服务端限制
    int ERROR_DEEP_SEEK = 11;
    //加载失败
    int LOAD_FAILED = 31;
}
