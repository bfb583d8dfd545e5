package com.kwai.theater.component.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.kwai.theater.api.host.share.IHostShareService;
import com.kwai.theater.component.api.share.ShareCallBack;
import com.kwai.theater.component.api.share.ShareComponent;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Sharing as the detail page's share panel reaches it: ShareComponentImpl, registered under the type
 * it reports as ComponentsInit_ComponentsComponentshare registers it, hands a picture to the host's
 * share service, and fails a web page with no link without calling the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareComponentImplTest {

    static class Result implements ShareCallBack {
        boolean succeeded;
        byte[] data;
        Throwable failure;

        @Override
        public void onSuccess(byte[] result) {
            succeeded = true;
            data = result;
        }

        @Override
        public void onFail(Throwable throwable) {
            failure = throwable;
        }
    }

    @Test
    public void picturesGoToTheHostAndALinklessPageFails() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        final List<String> hostCalls = new ArrayList<>();
        final List<Object[]> pictures = new ArrayList<>();
        IHostShareService host = (IHostShareService) Proxy.newProxyInstance(
                IHostShareService.class.getClassLoader(), new Class<?>[]{IHostShareService.class},
                (proxy, method, args) -> {
                    hostCalls.add(method.getName());
                    if (method.getName().equals("shareWechatPic")) {
                        pictures.add(args);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        ServiceProvider.put(IHostShareService.class, host);
        Components registered = new ShareComponentImpl();
        ComponentsManager.register(registered.getComponentsType(), registered);
        ShareComponent share = ComponentsManager.get(ShareComponent.class);

        Result picture = new Result();
        share.shareWechatPic(app, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), true, picture);
        assertTrue(picture.succeeded);
        assertEquals(1, pictures.size());
        assertTrue(((byte[]) pictures.get(0)[1]).length > 0);
        assertEquals(1, pictures.get(0)[3]);

        Result page = new Result();
        share.shareWechatWebPage(app, "title", "desc", "", "cover", false, page);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.failure);
        assertNull(page.data);
        assertTrue(!hostCalls.contains("shareWechatWebPage"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCoverOfThumbnailSizeIsLeftToItsLoader() {
        // A decoded cover is immutable; at 150 x 150 the scaling hands back the loader's own bitmap.
        Bitmap cover = Bitmap.createBitmap(new int[150 * 150], 150, 150, Bitmap.Config.ARGB_8888);
        assertTrue(ShareThumbUtils.compressThumbnail(cover).length > 0);
        assertFalse(cover.isRecycled());
    }
}
