package com.kwai.theater.api.component.web.service;

/**
 * 用于统一管理跟 YodaWebView 相关的模块化方法
 */
public interface WebViewService {
}
