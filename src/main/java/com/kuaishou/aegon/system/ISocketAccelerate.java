package com.kuaishou.aegon.system;

/**
 * 网络加速模块
 */
public interface ISocketAccelerate {

    /**
     * 标记开启全链路传输
     *
     * 开启对应socketFd的全链路加速传输
     */
    void markSocketAccelerate(String linkInfo);

    /**
     * 取消标记开启全链路传输
     */
    void cancelMarkSocketAccelerate(String linkInfo);
}
