package com.lorradex.callback;

import androidx.annotation.NonNull;

import com.lorradex.model.Header;
import com.lorradex.response.ApiResponse;

import java.util.List;

/**
 * 响应监听器接口，提供对响应对象和响应头的回调。
 */
public interface ResponseListener {

    /**
     * 接收响应对象。
     *
     * @param response 响应对象。
     */
    void onResponse(@NonNull ApiResponse response);

    /**
     * 接收响应头列表。
     *
     * @param httpHeaders 响应头列表。
     */
    void onHeaders(@NonNull List<Header> httpHeaders);
}
