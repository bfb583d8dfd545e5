/*
 * Keeps a Switch's track tinted with onColor while checked and offColor while unchecked, and
 * mirrors its state into the checked field. The constructor registers this object as the
 * checked-change listener, and the J() override removes it. onCheckedChanged updates the field and
 * the tint, and hands c0 a callback that updates any SwitchNode. The color setters store their
 * value but tint the track only when the stored color belongs to the current state.
 */
package telrelin;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.tk.annotation.TK_EXPORT_ATTR;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_PROPERTY;
import com.tk.core.component.TKBaseView;

import util.ColorParser;

import event.NodeEventDispatch;

import node.ViewNode;

import widget.SwitchNode;

/**
 * Native Switch exposed to scripts as TelreLin; keeps the track tinted with onColor or offColor to
 * match the checked state and reports changes to the node tree.
 */
@TK_EXPORT_CLASS("TelreLin")
public class SwitchComponent extends TKBaseView<Switch> implements CompoundButton.OnCheckedChangeListener {
    public SwitchComponent(NativeModuleInitParams initParams) {
        super(initParams);
        n0().setOnCheckedChangeListener(this);
    }

    @TK_EXPORT_PROPERTY(method = "setChecked", value = "checked")
    public boolean checked;

    @TK_EXPORT_ATTR("onColor")
    public void setOnColor(String value) {
        onColor = value;
        // The color is stored even while unchecked, so updateTrackColor can apply it when the
        // switch becomes checked.
        if (n0().isChecked()) {
            applyTrackColor(value);
        }
    }

    @TK_EXPORT_ATTR("thumbColor")
    public void setThumbColor(String value) {
        applyColorFilter(n0().getThumbDrawable(), value);
    }

    public final void applyTrackColor(@androidx.annotation.Nullable String value) {
        applyColorFilter(n0().getTrackDrawable(), value);
    }

    public final void updateTrackColor(boolean checked) {
        // Choosing by the new state keeps the tint in step with isChecked after each change, while
        // setOnColor and setOffColor paint only their own state's color.
        applyTrackColor(checked ? onColor : offColor);
    }

    @Override
    public void J() {
        super.J();
        // Clearing the listener after super.J() stops later checked changes from calling back into
        // this object.
        n0().setOnCheckedChangeListener(null);
    }

    @Override
    public void onCheckedChanged(CompoundButton switchCompat, boolean isChecked) {
        checked = isChecked;
        updateTrackColor(isChecked);
        c0("switch", new NodeEventDispatch.NodeCallback() {
            @Override
            public void handle(ViewNode node) {
                // Only SwitchNode instances are updated; other node types passed to the callback
                // are left as they are.
                if (node instanceof SwitchNode) {
                    SwitchNode switch1Node = (SwitchNode) node;
                    node.setType("switch");
                    switch1Node.setChecked(isChecked);
                }
            }
        });
    }

    @Override
    public Switch a0(Context context) {
        return new Switch(context);
    }

    @Override
    public boolean s1() {
        return true;
    }

    public void setChecked2(boolean value) {
        // Skipping when the state already matches avoids a redundant setChecked and track update.
        if(n0().isChecked() != value) {
            n0().setChecked(value);
            updateTrackColor(value);
        }
    }

    @Nullable
    private String onColor;

    @Nullable
    private String offColor;

    public void applyChecked(boolean value) {
        // checked is set before setChecked2, so getProp reports the requested value even when the
        // switch already had it and no change is made.
        checked = value;
        setChecked2(value);
    }

    public final void applyColorFilter(Drawable drawable, @Nullable String value) {
        Integer color = ColorParser.parseColor(value, E());
        // When value is null the drawable's color filter is cleared instead of set; otherwise
        // MULTIPLY scales the drawable's own colors by the parsed color.
        if (value == null) drawable.clearColorFilter(); else drawable.setColorFilter(color.intValue(), PorterDuff.Mode.MULTIPLY);
    }

    @TK_EXPORT_ATTR("offColor")
    public void setOffColor(String value) {
        offColor = value;
        if (!n0().isChecked()) {
            applyTrackColor(value);
        }
    }
}
