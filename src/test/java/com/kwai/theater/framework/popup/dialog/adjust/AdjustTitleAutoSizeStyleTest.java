package com.kwai.theater.framework.popup.dialog.adjust;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.framework.popup.dialog.KSDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A centred dialog whose title style gives only a line limit and a size range, without a step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdjustTitleAutoSizeStyleTest {

    @Test
    public void styleWithoutAStepGivesTheTitleTheDefaultAutoSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KSDialog dialog = KSCenterDialog.Companion.applyStyle(0, new KwaiDialogBuilder(activity, "renameTitle"))
                .setTitleText("修改标题")
                .setPositiveText("确定")
                .show();
        new AdjustTitleAutoSizeStyle(2, 12, 20).apply(dialog);
        TextView title = dialog.getPopupView().findViewById(R.id.title);
        assertEquals(2, title.getMaxLines());
        assertEquals(TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM, TextViewCompat.getAutoSizeTextType(title));
    }
}
