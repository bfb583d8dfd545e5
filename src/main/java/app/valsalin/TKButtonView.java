/*
 * Exposes an Android Button to a script-driven component framework as "TKButton". Annotated fields
 * and methods receive the text, font, alignment, clamping and per-state style attributes. Pressed
 * and disabled style maps are merged and kept in stateStyles. Each such update sets that state's
 * background color and rebuilds the text ColorStateList from every stored state. updateProperties
 * folds each incoming property map into the "normal" entry, so later state updates include the
 * normal text color.
 */
package app.valsalin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.tk.annotation.TK_EXPORT_ATTR;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tk.annotation.TK_EXPORT_PROPERTY;
import com.tk.core.component.TKBaseView;

import iq.ColorParser;
import kp.FontUtils;

import java.util.HashMap;

@TK_EXPORT_CLASS("TKButton")
public class TKButtonView extends TKBaseView<Button> {

    @TK_EXPORT_PROPERTY(method = "setText", value = "text")
    public String text;

    @TK_EXPORT_PROPERTY(method = "setPressed", value = "pressed")
    public HashMap pressedStyle;

    @TK_EXPORT_PROPERTY(method = "setDisabled", value = "disabled")
    public HashMap disabledStyle;


    /**
     * Keys are "normal", "pressed" and "disabled", each mapping to a style map; this is the only
     * input to the text ColorStateList.
     */
    private HashMap<String, HashMap> stateStyles = new HashMap<>();


    public TKButtonView(NativeModuleInitParams initParams) {
        super(initParams);
        // Keeps the text exactly as given instead of the Button default of upper case.
        getView().setAllCaps(false);

        if (Build.VERSION.SDK_INT >= 21) {
            // Removes the platform's pressed-state animator on API 21 and above.
            getView().setStateListAnimator(null);
        }
    }

    @Override
    public boolean isNewApi() {
        // True from API 26 upward.
        return Build.VERSION.SDK_INT > 25;
    }

    @Override
    public Button createView(Context context) {
        Button b = new Button(context);
        // Both the View and TextView minimum setters are zeroed, so the button can be smaller than
        // the theme's default minimum.
        b.setMinimumWidth(0);
        b.setMinimumHeight(0);
        b.setMinWidth(0);
        b.setMinHeight(0);
        return b;
    }

    @TK_EXPORT_ATTR("fontSize")
    public void setFontSize(int fontSize) {
        // Uses dp, so the size does not follow the user's font-scale setting.
        getView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
    }

    @TK_EXPORT_ATTR("fontWeight")
    public void setFontWeight(String fontWeight) {
        FontUtils.setFontWeight(getView(), fontWeight);
    }

    /**
     * Merges into the stored pressedStyle instead of replacing it, so keys from earlier calls
     * survive. A null or empty map is ignored.
     */
    public void setPressedStyle(HashMap pressedStyle) {
        if (pressedStyle != null && pressedStyle.size() > 0){
            if (this.pressedStyle == null){
                this.pressedStyle = new HashMap();
            }
            this.pressedStyle.putAll(pressedStyle);
            this.stateStyles.put(ButtonColors.PRESSED_KEY, this.pressedStyle);
            // The pressed background applies only while the button is both pressed and enabled.
            int[] PRESSED_ENABLED_STATE_SET = {android.R.attr.state_pressed,android.R.attr.state_enabled};
            applyStateColors(PRESSED_ENABLED_STATE_SET, this.pressedStyle);
        }
    }


    @TK_EXPORT_METHOD("setText")
    public void setText2(String text) {
        // Skips unchanged text to avoid resetting the view; null is always applied.
        if (text != null && text.equals(this.text)){
            return;
        }
        this.text = text;
        getView().setText(this.text);
    }

    @TK_EXPORT_ATTR("textAlign")
    public void setTextAlign(String mode) {
        // Unknown modes leave the gravity unchanged.
        switch (mode) {
            case "left":
                getView().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case "center":
                getView().setGravity(Gravity.CENTER);
                break;
            case "right":
                getView().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            default:
                break;
        }
    }

    @TK_EXPORT_ATTR("textLineClamp")
    public void setTextLineClamp(int lineClamp) {
        // Zero or negative means no limit: 0 becomes Integer.MAX_VALUE, and 3 stays 3.
        lineClamp = lineClamp > 0 ? lineClamp : Integer.MAX_VALUE;
        getView().setMaxLines(lineClamp);
    }

    @TK_EXPORT_ATTR("textOverflow")
    public void setTextOverflow(String overflow) {
        // Case-insensitive; any other value leaves the current ellipsize setting.
        if ("clip".equalsIgnoreCase(overflow)) {
            getView().setEllipsize(null);
        } else if ("ellipsis".equalsIgnoreCase(overflow)) {
            getView().setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
    }

    /**
     * The background is set only for the given state, from that style's backgroundColor (white if
     * absent). The text colors are rebuilt from all stored states, so this also reapplies the
     * normal and disabled colors.
     */
    public final void applyStateColors(int[] state, HashMap stateStyle) {
        int bgColor = ButtonColors.parseBackgroundColor(stateStyle);
        getBackgroundHelper().setStateBackgroundColor(state, bgColor);
        ColorStateList csl = ButtonColors.buildColorStateList(this.stateStyles);
        if (csl != null) {
            getView().setTextColor(csl);
        }
    }

    /**
     * The first non-empty map is stored by reference as the normal style. Later maps are copied
     * into it with putAll, so newer keys overwrite older ones.
     */
    public final void mergeNormalStyle(HashMap stateStyle) {
        if (stateStyle == null || stateStyle.size() <= 0)
            return;
        HashMap normalStyle = this.stateStyles.get(ButtonColors.NORMAL_KEY);
        if (normalStyle != null && normalStyle.size() > 0) {
            normalStyle.putAll(stateStyle);
        } else {
            this.stateStyles.put(ButtonColors.NORMAL_KEY, stateStyle);
        }
    }

    @TK_EXPORT_ATTR("color")
    public void setColor(String color) {
        // An unresolvable color is ignored. A resolved one replaces any ColorStateList until the
        // next applyStateColors call.
        Integer backgroundColor = ColorParser.resolveColor(color, getHostContext());
        if (backgroundColor == null) {
            return;
        }
        getView().setTextColor(backgroundColor);
    }


    @Override
    public void updateProperties(HashMap props) {
        preprocessProperties(props);
        super.updateProperties(props);
        // The normal entry is updated only after the base class has processed props.
        mergeNormalStyle(props);
    }

    public void setDisabledStyle(HashMap disabledStyle) {
        if (disabledStyle != null && disabledStyle.size() > 0){
            if (this.disabledStyle == null){
                this.disabledStyle = new HashMap();
            }
            this.disabledStyle.putAll(disabledStyle);
            this.stateStyles.put("disabled", this.disabledStyle);
            // Applies whenever the view is not enabled, whether or not it is pressed.
            int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
            applyStateColors(DISABLED_STATE_SET, this.disabledStyle);
        }
    }

    @TK_EXPORT_ATTR("fontFamily")
    public void setFontFamily(String fontFamily) {
        FontUtils.setFontFamily(getView(), fontFamily, getBundleContext());
    }
}
