/*
 * View that creates one BackgroundDecorViewManager in its constructor and returns it from the
 * getter; the field stays null if PatchProxy reports the constructor as handled and the
 * constructor returns early.
 */
package kds.layout;

import android.content.Context;

import com.facebook.react.views.deractors.BackgroundDecorViewManager;
import com.kwai.robust.PatchProxy;

public class BackgroundDecorView extends com.facebook.react.views.view.a_2 {
    private BackgroundDecorViewManager backgroundDecorViewManager = null;

    public BackgroundDecorView(Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, BackgroundDecorView.class, "1")) {
            return;
        }
        backgroundDecorViewManager = new BackgroundDecorViewManager();
    }

    public BackgroundDecorViewManager getBackgroundDecorViewManager() {
        return backgroundDecorViewManager;
    }
}
