package com.kuaishou.athena.business.read2;

/**
 * 常驻气泡控制器依赖的上下文数据
 */
public interface ReadingData {
    /**
     * 获取书籍id
     */
    String getBookId();

    /**
     * 获取书籍名字
     */
    String getBookName();

    /**
     * 获取书籍LogId
     */
    long getLlsid();
}
