package com.kuaishou.krn.page;

import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.krn.delegate.KrnDelegateConfig;
import com.kuaishou.krn.listener.KrnRequestListener;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.title.DefaultTopBarConfig;

/**
 * A container of one KRN page, as the page's owners and bridges drive it: its launch model, its
 * context, reloading it, handing it new properties, hearing its load, and closing it.
 */
public interface KrnContainer {
    @Nullable
    LaunchModel getLaunchModel();

    /** The page's KrnContext, once the page is loaded. */
    @Nullable
    Object getKrnContext();

    void retry();

    void close(boolean immediately);

    void setAttachedWindow(@Nullable Window window);

    void updateReactProperties(@Nullable Bundle bundle);

    /** Hears the stages of the page's load from now on. */
    void addRequestListener(KrnRequestListener listener);

    void removeRequestListener(KrnRequestListener listener);

    /** Shows the page's loading and error states. */
    void setKrnStateController(@NonNull KrnStateController krnStateController);

    /** Shows the page's title bar over a load error. */
    default void setKrnTopBarController(@NonNull KrnTopBarController krnTopBarController) {
    }

    void setKrnDelegateConfig(@NonNull KrnDelegateConfig krnDelegateConfig);

    void setTopBarConfig(@NonNull DefaultTopBarConfig topBarConfig);

    void setDegradeHandler(@Nullable DegradeHandler degradeHandler);

    /** Asked first when the page closes. */
    void setCloseHandler(@NonNull CloseHandler closeHandler);
}
