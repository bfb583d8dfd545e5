/*
 * A process-wide singleton that keeps a stack of open IWebPage instances, with the most recent one
 * on top. Pages are pushed by addWebPage. removeWebPage takes a page out and sends a resume event
 * to whatever page is then on top. backToPageStackLabel closes and pops pages from the top until
 * it reaches a labelled page.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.multitab.info.PageLabelParams;
import com.kwai.theater.api.component.krn.multitab.listener.IWebPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class WebPageContext {
    public static final String LAUNCH_PARAM = "LaunchParam";
    /**
     * Top of the stack is the most recently added page. Public, so other code can change it
     * directly.
     */
    public Stack<IWebPage> currentWebPages;

    private WebPageContext() {
        if (PatchProxy.applyVoid(this, WebPageContext.class, "1")) {
            return;
        }
        currentWebPages = new Stack<>();
    }

    /**
     * The instance lives in the holder class Inner. The JVM initializes Inner once, when it is
     * first used, so every caller gets the same object.
     */
    public static WebPageContext getInstance() {
        final Object result = PatchProxy.apply(null, WebPageContext.class, "2");
        if (result != PatchProxyResult.class) {
            return (WebPageContext) result;
        }
        return Inner.single;
    }

    /**
     * 从栈顶依次关闭页面，直到遇到带有参数中标签的页面；标签为空或栈中不存在该标签时，关闭到第一个带标签的页面为止。
     */
    public void backToPageStackLabel(final PageLabelParams params) {
        if (PatchProxy.applyVoidOneRefs(params, this, WebPageContext.class, "3")) {
            return;
        }
        if (checkLabel(params)) {
            // This changes the caller's params object, so after the call its label reads empty.
            params.setLabel("");
        }
        // Only the first page closed uses the animated flag from params. Every later page is
        // closed with false.
        boolean firstAnimation = params.getAnimated();
        while (!currentWebPages.empty()) {
            final IWebPage krnPage =  currentWebPages.peek();
            if (TextUtils.isEmpty(params.getLabel())) {
                if (TextUtils.isEmpty(krnPage.getNavigationLabel())) {
                    //关闭动画只执行一次
                    if (firstAnimation) {
                        firstAnimation = false;
                        krnPage.close(true);
                    } else {
                        krnPage.close(false);
                    }
                    currentWebPages.pop();
                } else {
                    break;
                }
            } else {
                if (!TextUtils.equals(krnPage.getNavigationLabel(), params.getLabel())) {
                    //关闭动画只执行一次
                    if (firstAnimation) {
                        firstAnimation = false;
                        krnPage.close(true);
                    } else {
                        krnPage.close(false);
                    }
                    currentWebPages.pop();
                } else {
                    break;
                }
            }
        }
    }

    /**
     *  校验参数中是否存在标签，若存在，页面栈中是否不包含该标签。
     *
     * @param param 标签参数
     * @return 标签非空且栈中不存在该标签时返回 true
     */
    private boolean checkLabel(final PageLabelParams param) {
        final Object result = PatchProxy.applyOneRefs(param, this, WebPageContext.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Every page's label, null included, is collected, and the requested label is looked up
        // among them. An empty or null requested label returns false without scanning.
        if (!TextUtils.isEmpty(param.getLabel())) {
            final List<String> list = new ArrayList<>();
            for (final IWebPage item : currentWebPages) {
                list.add(item.getNavigationLabel());
            }
            return !list.contains(param.getLabel());
        }
        return false;
    }

    /**
     * Null pages are ignored. A page added twice appears twice on the stack.
     */
    public void addWebPage(IWebPage webPage) {
        if (PatchProxy.applyVoidOneRefs(webPage, this, WebPageContext.class, "5")) {
            return;
        }
        if (webPage == null) {
            return;
        }
        currentWebPages.push(webPage);
    }

    /**
     * Stack.remove drops the first entry equal to the argument. The new top page is sent a resume
     * event even if the given page was not in the stack.
     */
    public void removeWebPage(IWebPage webPage) {
        if (PatchProxy.applyVoidOneRefs(webPage, this, WebPageContext.class, "6")) {
            return;
        }
        if (webPage == null) {
            return;
        }
        if (!currentWebPages.empty()) {
            currentWebPages.remove(webPage);
        }
        IWebPage completableActivity = getTopWebPage();
        if (completableActivity != null) {
            completableActivity.sendResumeEvent();
        }
    }

    /**
     * Returns the most recently added page still on the stack, or null when the stack is empty.
     */
    @Nullable
    public IWebPage getTopWebPage() {
        final Object result = PatchProxy.apply(this, WebPageContext.class, "7");
        if (result != PatchProxyResult.class) {
            return (IWebPage) result;
        }
        if (!currentWebPages.empty()) {
            return currentWebPages.peek();
        }
        return null;
    }

    public static class Inner {
        private static final WebPageContext single = new WebPageContext();
    }
}
