/*
 * Three share-channel string constants, each equal to its name, in a plain interface.
 */
package com.kwai.theater.component.model.conan.param;

public interface ShareChannelType {
    String WECHAT = "WECHAT";
    String MOMENTS = "MOMENTS";
    String KUAISHOU = "KUAISHOU";
}
