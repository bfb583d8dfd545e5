package com.kwai.theater.component.mine.permission;

import static com.kwai.theater.PageViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.PageViews;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.framework.core.components.ComponentsManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The permissions page of the settings, as PermissionActivityImpl shows it (PermissionFragment,
 * whose presenter tree PermissionPresenter fills): each licence row opens its licence page in the
 * web container, and the back button closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class PermissionFragmentTest {

    @Test
    public void licenceRowsOpenTheirPagesAndBackCloses() {
        final List<WebViewContainerParam> opened = new ArrayList<>();
        WebComponent web = (WebComponent) Proxy.newProxyInstance(WebComponent.class.getClassLoader(),
                new Class<?>[]{WebComponent.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "gotoWebViewContainer":
                            opened.add((WebViewContainerParam) args[1]);
                            return null;
                        case "hasInit":
                            return true;
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        ComponentsManager.register(WebComponent.class, web);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionFragment fragment = new PermissionFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment.getFragment()).commitNow();
        View root = fragment.mContainerView;
        PageViews.savePng(activity.getWindow().getDecorView(), "permission");

        int[] rows = {R.id.telecommunications_license, R.id.tv_permission, R.id.net_permission,
                R.id.human_resource_permission};
        for (int row : rows) {
            tap(root.findViewById(row));
        }
        assertEquals(4, opened.size());
        assertEquals("https://license.example/licensePage?type=zzdx", opened.get(0).url);
        assertEquals("增值电信业务经营许可证", opened.get(0).title);
        assertEquals("https://license.example/licensePage?type=cbw", opened.get(3).url);
        assertEquals("PERMIT", opened.get(3).pageName);

        tap(root.findViewById(R.id.theater_permission_back));
        assertTrue(activity.isFinishing());
    }
}
