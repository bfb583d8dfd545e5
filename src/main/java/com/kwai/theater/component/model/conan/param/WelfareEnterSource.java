/*
 * Three entry-source string constants; two hold Chinese display text and PUSH holds lowercase
 * push.
 */
package com.kwai.theater.component.model.conan.param;

public @interface WelfareEnterSource {
    String HOME_TAB = "底tab";
    String WIDGET = "桌面组件";
    String PUSH = "push";
}
