package com.kwai.theater.framework.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.framework.popup.dialog.PopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The screens' popups: a PopupBuilder popup shows its own view and tells its PopupListener each step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupBuilderTest {

    /** Records the steps that a popup tells its listener. */
    private static final class Steps implements PopupListener {
        final List<String> steps = new ArrayList<>();
        final List<PopupController> controllers = new ArrayList<>();

        private void add(PopupController controller, String step) {
            steps.add(step);
            controllers.add(controller);
        }

        @Override
        public void onStartShow(@NonNull PopupController controller) {
            add(controller, "startShow");
        }

        @Override
        public void onShow(@NonNull PopupController controller) {
            add(controller, "show");
        }

        @Override
        public void onCancel(@NonNull PopupController controller, int reason) {
            add(controller, "cancel " + reason);
        }

        @Override
        public void onStartDismiss(@NonNull PopupController controller, int reason) {
            add(controller, "startDismiss " + reason);
        }

        @Override
        public void onDismiss(@NonNull PopupController controller, int reason) {
            add(controller, "dismiss " + reason);
        }
    }

    @Test
    public void ownViewPopupShowsAndIsCancelledByATouchOutside() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Steps steps = new Steps();
        List<String> viewSteps = new ArrayList<>();
        ColorDrawable dim = new ColorDrawable(0x80000000);
        PopupController popup = new PopupBuilder(activity, "tagFilterDialog")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setPopupListener(steps)
                .setBackground(dim)
                .setViewListener(new PopupViewListener() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.popup_center_dialog_standard_layout;
                    }

                    @Override
                    public void onViewCreated(@NonNull PopupController controller, @NonNull View view) {
                        viewSteps.add("created");
                    }

                    @Override
                    public void onViewDestroyed(@NonNull PopupController controller) {
                        viewSteps.add("destroyed");
                    }
                })
                .show();

        assertTrue(popup.isShowing());
        View view = popup.getView();
        // A popup with its own view and no dialog texts keeps its layout's views as they are.
        assertEquals(View.VISIBLE, view.findViewById(R.id.title).getVisibility());
        assertSame(dim, ((View) view.getParent()).getBackground());

        assertTrue(popup.cancelOnTouchOutside());
        assertFalse(popup.isShowing());
        int outside = PopupInterface.DISMISS_TYPE_OUTSIDE;
        assertEquals(List.of("startShow", "show", "cancel " + outside, "startDismiss " + outside,
                "dismiss " + outside), steps.steps);
        for (PopupController controller : steps.controllers) {
            assertSame(popup, controller);
        }
        assertEquals(List.of("created", "destroyed"), viewSteps);
    }

    @Test
    public void styledDialogButtonRunsItsListenerAndDismissesWithItsType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Steps steps = new Steps();
        List<PopupDialog> clicked = new ArrayList<>();
        PopupBuilder builder = KSCenterDialog.applyStyle(0, new PopupBuilder(activity, "authTipsDialog"))
                .setTitle("要解除绑定吗？")
                .setNegativeText("再想想")
                .setPositiveText("仍然解除")
                .setPositiveListener((dialog, view) -> clicked.add(dialog))
                .setCancelable(false);
        builder.addPopupListener(steps);
        PopupController dialog = builder.show();

        assertSame(dialog, builder.getPopup());
        dialog.getView().findViewById(R.id.positive).performClick();
        assertEquals(List.of((PopupDialog) dialog), clicked);
        assertFalse(dialog.isShowing());
        assertEquals("dismiss " + PopupInterface.DISMISS_TYPE_POSITIVE, steps.steps.get(steps.steps.size() - 1));
    }
}
