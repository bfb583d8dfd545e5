/*
 * Single-method callback that receives a new data value.
 */
package com.kwai.library.kwaiplayerkit.framework.data;

public interface DataObserver<T> {

    void onDataChanged(T data);

}
