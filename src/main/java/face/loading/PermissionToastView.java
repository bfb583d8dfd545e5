/*
 * A rounded notice card that inflates its layout into itself. It colours the background, title and
 * message from the custom UI config, falling back to the given colour resources, and shows the
 * title and description it was passed. Each view lookup is null-checked, so a view missing from
 * the layout is simply skipped.
 */
package face.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldavan.face.baseverify.R;

import app.face.util.ConfigManager2;
import app.face.util.OrientationUtil;

public class PermissionToastView extends RelativeLayout {
    public PermissionToastView(Context context,String title,String desc) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.b, this);
        RelativeLayout view = findViewById(R.id.r);
        if (view != null) {
            view.setBackgroundColor(ConfigManager2.customUiConfig.getPermissionToastBgColor(getContext(), R.color.i));
            // Corner radius of 12 dp, converted to pixels for this context.
            OrientationUtil.setRoundCorner(view, OrientationUtil.dp2px(context, 12.0F));
        }
        TextView titleText = findViewById(R.id.w);
        TextView messageText = findViewById(R.id.u);
        if (titleText != null) {
            titleText.setTextColor(ConfigManager2.customUiConfig.getPermissionToastTitleColor(getContext(), R.color.k));
            titleText.setText(title);
        }
        if (messageText != null) {
            messageText.setTextColor(ConfigManager2.customUiConfig.getPermissionToastMsgColor(getContext(), R.color.j));
            messageText.setText(desc);
        }
    }
}
