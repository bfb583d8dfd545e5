package com.kwad.sdk.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.kwad.sdk.glide.load.DataSource;
import com.kwad.sdk.glide.load.engine.GlideException;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestListener;
import com.kwad.sdk.glide.request.RequestLoadListener;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwad.sdk.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GlideLoadTest {

    /** The chain that the app's lists write: Glide.with(context).load(bitmap).apply(options).into(imageView). */
    @Test
    public void loadIntoImageViewShowsTheImageAndTellsTheListeners() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView imageView = new ImageView(activity);
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        List<Object> begun = new ArrayList<>();
        List<Object> ready = new ArrayList<>();
        Glide.with(activity).addLoadListener(new RequestLoadListener() {
            @Override
            public void onLoadBegin(Object model) {
                begun.add(model);
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean first) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target,
                    DataSource dataSource, boolean first) {
                ready.add(resource);
                return false;
            }
        });
        List<DataSource> sources = new ArrayList<>();

        Glide.with(activity).load(bitmap)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(4)).override(10, 10))
                .listener(new RequestListener<android.graphics.drawable.Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                            Target<android.graphics.drawable.Drawable> target, boolean first) {
                        throw new AssertionError(e);
                    }

                    @Override
                    public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model,
                            Target<android.graphics.drawable.Drawable> target, DataSource dataSource,
                            boolean first) {
                        sources.add(dataSource);
                        return false;
                    }
                })
                .into(imageView);

        long deadline = System.currentTimeMillis() + 10_000;
        while (sources.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, sources.size());
        assertEquals(1, begun.size());
        assertTrue(begun.get(0) == bitmap);
        assertEquals(1, ready.size());
        assertNotNull(imageView.getDrawable());
        assertTrue(imageView.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        assertEquals(10, shown.getWidth());
        assertEquals(10, shown.getHeight());
    }
}
