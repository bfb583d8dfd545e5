/*
 * Shows a full-screen confirmation dialog with an optional title, an optional message and two
 * buttons. Callers chain the text setters and call setListener before showing it, because onCreate
 * reads these fields once, when the views are built on the first show. A button click calls
 * onPrimary or onSecondary according to type and then dismisses the dialog. show keeps the system
 * bars hidden while the dialog is up.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.cloud.huiyansdkface.facelivesdk.R;

import face.tracker.ConfigValues;

public class ConfirmDialog extends Dialog implements View.OnClickListener{

    private Context context;

    private String rightText;
    private String leftText;
    private String content;
    private String title;

    private String type; //1或缺省时左边为确定，右边为取消 2时左边为取消，右边为确定

    private ConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
        this.type = "1";
    }

    /**
     * type must not be null, since onClick calls type.equals. Values other than "1" and "2" keep
     * the SDK button texts, and a click then only dismisses the dialog.
     */
    public ConfirmDialog(Context context, String type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    public ConfirmDialog setRightText(String rightButtonText) {
        this.rightText = rightButtonText;
        return this;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }


    public ConfirmDialog setLeftText(String leftButtonText) {
        this.leftText = leftButtonText;
        return this;
    }

    public ConfirmDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The callback depends on the button and on type. For "1", the left button (R.id.c) calls
     * onSecondary and the right button (R.id.b) calls onPrimary; for "2" the two are swapped. The
     * listener must be set before any click, or a NullPointerException follows. Every click ends
     * in dismiss, including one from an unmatched id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.c) {
            if (type.equals("1")) {
                listener.onSecondary();
            } else if (type.equals("2")) {
                listener.onPrimary();
            }
        } else if (id == R.id.b) {
            if (type.equals("1")) {
                listener.onPrimary();
            } else if (type.equals("2")) {
                listener.onSecondary();
            }
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.b);

        // Under the "custom" theme, the card and, further down, both button texts take colors from
        // the SDK resources instead of the layout's defaults.
        LinearLayout confirm_base = findViewById(R.id.R);
        if (sdk.FaceSdk.getInstance().getSettings().getTheme().equals("custom")) {
            confirm_base.setBackgroundColor(context.getResources().getColor(R.color.i));
        }
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);


        // The card width is the display width minus 48 dp on each side: if dpToPx returns 144 for
        // 48 dp, a 1080-pixel display gives 1080 - 288 = 792. The cast requires the card's parent
        // to be a FrameLayout.
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) confirm_base.getLayoutParams(); //取控件当前的布局参数
        linearParams.width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth() -
                ConfigValues.dpToPx(this.getContext(), 48f) * 2;
        confirm_base.setLayoutParams(linearParams); //使设置好的布局参数应用到控件


        TextView tv_title = findViewById(R.id.k);
        tv_title.setText(title);
        TextView tv_content = findViewById(R.id.j);
        tv_content.setText(content);

        // The buttons first get the SDK's confirm and cancel texts. For type "1" or "2" these are
        // replaced below by leftText and rightText, with the two swapped for "2".
        TextView btn_left = findViewById(R.id.c);
        btn_left.setText(sdk.FaceSdk.getInstance().getTexts().kyc_make_sure);

        TextView btn_right = findViewById(R.id.b);
        btn_right.setText(sdk.FaceSdk.getInstance().getTexts().kyc_cancel);

        if (sdk.FaceSdk.getInstance().getSettings().getTheme().equals("custom")) {
            btn_left.setTextColor(context.getResources().getColor(R.color.k));
            btn_right.setTextColor(context.getResources().getColor(R.color.j));
        }

        if ("1".equals(type)) {
            btn_left.setText(leftText);
            btn_right.setText(rightText);
        } else if ("2".equals(type)) {
            btn_left.setText(rightText);
            btn_right.setText(leftText);
        }

        ViewGroup.LayoutParams layoutParams = btn_left.getLayoutParams();
        layoutParams = (LinearLayout.LayoutParams) layoutParams;
        btn_left.setLayoutParams(layoutParams);


        ViewGroup.LayoutParams cansel_layoutParams = btn_right.getLayoutParams();
        cansel_layoutParams = (LinearLayout.LayoutParams) cansel_layoutParams;
        btn_right.setLayoutParams(cansel_layoutParams);


        btn_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);

        // Every view starts hidden, and each one is shown only when its matching field is
        // non-null, so unset parts take no space.
        tv_title.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        btn_left.setVisibility(View.GONE);
        btn_right.setVisibility(View.GONE);

        if (title != null)
            tv_title.setVisibility(View.VISIBLE);
        if (content != null)
            tv_content.setVisibility(View.VISIBLE);
        if (leftText != null)
            btn_left.setVisibility(View.VISIBLE);
        if (rightText != null)
            btn_right.setVisibility(View.VISIBLE);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Adding the window while it is not focusable keeps the focus change from revealing the system
     * bars. The flag is cleared only after the immersive flags are applied, so the dialog can then
     * take input.
     */
    @Override
    public void show() {
        // Set the dialog to not focusable.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Show the dialog with NavBar hidden.
        super.show();

        // Set the dialog to immersive
        applyImmersiveFlags(getWindow().getDecorView());

        // Clear the not focusable flag from the window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    /**
     * Set the visibility of the bars to immersive.
     *
     * @param v the view DecorView.
     */
    public final void applyImmersiveFlags(View v) {
        // Below KitKat nothing is applied and the bars behave as usual.
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= Build.VERSION_CODES.KITKAT) {
            v.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public interface ConfirmListener {
        public void onPrimary();

        public void onSecondary();
    }

}
