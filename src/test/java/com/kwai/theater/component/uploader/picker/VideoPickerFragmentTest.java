package com.kwai.theater.component.uploader.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.uploader.R;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The upload's video picker as MediaPickerActivityImpl shows it: the device's videos (here a
 * media store of two) fill the grid once the storage permission is granted, a video shorter than
 * 15s can't be picked, a 30s one can, and then the other videos are shaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPickerFragmentTest {

    /** The media store's video table: a 10s and a 30s video. */
    public static class Videos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
                cursor.addRow(new Object[]{1L, "/sdcard/DCIM/short.mp4", 200L, 10_000L, 2048L});
                cursor.addRow(new Object[]{2L, "/sdcard/DCIM/drama.mp4", 100L, 30_000L, 4096L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsTheVideosAndPicksOnlyOneOfAllowedLength() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityContext.getInstance().init(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoPickerFragment fragment = new VideoPickerFragment();
        fragment.setArguments(new Bundle());
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment.getFragment()).commitNow();
        RecyclerView list = fragment.mContainerView.findViewById(R.id.media_file_recycler_view);
        // The videos are read off the main thread, then shown on it.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View tooShort = list.findViewHolderForAdapterPosition(0).itemView;
        View drama = list.findViewHolderForAdapterPosition(1).itemView;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tooShort.performClick();
        assertEquals(-1, fragment.mCallerContext.selectedPosition);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drama.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.mCallerContext.selectedPosition);
        assertTrue(fragment.mCallerContext.mPageList.getItems().get(1).getSelected());
        assertFalse(fragment.mCallerContext.mPageList.getItems().get(0).getSelected());
        assertEquals(View.VISIBLE, tooShort.findViewById(R.id.cover_shade).getVisibility());
        assertEquals(View.GONE, drama.findViewById(R.id.cover_shade).getVisibility());
    }
}
