// Stand-in for the KRN fork's NSR container view: the view that a natively pre-rendered page's
// views are laid into before its script takes them over. The fork's renderer fills it; nothing does
// here, so it is a plain FrameLayout that callers can still tell apart (view reuse checks its parent).
package container;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.facebook.react.views.scroll.FpsListener;

public class NsrContainerView extends FrameLayout {

  public NsrContainerView(Context context) {
    super(context);
  }

  public NsrContainerView(Context context, @Nullable FpsListener fpsListener) {
    super(context);
  }
}
