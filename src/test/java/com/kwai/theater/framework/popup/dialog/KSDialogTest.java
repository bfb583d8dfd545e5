package com.kwai.theater.framework.popup.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.kwai.theater.PageViews;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.KwaiDialogOption;
import com.kwai.theater.framework.popup.KwaiPopupManager;
import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.dialog.strategy.DefaultDialogConflictStrategy;
import com.kwai.theater.framework.popup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** A dialog made with KwaiDialogBuilder in the centred style shows through the popup queue, and its buttons run their callbacks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class KSDialogTest {

    @Test
    public void centerDialogShowsThroughQueueAndPositiveRunsCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        KSDialog first = KSCenterDialog.Companion.applyStyle(0, new KwaiDialogBuilder(activity, "clearWatchHistory"))
                .setTitleText("删除")
                .setContentText("确定要删除观看历史吗？")
                .setPositiveText("确定")
                .onPositive((dialog, view) -> clicks.add("positive " + dialog.getPopupKey()))
                .show();
        // A second dialog of the same type waits in the activity's queue.
        KSDialog second = new KwaiDialogBuilder(activity, "second")
                .setPositiveText("好的")
                .setOnViewStateCallback(new com.kwai.theater.framework.popup.dialog.callback.CenterSimpleStyleViewState(
                        0, R.layout.popup_center_dialog_standard_layout,
                        com.kwai.theater.framework.popup.dialog.callback.CenterSimpleStyleViewState.ButtonType.SINGLE))
                .show();
        assertTrue(first.isShowing());
        assertFalse(second.isShowing());

        View popupView = first.getPopupView();
        assertNotNull(popupView);
        PageViews.savePng(activity.getWindow().getDecorView(), "center_dialog");
        assertEquals("确定要删除观看历史吗？", ((TextView) popupView.findViewById(R.id.content)).getText().toString());
        // No negative text: its button and the divider between the buttons are gone.
        assertEquals(View.GONE, popupView.findViewById(R.id.negative).getVisibility());
        assertEquals(View.GONE, popupView.findViewById(R.id.vertical_divider).getVisibility());

        popupView.findViewById(R.id.positive).performClick();
        assertEquals(1, clicks.size());
        assertEquals("positive clearWatchHistory", clicks.get(0));
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertSame(second, ((KwaiDialogBuilder) second.getBuilder()).getDialog());
    }

    @Test
    public void popupManagerLetsLevelZeroDialogShowOverAShownOne() {
        PopupGlobalConfig.init(RuntimeEnvironment.getApplication(), new PopupGlobalConfig.Config()
                .setPopupManager(new KwaiPopupManager(new DefaultDialogConflictStrategy(), null)));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            KSDialog shown = centerDialog(activity, "shown").show();
            KSDialog waiting = centerDialog(activity, "waiting").show();
            KSDialog privacy = centerDialog(activity, "privacy").setDefaultOption(KwaiDialogOption.LV0).show();
            assertTrue(shown.isShowing());
            // A dialog without an option waits its turn; a level-0 one (sign-in, privacy) shows at once.
            assertFalse(waiting.isShowing());
            assertTrue(privacy.isShowing());
        } finally {
            PopupGlobalConfig.init(RuntimeEnvironment.getApplication(), new PopupGlobalConfig.Config()
                    .setPopupManager(new KwaiPopupManager(null, null)));
        }
    }

    @Test
    public void factoryStylesBindIconAndReportButtonDismissTypes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> dismissTypes = new ArrayList<>();
        PopupInterface.OnVisibilityListener listener = new PopupInterface.OnVisibilityListener() {
            @Override
            public void onDismiss(@NonNull Popup popup, int type) {
                dismissTypes.add(type);
            }
        };
        // The small-icon style with auto-dismiss off (the fingerprint dialog): a click leaves it up.
        KSDialog.Builder iconBuilder = DialogBuilderFactory.applySmallIconDialogStyle(
                new KwaiDialogBuilder(activity).setTitleText("验证指纹").setShowCloseIcon(false)
                        .setAutoDismiss(false).setIcon(android.R.drawable.ic_lock_lock).setNegativeText("取消"))
                .setAddToWindow(true);
        KSDialog iconDialog = iconBuilder.show(listener);
        View iconView = iconDialog.getPopupView();
        assertEquals(View.VISIBLE, iconView.findViewById(R.id.icon).getVisibility());
        assertEquals(View.GONE, iconView.findViewById(R.id.close).getVisibility());
        iconView.findViewById(R.id.negative).performClick();
        assertTrue(iconDialog.isShowing());
        iconDialog.dismiss();

        // The simple style (a page's alert): the positive button closes it with type 4.
        KSDialog alert = DialogBuilderFactory.applySimpleDialogStyle(
                new KSDialog.Builder(activity).setContentText("hello").setPositiveText("确定")).show(listener);
        assertNull(alert.getPopupView().findViewById(R.id.icon));
        alert.getPopupView().findViewById(R.id.positive).performClick();
        assertEquals(java.util.Arrays.asList(PopupInterface.DISMISS_TYPE_CODE, PopupInterface.DISMISS_TYPE_POSITIVE),
                dismissTypes);
    }

    private static KwaiDialogBuilder centerDialog(Activity activity, String popupId) {
        return KSCenterDialog.Companion.applyStyle(0, new KwaiDialogBuilder(activity, popupId))
                .setContentText(popupId)
                .setPositiveText("确定");
    }
}
