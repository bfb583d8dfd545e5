/*
 * Lists page lifecycle stages. BaseCallerContext starts at unknown and treats only didAppear and
 * didDisappear as changes in activity.
 */
package com.kwai.kmp.sdk.kcmp.mvvm

enum class PageLifeStatus {
    unknown,
    willInit,  /* 开始初始化 */
    didInit, /* init完成 */
    willLoad,
    willUnload,
    willMoveToParent, /* 即将添加到父View */
    willRemoveFromParent,
    didAppear, /* 页面进入可见状态 */
    didDisappear, /* 页面进入不可见状态 */
    beforeDestroy, /* 释放前回调 */
    willDestroy
}
