package com.kwai.theater.component.search.base.searchBar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.kwai.theater.component.search.base.searchBar.widget.SearchActionListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The search page's bar: the words typed in it reach its listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchBarViewTest {

    @Test
    public void barTakenOffTheScreenAndPutBackStillPassesTypedWords() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        SearchBarView bar = new SearchBarView(activity);
        List<String> words = new ArrayList<>();
        bar.setSearchActionListener(new SearchActionListener() {
            @Override public void onBackPress() { }
            @Override public void onCancel() { }
            @Override public void onConfirm(String content, String type, boolean hideIme) { }
            @Override public void onSearchViewClick() { }
            @Override public void onTextChange(String word) { words.add(word); }
        });
        root.addView(bar);
        root.removeView(bar);
        root.addView(bar);

        bar.setText("城");

        assertEquals(List.of("城"), words);
    }
}
