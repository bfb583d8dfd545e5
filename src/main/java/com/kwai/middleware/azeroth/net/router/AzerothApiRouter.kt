package com.kwai.middleware.azeroth.net.router

import com.kwai.middleware.leia.handler.LeiaApiRouter

/**
 * 接口路由
 */
abstract class AzerothApiRouter : LeiaApiRouter()
