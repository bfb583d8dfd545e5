package com.velrilio.sdk.release;

import com.velrilio.sdk.custom.WMCustomBaseAdapter;

/**
 * Android 自定义的适配器类型
 */
public abstract class AbstractCustomAdapterThree extends WMCustomBaseAdapter {
}
