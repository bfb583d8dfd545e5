package com.kwai.bridge.docs

/**
 * 外露的对象添加该 interface 后会输出注释
 */
interface DocsMarker
