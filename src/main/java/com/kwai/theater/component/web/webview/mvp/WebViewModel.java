/*
 * Carries the inputs for one web page that the presenters read through getCallerContext: URL,
 * title, page name, source id, the flags that choose a bridge, and the visibility helper used to
 * report page shows.
 */
package com.kwai.theater.component.web.webview.mvp;

import com.kwai.theater.component.api.webview.H5PageName;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.mvp.BaseModel;

public class WebViewModel extends BaseModel {
    // 页面加载的URL
    public String sourceUrl;

    // 页面展示上报使用
    public BaseFragment pageConfig;

    // 源ID，传给GetDataHandler并用于加载错误上报
    public String sourceId;

    // 页面标题
    public String pageTitle;

    // 与hideFeedback任一为true时注入KwaiAd桥
    public boolean adDisabled;

    // 页面名称标识（区分不同的页面类型）
    public @H5PageName String pageName;

    // 是否上报绑定事件
    public boolean reportBind;

    // 与adDisabled任一为true时注入KwaiAd桥，否则注入Feedback桥
    public boolean hideFeedback;

    // 可见性控制器
    public VisibleHelper visibilityController;

    @Override
    public void release() {
        // Pages without visibility tracking leave this null; no other field is cleared.
        if (visibilityController != null) {
            visibilityController.release();
        }
    }
}
