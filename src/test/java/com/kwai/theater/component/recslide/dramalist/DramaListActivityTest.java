package com.kwai.theater.component.recslide.dramalist;

import static com.kwai.theater.PageViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.base.scheme.SchemeUtils;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.recslide.dramalist.presenter.DramaListTopInfoPresenter;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.core.model.ClickAction;

import appserver.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;

/**
 * A drama collection as a page's click action opens it (SchemeUtils.doAction, pageType 14, on the
 * program's own start): the collection page in its shell plays the collection's first drama's
 * first episode, loaded from the app server, under the collection's top bar and name, with the
 * list of the collection's dramas above it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class DramaListActivityTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void collectionLinkPlaysTheCollectionsFirstDrama() throws Exception {
        ActivityController<FragmentActivity> caller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ClickAction action = new ClickAction();
        action.scheme = "xifan://theater/home?schemeType=2&pageType=14&dramaListId=1";
        SchemeUtils.doAction(action);
        Intent started = shadowOf(caller.get()).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.FragmentActivity9.class.getName(), started.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.FragmentActivity9> page =
                Robolectric.buildActivity(ProxyFragmentActivity.FragmentActivity9.class, started).setup();
        try {
            View root = page.get().getWindow().getDecorView();
            SlidePlayViewPager pager = find(root, SlidePlayViewPager.class);
            assertNotNull(pager);
            long end = System.currentTimeMillis() + 10000;
            while (pager.getCurrentData() == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            DetailInfo current = pager.getCurrentData();
            assertNotNull(current);
            assertEquals(1001L, current.tubeInfo == null ? 0L : Long.parseLong(current.tubeInfo.tubeId));
            assertEquals(View.VISIBLE, root.findViewById(R.id.drama_top_bar_container).getVisibility());
            assertEquals("合集1", ((TextView) root.findViewById(R.id.drama_list_title)).getText().toString());
            assertEquals(1001001L, DetailInfoHelper.getPhotoId(current));
            // The page opens with the play area slid down over the list of the collection's dramas.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View list = root.findViewById(R.id.drama_list_recyclerview);
            assertTrue(list.isShown());
            assertNotNull(find(list, "长夜"));
            PageViews.savePng(root, "drama-list");
        } finally {
            page.pause().stop().destroy();
            caller.pause().stop().destroy();
        }
    }

    @Test
    public void aCardRecycledForADramaWithoutTubeKeepsNothingOfTheTubeBefore() {
        DetailInfo noTube = new DetailInfo();
        noTube.tubeInfo = null;
        DramaListTopInfoPresenter.DramaListAdapter adapter =
                new DramaListTopInfoPresenter().new DramaListAdapter(Collections.singletonList(noTube));
        DramaListTopInfoPresenter.DramaListViewHolder card =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // The card as the tube 长夜 left it.
        card.mTubeName.setText("长夜");
        card.itemView.setOnClickListener(v -> { });
        adapter.onBindViewHolder(card, 0);
        assertEquals("", card.mTubeName.getText().toString());
        assertFalse(card.itemView.hasOnClickListeners());
    }
}
