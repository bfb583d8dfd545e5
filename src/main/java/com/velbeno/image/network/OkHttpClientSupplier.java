package com.velbeno.image.network;

import okhttp3.OkHttpClient;

/**
 * 用于订制okhttp 如果你在项目中需要自定义网络请求过程并定制okhttp，需要实现本接口
 */
public interface OkHttpClientSupplier {

    /** 获取okhttpclient */
    OkHttpClient get();
}
