/*
 * Integer error codes shared by the plugin download, install, load, runtime, uninstall and
 * environment stages. The ten-thousands digit names the stage: 1 is download, 2 install, 3 load, 4
 * runtime, 5 other and 6 environment. The lower digits refine it, so 21100 and 21110 both fall in
 * the 21000 install interceptor range. PluginDownloadException adds its own 11000 to 13000 codes
 * in the download band.
 */
package com.kwai.plugin.dva.install.error;

/**
 * Constants are not declared in numeric order: 31000 comes before 30090, and 50100 comes before
 * 50000. Group codes by their values, not by where they are declared.
 */
public interface ErrorCode {

    /**
     * 下载异常
     */
    int ERROR_CODE_DOWNLOAD = 10000;

    /**
     * 安装异常
     */
    int ERROR_CODE_INSTALL = 20000;

    /**
     * 依赖安装失败
     */
    int ERROR_CODE_INSTALL_DEPENDS_FAIL = 20100;

    /**
     * 解压失败
     */
    int ERROR_CODE_INSTALL_EXTRACT_FAIL = 20200;

    /**
     * 校验解压的 so 失败
     */
    int ERROR_CODE_INSTALL_VALID_EXTRACT_SO_FAIL = 20300;

    /**
     * 首次命名空间Hook失败
     */
    int ERROR_CODE_HOOK_NAMESPACE_FIRST_FAILED = 20400;

    /**
     * 非首次命名空间Hook失败
     */
    int ERROR_CODE_HOOK_NAMESPACE_REPEAT_FAILED = 20410;

    /**
     * 安装阶段未知异常
     */
    int ERROR_CODE_INSTALL_INNER_INSTALL_WORK = 20500;

    /**
     * 安装阶段拦截器错误
     */
    int ERROR_CODE_INSTALL_INTERCEPTOR_ERROR = 21000;

    /**
     * 安装过程等待插件配置错误
     */
    int ERROR_CODE_INSTALL_INTERCEPTOR_WAIT_PLUGIN_CONFIG = 21010;

    /**
     * 安装过程中补齐操作拦截器错误
     */
    int ERROR_CODE_INSTALL_BLOCK_COMPLETE_INTERCEPTOR_ERROR = 21100;

    /**
     * 安装过程中安装so错误
     */
    int ERROR_CODE_INSTALL_BLOCK_COMPLETE_INSTALL_NATIVE_LIBRARY = 21110;

    /**
     * 加载失败
     */
    int ERROR_CODE_LOAD = 30000;

    /**
     * 加载阶段安装 so 错误
     */
    int ERROR_CODE_LOAD_INSTALL_NATIVE_LIBRARY = 31000;

    /**
     * Application 加载失败
     */
    int ERROR_CODE_LOAD_CREATE_APPLICATION_FAILED = 30090;

    /**
     * Application oncreate错误
     */
    int ERROR_CODE_LOAD_ACTIVE_APPLICATION_FAILED = 30100;

    /**
     * 运行异常
     */
    int ERROR_CODE_RUNTIME = 40000;

    /**
     * 配置信息未找到
     */
    int ERROR_CODE_CONFIG_NOT_FOUND = 50100;

    /**
     * 其他错误
     */
    int ERROR_CODE_OTHER = 50000;

    /**
     * 卸载异常
     */
    int ERROR_CODE_UNINSTALL = 51000;

    /**
     * 其他下载错误
     */
    int ERROR_CODE_OTHER_DOWNLOAD = 52000;

    /**
     * 预下载异常
     */
    int ERROR_CODE_OTHER_PRE_DOWNLOAD = 52100;

    /**
     * 性能数据统计异常
     */
    int ERROR_CODE_PERF = 53000;

    /**
     * 环境异常
     */
    int ERROR_CODE_ENVIRONMENT = 60000;

}
