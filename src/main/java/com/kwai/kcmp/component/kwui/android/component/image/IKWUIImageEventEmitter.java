package com.kwai.kcmp.component.kwui.android.component.image;

import org.jetbrains.annotations.NotNull;

/**
 * Receives image load results; each callback takes a non-null event.
 */
public interface IKWUIImageEventEmitter {
   /**
    * 图片加载成功回调
    *
    * @param event  加载成功的详细信息
    */
   void onLoad(@NotNull OnLoadEvent event);

   /**
    * 图片请求失败回调
    *
    * @param event  错误信息
    */
   void onError(@NotNull OnErrorEvent event);
}
