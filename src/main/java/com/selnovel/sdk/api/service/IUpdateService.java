package com.selnovel.sdk.api.service;

/**
 * 在线更新接口
 */
public interface IUpdateService {
    /**
     * 检查插件更新
     * @param scene 场景名
     * @param extras 额外信息
     */
    void checkUpdate(String scene, String extras);
}
