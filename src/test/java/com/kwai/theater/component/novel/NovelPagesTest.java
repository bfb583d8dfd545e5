package com.kwai.theater.component.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.framework.core.components.ComponentsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The novel pages that the other parts open through the novel component, after the program's
 * start: each opens its shell, and the page shows what the app server sends for it (the ranking's
 * category tabs and the books of the first board, the classify page's tags, a tag's books, also
 * with the tags picked in its filter dialog). Under -Dpages.png each page is saved as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NovelPagesTest {

    @BeforeClass
    public static void startServer() {
        appserver.AppServer.start();
    }

    @Test
    public void rankingShowsTheGendersCategoriesAndTheBooksOfTheFirst() throws Exception {
        ComponentsManager.get(NovelHomeComponent.class).openNovelRankinPage(RuntimeEnvironment.getApplication(), 1);
        ActivityController<?> page = open(ProxyFragmentActivity.NovelRankingActivityProxy.class);
        List<String> texts = waitForText(page.get(), "星河旧梦");
        assertTrue(texts.toString(), texts.contains("都市") && texts.contains("仙侠") && !texts.contains("言情"));
        assertTrue(texts.toString(), texts.contains("热读榜") && texts.contains("新书榜"));
        PageViews.savePng(page.get().getWindow().getDecorView(), "novel_ranking");
        page.pause().stop().destroy();
    }

    @Test
    public void classifyShowsTheTagsOfEachGender() throws Exception {
        ComponentsManager.get(NovelHomeComponent.class).openNovelClassifyPage(RuntimeEnvironment.getApplication());
        ActivityController<?> page = open(ProxyFragmentActivity.NovelClassifyActivityProxy.class);
        List<String> texts = waitForText(page.get(), "仙侠");
        assertTrue(texts.toString(), texts.contains("男生") && texts.contains("女生") && texts.contains("都市"));
        PageViews.savePng(page.get().getWindow().getDecorView(), "novel_classify");
        page.pause().stop().destroy();
    }

    @Test
    public void tagPageShowsTheTagsBooks() throws Exception {
        ComponentsManager.get(NovelHomeComponent.class).openNovelFilterPage(RuntimeEnvironment.getApplication(), 201, "言情", 2);
        ActivityController<?> page = open(ProxyFragmentActivity.NovelTagActivityProxy.class);
        // The tag's filter options (the tags of its gender) head the list; its books follow them.
        List<String> texts = waitForText(page.get(), "悬疑");
        assertTrue(texts.toString(), texts.contains("言情"));
        RecyclerView books = page.get().findViewById(R.id.novel_tag_book_recycler_view);
        books.scrollToPosition(books.getAdapter().getItemCount() - 1);
        texts = waitForText(page.get(), "白塔");
        assertTrue(texts.toString(), !texts.contains("星河旧梦") && !texts.contains("听雨"));
        PageViews.savePng(page.get().getWindow().getDecorView(), "novel_tag");
        // The tag filter opens the select dialog; a tag picked there and confirmed joins the books' tags.
        PageViews.tap(page.get().findViewById(R.id.tag_filter));
        PageViews.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        PageViews.await(Duration.ofMillis(100), () -> PageViews.find(dialog.getWindow().getDecorView(), "悬疑") != null);
        PageViews.tap(PageViews.find(dialog.getWindow().getDecorView(), "悬疑"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PageViews.savePng(dialog.getWindow().getDecorView(), "novel_tag_select");
        TextView ok = dialog.findViewById(R.id.ok);
        assertEquals("确认(1)", ok.getText().toString());
        PageViews.tap(ok);
        PageViews.await(Duration.ofMillis(100), () -> !dialog.isShowing());
        PageViews.await(() -> {
            books.scrollToPosition(books.getAdapter().getItemCount() - 1);
            return PageViews.find(books, "听雨") != null;
        });
        assertEquals("1", ((TextView) page.get().findViewById(R.id.tag_filter_tv)).getText().toString());
        page.pause().stop().destroy();
    }

    /** The shell that the component started, started here as the system would. */
    private static ActivityController<?> open(Class<? extends Activity> shell) {
        Intent started = shadowOf(RuntimeEnvironment.<Application>getApplication()).getNextStartedActivity();
        assertEquals(shell.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(shell, started).setup();
    }

    /** The page's texts once the given text shows (the server's answer comes on another thread). */
    private static List<String> waitForText(Activity activity, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        List<String> texts = new ArrayList<>();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
            if (texts.contains(text)) {
                return texts;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(text + " not shown: " + texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
