package com.kwai.theater.component.slide.detail.danmaku;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.find;
import static com.kwai.theater.component.slide.detail.SlidePages.STEP;
import static com.kwai.theater.component.slide.detail.SlidePages.episodePage;
import static com.kwai.theater.component.slide.detail.SlidePages.openEpisode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.library.infinity.DanmakuView;
import com.kwai.theater.PageViews;
import com.kwai.theater.SmsSignIn;
import com.kwai.theater.component.mine.subTab.chase.tube.request.CollectDetailRequest;
import com.kwai.theater.component.mine.subTab.like.request.LikeDetailRequest;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.SlidePages;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuInfo;
import com.kwai.theater.component.slide.detail.danmaku.request.DanmakuApiService;
import com.kwai.theater.component.slide.detail.danmaku.view.fasttext.FastTextView;
import com.kwai.theater.component.slide.detail.detail.photo.toolbar.like.PhotoLikeFuncButton;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicReference;

import appserver.AppServer;

/**
 * The bullet comments on the episode player (PhotoDanmakuPresenter and its danmaku kit): as the
 * episode plays, the bullets the app server holds for its first half minute roll over the video; a
 * signed-in viewer's sent bullet joins them; a tap on another's bullet opens its pop, whose like
 * the server counts; the viewer's own bullet's pop deletes it, and another's bullet's pop reports
 * it with the reason chosen in the report dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class DanmakuOnPlayerTest {
    private static final String PHONE = "13800000001";

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @After
    public void signOut() {
        LoginManager.getInstance().logout();
    }

    /** The bullet of that text shown in the danmaku view, or null. */
    private static View bullet(ViewGroup bullets, String text) {
        for (int i = 0; i < bullets.getChildCount(); i++) {
            View item = bullets.getChildAt(i);
            FastTextView content = item.findViewById(R.id.danmaku_content_text_view);
            if (content != null && text.contentEquals(content.getText())) {
                return item;
            }
        }
        return null;
    }

    /** The bullet of that text in the episode's first half minute, as the app's poll request reads it now. */
    private static DanmakuData polled(String text) {
        AtomicReference<DanmakuInfo> answer = new AtomicReference<>();
        DanmakuApiService.getInstance().danmakuPollRequest("1003002", 1, new RequestListenerAdapter<IRequest, DanmakuInfo>() {
            @Override
            public void onSuccess(@NonNull IRequest request, @NonNull DanmakuInfo info) {
                answer.set(info);
            }
        });
        try {
            await(STEP, () -> answer.get() != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        for (DanmakuData data : answer.get().danmakuList) {
            if (text.equals(data.content)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Whether the first page of a list that the app's own request reads from the app server now
     * holds an item with that field's value (read from the raw answer: the older mine likes
     * page's item model has no JSON holder registered, so it reads nothing).
     */
    private static boolean listed(IRequest request, String field, String value) {
        AtomicReference<JSONArray> answer = new AtomicReference<>();
        new Networking<IRequest, JSONArray>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                return request;
            }

            @NonNull
            @Override
            public JSONArray parseData(String str) throws org.json.JSONException {
                String data = EncryptHelper.getResponseData(new JSONObject(str).optString("data"));
                return new JSONObject(data).getJSONArray("tubeInfoList");
            }
        }.request(new RequestListenerAdapter<IRequest, JSONArray>() {
            @Override
            public void onSuccess(@NonNull IRequest request, @NonNull JSONArray items) {
                answer.set(items);
            }
        });
        try {
            await(STEP, () -> answer.get() != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        for (int i = 0; i < answer.get().length(); i++) {
            if (value.equals(answer.get().optJSONObject(i).optString(field))) {
                return true;
            }
        }
        return false;
    }

    private static boolean liked(String photoId) {
        return listed(new LikeDetailRequest(TubeParam.obtain().setPcount(15)), "episodePhotoId", photoId);
    }

    private static boolean followed(String tubeId) {
        return listed(new CollectDetailRequest(TubeParam.obtain().setPcount(15)), "tubeId", tubeId);
    }

    /**
     * The episode page's like (PhotoLikeButtonPresenter) and collect (PhotoFavoriteIconPresenter)
     * buttons: a tap likes the episode / follows the drama on the server, whose likes and
     * favourites lists then hold it; a second tap (for collect, confirmed) takes it off again.
     */
    @Test
    public void likeAndCollectReachTheServersLists() throws Exception {
        SmsSignIn.signIn(PHONE);
        try (SlidePages.EpisodeHome home = openEpisode("1003", 2)) {
            View decor = home.root();
            await(STEP, () -> find(episodePage(home.pager, 2), PhotoLikeFuncButton.class) != null);
            View page = episodePage(home.pager, 2);

            find(page, PhotoLikeFuncButton.class).performClick();
            await(STEP, () -> liked("1003002"));
            find(page, PhotoLikeFuncButton.class).performClick();
            await(STEP, () -> !liked("1003002"));

            View collect = page.findViewById(R.id.slide_detail_favorite_button_img);
            collect.performClick();
            // The server holds the follow before the page takes its answer (posted to the main
            // thread); until then a tap is dropped as a request in flight: wait for both.
            await(STEP, () -> followed("1003") && collect.isSelected());
            collect.performClick();
            await(STEP, () -> find(decor, "不再追剧") != null);
            PageViews.savePng(decor, "slide-cancel-collect");
            find(decor, "不再追剧").performClick();
            await(STEP, () -> !followed("1003"));
        }
    }

    @Test
    public void bulletsShowSendLikeAndDelete() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SmsSignIn.signIn(PHONE);
        try (SlidePages.EpisodeHome home = openEpisode("1003", 2)) {
            View decor = home.root();
            await(STEP, () -> find(episodePage(home.pager, 2), DanmakuView.class) != null);
            View page = episodePage(home.pager, 2);
            DanmakuView bullets = find(page.findViewById(R.id.danmaku_root_container), DanmakuView.class);

            // The server's bullet at one second into the episode rolls in.
            await(STEP, () -> bullet(bullets, "开头就很精彩") != null);

            // Sent: the entry opens the editor, the send button posts the text.
            page.findViewById(R.id.danmaku_enter_layout).performClick();
            ((EditText) page.findViewById(R.id.danmaku_edit)).setText("第二集真好看");
            page.findViewById(R.id.danmaku_send).performClick();
            await(STEP, () -> bullet(bullets, "第二集真好看") != null);

            // Liked: another viewer's bullet's pop offers like and no delete; the server counts it.
            await(STEP, () -> bullet(bullets, "这段好看") != null);
            bullet(bullets, "这段好看").performClick();
            await(STEP, () -> find(decor, "点赞") != null);
            assertNull(find(decor, "删除"));
            ((View) find(decor, "点赞").getParent()).performClick();
            await(STEP, () -> {
                DanmakuData liked = polled("这段好看");
                return liked != null && liked.like && liked.likeNum == 1;
            });

            // Deleted: the viewer's own bullet's pop offers delete; it leaves the screen and the server.
            bullet(bullets, "第二集真好看").performClick();
            await(STEP, () -> find(decor, "删除") != null);
            ((View) find(decor, "删除").getParent()).performClick();
            await(STEP, () -> bullet(bullets, "第二集真好看") == null);
            assertNull(polled("第二集真好看"));
        }
    }

    @Test
    public void bulletReportSendsTheChosenReason() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SmsSignIn.signIn(PHONE);
        try (SlidePages.EpisodeHome home = openEpisode("1003", 2)) {
            View decor = home.root();
            await(STEP, () -> find(episodePage(home.pager, 2), DanmakuView.class) != null);
            DanmakuView bullets = find(episodePage(home.pager, 2).findViewById(R.id.danmaku_root_container), DanmakuView.class);
            await(STEP, () -> bullet(bullets, "这段好看") != null);
            bullet(bullets, "这段好看").performClick();
            await(STEP, () -> find(decor, "举报") != null);
            PageViews.savePng(decor, "slide-danmaku-pop");
            ((View) find(decor, "举报").getParent()).performClick();

            // The report dialog lists the reasons; submit sends the one chosen, and the server takes it.
            await(STEP, () -> find(decor, "其他") != null);
            PageViews.tap((View) find(decor, "其他").getParent());
            SlidePages.settle();
            PageViews.savePng(decor, "slide-danmaku-report");
            PageViews.tap(decor.findViewById(R.id.ksad_danmaku_report_commit_btn));
            await(STEP, () -> decor.findViewById(R.id.ksad_danmaku_report_commit_btn) == null);
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.ksad_message_toast_txt);
            assertEquals("举报成功", toast.getText().toString());
            PageViews.savePng(ShadowToast.getLatestToast().getView(), "toast");
        }
    }
}
