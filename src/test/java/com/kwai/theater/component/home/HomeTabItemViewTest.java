package com.kwai.theater.component.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kwai.theater.component.home.ui.HomeTabItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The home screen's bottom tab item, built as HomeTabFragment builds its home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeTabItemViewTest {

    @Test
    public void homeTabShowsItsSelectedStateOnlyWhileSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeTabItemView tab = new HomeTabItemView.Builder()
                .setContext(activity)
                .setSelectTabText("首页" + " ")
                .setSelectTabTextMarginLeft(41F)
                .setUnselectTabText("首页")
                .setTabIconRes(R.drawable.rec_hot_select_icon)
                .setTabIconMarginLeft(20F)
                .setTabSelectTextColor(Color.parseColor("#E6E6E6"))
                .setTabSelectBgRes(R.drawable.rec_hot_select_bg)
                .setTabSelectBgInitPosition(14F)
                .setTabSelectBgTranslationX(0F, 0F)
                .setTabIconLottieRes(R.raw.tab_rec_hot_select)
                .build();
        activity.setContentView(tab);
        // The tab's animation is parsed off the main thread and handed back to it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        TextView selected = tab.findViewById(R.id.select_tab_text);
        TextView unselected = tab.getUnselectTextView();
        assertNotNull(selected);
        assertEquals("首页 ", selected.getText().toString());
        assertEquals("首页", unselected.getText().toString());

        tab.unselect();
        assertEquals(View.GONE, selected.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.select_bg).getVisibility());
        assertEquals(View.VISIBLE, unselected.getVisibility());

        tab.selectWithOutAnimation();
        assertEquals(View.VISIBLE, selected.getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.select_bg).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.select_icon).getVisibility());
        assertEquals(View.GONE, unselected.getVisibility());
    }
}
