package com.kwai.theater.component.slide.detail;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.tap;
import static com.kwai.theater.component.slide.detail.SlidePages.STEP;
import static com.kwai.theater.component.slide.detail.SlidePages.openEpisode;
import static com.kwai.theater.component.slide.detail.SlidePages.showsEpisode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.base.detail.TubeEpisodeEnterManager;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBaseFragment;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.DetailMoreFuncPanelConfig;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.DetailMoreFuncPanelDialog;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener.MoreFunctionDialogListenerAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/**
 * The episode player as the detail component opens it (SlideDetailComponent.openTubeSlidePage, on
 * the program's own start): the proxy shell shows the drama's episode pager, loaded from the app
 * server, on the episode asked for, its page showing the video view; an episode played to its end
 * moves the pager on to the next (PhotoPlayNextPresenter); the episode's more-functions panel (as the
 * toolbar's report button and the setting panel's share item open it) holds its function buttons; the
 * top bar's more button opens the setting panel, whose report item opens the report panel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class SlideDetailHomeActivityTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void episodePageShowsTheDramasEpisode() throws Exception {
        try (SlidePages.EpisodeHome home = openEpisode("1003", 2)) {
            assertEquals(1003002L, DetailInfoHelper.getPhotoId(home.pager.getCurrentData()));
            SlidePages.settle();
            PageViews.savePng(home.root(), "slide-episode");
        }
    }

    /** A shell started without its episode param closes, and the open episode page stays entered. */
    @Test
    public void aShellWithoutItsParamLeavesTheOpenPageEntered() throws Exception {
        try (SlidePages.EpisodeHome home = openEpisode("1003", 2)) {
            Robolectric.buildActivity(ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class,
                    new Intent(home.caller.get(), ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class)).setup().destroy();
            assertTrue(TubeEpisodeEnterManager.getInstance().getIsEpisodeEnter());
        }
    }

    @Test
    public void anEpisodePlayedToItsEndMovesOnToTheNext() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        try (SlidePages.EpisodeHome home = openEpisode("1003", 2)) {
            await(STEP, () -> showsEpisode(home.pager, 3));
        }
    }

    @Test
    public void morePanelHoldsTheBulletCommentSwitch() throws Exception {
        try (SlidePages.EpisodeHome home = openEpisode("1003", 2)) {
            DetailMoreFuncPanelConfig config = DetailMoreFuncPanelConfig.obtain(home.pager.getCurrentData())
                    .setDanmakuEnabled(true);
            // showDialog gives null when the panel fails to build.
            assertNotNull(DetailMoreFuncPanelDialog.showDialog(home.shell.get(), config, new MoreFunctionDialogListenerAdapter()));
            ViewGroup row = home.root().findViewById(R.id.ksad_photo_bottom_panel_share_container);
            assertTrue(row.isShown());
            TextView first = row.getChildAt(0).findViewById(R.id.ksad_photo_func_button_text);
            assertTrue(first.getText().toString(), first.getText().toString().matches("不?看弹幕"));
            SlidePages.settle();
            PageViews.savePng(home.root(), "slide-more-panel");
        }
    }

    @Test
    public void settingPanelsReportItemOpensTheReportPanel() throws Exception {
        try (SlidePages.EpisodeHome home = openEpisode("1003", 2)) {
            tap(home.root().findViewById(R.id.slide_detail_more_icon));
            SlidePages.settle();
            PageViews.savePng(home.root(), "slide-setting-panel");
            tap(home.root().findViewById(R.id.setting_container).findViewById(R.id.report_item));
            await(STEP, () -> home.root().findViewById(R.id.ksad_more_report_commit_btn) != null);
            SlidePages.settle();
            PageViews.savePng(home.root(), "slide-report-panel");
        }
    }

    /** The setting panel's 不感兴趣 item opens the dislike panel with its reasons and commit button. */
    @Test
    public void settingPanelsDislikeItemOpensTheDislikePanel() throws Exception {
        try (SlidePages.EpisodeHome home = openEpisode("1003", 2)) {
            tap(home.root().findViewById(R.id.slide_detail_more_icon));
            tap(home.root().findViewById(R.id.setting_container).findViewById(R.id.dislike_item));
            await(STEP, () -> home.root().findViewById(R.id.ksad_more_dislike_commit_btn) != null);
            SlidePages.settle();
            assertTrue(((ViewGroup) home.root().findViewById(R.id.ksad_more_dislike_content_layout)).getChildCount() > 0);
            PageViews.savePng(home.root(), "slide-dislike-panel");
        }
    }

    /** The setting panel's bullet-comment settings item opens their panel (opacity, speed, size, lines). */
    @Test
    public void settingPanelsBulletSettingsOpenTheirPanel() throws Exception {
        try (SlidePages.EpisodeHome home = openEpisode("1003", 2)) {
            tap(home.root().findViewById(R.id.slide_detail_more_icon));
            tap(home.root().findViewById(R.id.setting_container).findViewById(R.id.danmaku_setting_item));
            await(STEP, () -> home.root().findViewById(R.id.danmaku_settings_title) != null
                    && home.root().findViewById(R.id.danmaku_settings_title).isShown());
            SlidePages.settle();
            PageViews.savePng(home.root(), "slide-danmaku-settings");
        }
    }

    /** With the episode asked for not loaded and a feed ad first in the list, the page starts on an episode, not on the ad. */
    @Test
    public void aMissingEpisodeStartsOnAnEpisodeNotOnAFeedAd() throws Exception {
        try (SlidePages.EpisodeHome home = openEpisode("1003", 2)) {
            List<DetailInfo> data = new ArrayList<>(home.pager.getData());
            data.removeIf(info -> DetailInfoHelper.getPhotoInfoEpisodeNumber(info) == 2);
            DetailInfo ad = new DetailInfo();
            ad.contentType = 3;
            data.add(0, ad);
            DetailBaseFragment page = (DetailBaseFragment) home.pager.getAdapter().getCurrentFragment();
            int first = page.mHomePageHelper.mHomeFragment.mCallerContext.mFirstPositionFunction.apply(data);
            assertEquals(1, first);
        }
    }
}
