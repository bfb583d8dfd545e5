/*
 * Defines the logging contract registered through ExternalComponentManager; each of its four
 * methods takes a non-null tag and a non-null message string.
 */
package com.kwai.kcmp.component.kwui.android.log;

import org.jetbrains.annotations.NotNull;

/**
 * 日志接口，定义日志记录的基本方法
 * 支持不同级别的日志记录
 */
public interface ILog {
    void d(@NotNull String tag, @NotNull String message);
    void i(@NotNull String tag, @NotNull String message);
    void w(@NotNull String tag, @NotNull String message);
    void e(@NotNull String tag, @NotNull String message);
}
