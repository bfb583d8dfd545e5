package com.kuaishou.novel.read.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.kuaishou.athena.reader_core.core.ReaderClient;
import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.novel.read.NovelInitParams;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reader header's row of book tags. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomTagGroupLayoutTest {
    @Test
    public void settingTagsAgainReplacesTheRow() {
        Application app = RuntimeEnvironment.getApplication();
        new ReaderClient.Builder(app).initParams(new NovelInitParams()).build();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomTagGroupLayout group = new CustomTagGroupLayout(activity);
        group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        Book book = new Book();
        book.tagList = new ArrayList<>();
        book.tagList.add(new BookTag(false, 1L, "都市"));
        book.tagList.add(new BookTag(false, 2L, "言情"));

        group.setTagList(book);
        group.setTagList(book);

        assertEquals(2, group.getChildCount());
    }
}
