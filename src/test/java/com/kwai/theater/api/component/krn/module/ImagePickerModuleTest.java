package com.kwai.theater.api.component.krn.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page's JavaScript calls ImagePicker.pickImage through the bridge: the page's activity opens
 * the gallery, and backing out of it rejects the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImagePickerModuleTest {

    @Test
    public void pickImageOpensTheGalleryAndACancelRejects() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        List<String> answers = new ArrayList<>();
        Promise promise = (Promise) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> {
                    answers.add(method.getName() + (args != null && args[0] instanceof String ? " " + args[1] : ""));
                    return null;
                });

        new ImagePickerModule(context).pickImage(JavaOnlyMap.of(), promise);
        ShadowLooper.idleMainLooper();

        Intent gallery = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*", gallery.getType());

        Shadows.shadowOf(activity).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("reject pickImage onCancel"), answers);
    }

    /** A picked image that can't be copied for the crop rejects the call as well. */
    @Test
    public void anUnreadablePickRejects() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        List<String> answers = new ArrayList<>();
        Promise promise = (Promise) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> answers.add(method.getName() + " " + args[1]));

        new ImagePickerModule(context).pickImage(JavaOnlyMap.of(), promise);
        ShadowLooper.idleMainLooper();
        Intent gallery = Shadows.shadowOf(activity).getNextStartedActivity();
        Shadows.shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.kwai.theater.nothing/image/1")));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("reject pickImage onCancel"), answers);
    }
}
