/*
 * Holds the host-supplied log, image loader, video service and resource helper in static fields,
 * reached through the single INSTANCE. Each setter overwrites the previous value and accepts null
 * to clear it. Each getter returns the value last set, or null if nothing has been set. Because
 * the fields are static, all callers in the process share the same four implementations. They must
 * therefore be registered before any code reads them, and readers must handle null.
 */
package com.kwai.kcmp.component.kwui.android.external;

import com.kwai.kcmp.component.kwui.android.component.image.external.IExternalImageLoader;
import com.kwai.kcmp.component.kwui.android.component.player.external.IExternalVideoService;
import com.kwai.kcmp.component.kwui.android.log.ILog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 外部组件管理器
 * 用于注册和获取外部组件实现，包括：
 * - 日志组件
 * - 图片加载组件
 * - 视频组件
 */
public final class ExternalComponentManager {
    
    @NotNull
    public static final ExternalComponentManager INSTANCE = new ExternalComponentManager();
    
    private ExternalComponentManager() {}
    
    @Nullable
    private static ILog log;
    
    @Nullable
    private static IExternalImageLoader imageLoader;
    
    @Nullable
    private static IExternalVideoService videoService;

    @Nullable
    private static IResourceHelper resourceHelper;

    /**
     * 获取当前注册的日志组件实现
     */
    @Nullable
    public ILog getLog() {
        return log;
    }
    
    /**
     * 注册日志组件实现
     * @param log 日志组件实现
     */
    public void setLog(@Nullable ILog log) {
        // The assignment goes through the class name because the parameter shadows the static
        // field; a bare log = log would leave the field unchanged.
        ExternalComponentManager.log = log;
    }
    
    /**
     * 获取当前注册的图片加载组件实现
     */
    @Nullable
    public IExternalImageLoader getImageLoader() {
        return imageLoader;
    }
    
    /**
     * 注册图片加载组件实现
     * @param imageLoader 图片加载组件实现
     */
    public void setImageLoader(@Nullable IExternalImageLoader imageLoader) {
        ExternalComponentManager.imageLoader = imageLoader;
    }
    
    /**
     * 获取当前注册的视频组件实现
     */
    @Nullable
    public IExternalVideoService getVideoService() {
        return videoService;
    }
    
    /**
     * 注册视频组件实现
     * @param videoService 视频组件实现
     */
    public void setVideoService(@Nullable IExternalVideoService videoService) {
        ExternalComponentManager.videoService = videoService;
    }

    /**
     * 获取资源助手类
     */
    @Nullable
    public IResourceHelper getResourceHelper() {
        return resourceHelper;
    }

    /**
     * 注册资源助手类
     * @param resourceHelper 资源助手类
     */
    public void setResourceHelper(@Nullable IResourceHelper resourceHelper) {
        ExternalComponentManager.resourceHelper = resourceHelper;
    }

}
