/*
 * Keeps one danmaku item view pool per Activity in a static concurrent map, so item views can be
 * reused within that activity. The static or Companion `of` looks the activity up and, on a miss,
 * builds a new pool and returns it at once, while the pool is added to the map later, on the UI
 * thread, and only if the activity is not yet destroyed. A null activity, or an exception during
 * lookup, yields a fresh pool that is never cached. A lifecycle callback registered in the static
 * initializer removes an activity's entry when that activity is destroyed. When the base pool has
 * no delegate for a play mode, getItemViewDelegate falls back to the preloader singleton.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.kwai.library.infinity.cache.DefaultDanmakuItemViewPool;
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.velbeno.utility.Utils;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InfinityDanmakuItemViewPool
        extends DefaultDanmakuItemViewPool<InfinityDanmakuItemData> {

    @NotNull
    private static final String TAG = "InfinityDanmakuItemViewPool";

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Keyed by the Activity instance itself, so an entry keeps its activity referenced until
     * onActivityDestroyed removes it.
     */
    private static final ConcurrentHashMap<Activity, InfinityDanmakuItemViewPool> pools = new ConcurrentHashMap<>();

    @NotNull
    private static final PoolLifecycleCallbacks activityLifecycleCallbacks = new PoolLifecycleCallbacks();

    @NotNull
    private final Context context;


    static {
        // Registered once, when the class loads, on the application context, so destroy events of
        // every activity reach the callbacks and not just those of activities that asked for a
        // pool.
        AppEnv.getAppContext().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }


    /**
     * The activity argument is not used; the context comes from ServiceProvider, and the not-null
     * check throws if ServiceProvider returns null.
     */
    private InfinityDanmakuItemViewPool(Activity activity) {
        super(30);
        Context context = ServiceProvider.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext()");
        this.context = context;
        // View type 10 gets its own capacity; 10 is also the view type that
        // InfinityDanmakuTextHandlerImpl.isNeedColorBarrage tests for.
        setCapacityForType(10, 30);
    }

    @JvmStatic
    @NotNull
    public static final InfinityDanmakuItemViewPool of(@Nullable Activity activity) {
        // When the PatchProxy hook returns anything other than PatchProxyResult.class, that value
        // is returned and the normal body is skipped; each method here follows the same pattern
        // under its own id string.
        Object o = PatchProxy.applyOneRefs(activity, null, InfinityDanmakuItemViewPool.class, "2");
        if (o != PatchProxyResult.class) {
            return (InfinityDanmakuItemViewPool) o;
        }
        return Companion.of(activity);
    }

    @Override
    @Nullable
    public BaseDanmakuItemViewDelegate<InfinityDanmakuItemData> getItemViewDelegate(int playMode) {
        Object o = PatchProxy.applyInt(InfinityDanmakuItemViewPool.class, "1", this, playMode);
        if (o != PatchProxyResult.class) {
            return (BaseDanmakuItemViewDelegate) o;
        }
        Context context = this.context;
        BaseDanmakuItemViewDelegate<InfinityDanmakuItemData> danmakuItemViewDelegate = super.getItemViewDelegate(playMode);
        // A hit in the base pool always wins; only on a miss is the preloader asked for a delegate
        // for the same play mode, and its result may itself be null.
        return (danmakuItemViewDelegate != null || context == null) ? danmakuItemViewDelegate : InfinityDanmakuItemViewPreloader.INSTANCE.getViewDelegate(playMode);
    }

    public static final class Companion {

        private Companion() {
        }

        @JvmStatic
        @NotNull
        public final InfinityDanmakuItemViewPool of(@Nullable Activity activity) {
            Object o = PatchProxy.applyOneRefs(activity, this, Companion.class, "1");
            if (o != PatchProxyResult.class) {
                return (InfinityDanmakuItemViewPool) o;
            }
            InfinityDanmakuItemViewPool pool;
            if (activity != null) {
                try {
                    InfinityDanmakuItemViewPool danmakuItemViewPool = pools.get(activity);
                    if (danmakuItemViewPool != null) {
                        pool = danmakuItemViewPool;
                    } else {
                        // Until the posted put runs, another call for the same activity still
                        // misses the map and builds its own pool; the later put replaces the
                        // earlier one.
                        InfinityDanmakuItemViewPool infinityDanmakuItemViewPool = new InfinityDanmakuItemViewPool(activity);
                        Utils.runOnUiThread(() -> {
                            if (PatchProxy.applyVoidTwoRefsWithListener(activity, infinityDanmakuItemViewPool, null,
                                    Companion.class, "2")) {
                                return;
                            }
                            // Without this check, a put that runs after onActivityDestroyed has
                            // already removed the entry would store a pool that nothing ever
                            // removes.
                            if (!activity.isDestroyed()) {
                                pools.put(activity, infinityDanmakuItemViewPool);
                            }
                            PatchProxy.onMethodExit(Companion.class, "2");
                        });
                        pool = infinityDanmakuItemViewPool;
                    }
                    if (pool != null) {
                        return pool;
                    }
                } catch (Exception e) {
                }
            }
            // Reached for a null activity or after an exception; the result is not cached, so each
            // such call gets a separate pool.
            return new InfinityDanmakuItemViewPool(null);
        }
    }

    // Drops the cached pool of an activity once it is destroyed.
    private static final class PoolLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        PoolLifecycleCallbacks() {
        }

        /**
         * Apart from onActivityDestroyed, each callback only checks its arguments for null and
         * changes no state.
         */
        @Override
        public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle bundle) {
            if (PatchProxy.applyVoidTwoRefs(activity, bundle, this, PoolLifecycleCallbacks.class, "1")) {
                return;
            }
            Intrinsics.checkNotNullParameter(activity, "activity");
        }

        @Override
        public void onActivityStarted(@NotNull Activity activity) {
            if (PatchProxy.applyVoidOneRefs(activity, this, PoolLifecycleCallbacks.class, "2")) {
                return;
            }
            Intrinsics.checkNotNullParameter(activity, "activity");
        }

        @Override
        public void onActivityResumed(@NotNull Activity activity) {
            if (PatchProxy.applyVoidOneRefs(activity, this, PoolLifecycleCallbacks.class, "3")) {
                return;
            }
            Intrinsics.checkNotNullParameter(activity, "activity");
        }

        @Override
        public void onActivityPaused(@NotNull Activity activity) {
            if (PatchProxy.applyVoidOneRefs(activity, this, PoolLifecycleCallbacks.class, "4")) {
                return;
            }
            Intrinsics.checkNotNullParameter(activity, "activity");
        }

        @Override
        public void onActivityStopped(@NotNull Activity activity) {
            if (PatchProxy.applyVoidOneRefs(activity, this, PoolLifecycleCallbacks.class, "5")) {
                return;
            }
            Intrinsics.checkNotNullParameter(activity, "activity");
        }

        @Override
        public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle bundle) {
            if (PatchProxy.applyVoidTwoRefs(activity, bundle, this, PoolLifecycleCallbacks.class, "6")) {
                return;
            }
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(bundle, "outState");
        }

        @Override
        public void onActivityDestroyed(@NotNull Activity activity) {
            if (PatchProxy.applyVoidOneRefs(activity, this, PoolLifecycleCallbacks.class, "7")) {
                return;
            }
            Intrinsics.checkNotNullParameter(activity, "activity");
            try {
                // Removing a missing key is a no-op, so activities that never requested a pool
                // pass through harmlessly.
                pools.remove(activity);
            } catch (Exception e) {
            }
        }
    }
}
