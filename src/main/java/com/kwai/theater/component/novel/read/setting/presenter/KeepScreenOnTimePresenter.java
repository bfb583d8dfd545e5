/*
 * Shows the reader's keep-screen-on duration setting as five text options, one per
 * ReaderKeepScreenOnConfig level: Default, LV1, LV2, LV3 and Always. doBindView finds the five
 * views, and onBind then applies the injected background, sets each label and click listener, and
 * selects the option matching the stored level. A click stores its level through
 * ReaderSharedPrefUtils, clears the other four options and calls changeKeepScreenOnLevel, which
 * reads the level back and selects its view. doBindView must run before onBind, or every view is
 * null and nothing is labelled or wired. The tag methods supply the
 * KeepScreenOnTimePresenterInjector that fills background.
 */
package com.kwai.theater.component.novel.read.setting.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.athena.reader_core.config.ReaderKeepScreenOnConfig;
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.novel.base.presenter.WrapperPresenter;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.read.setting.BackgroundResource;
import com.smile.gifshow.annotation.inject.annotation.Inject;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

import inject.TagProvider;

/**
 * 常亮设置时长
 */
public final class KeepScreenOnTimePresenter extends WrapperPresenter implements TagProvider {

    /**
     * Filled by KeepScreenOnTimePresenterInjector; while it is null, onBind leaves the root view's
     * background as it was.
     */
    @Inject
    @JvmField
    @Nullable
    public BackgroundResource background;

    /**
     * The five option views stay null until doBindView runs, and also when the id is not found in
     * the bound view; every later use checks for null first.
     */
    @Nullable
    private TextView tvSystem;
    @Nullable
    private TextView tv1;
    @Nullable
    private TextView tv2;
    @Nullable
    private TextView tv3;
    @Nullable
    private TextView tvAlways;

    /**
     * 根据当前常亮等级选中对应选项
     */
    private final void changeKeepScreenOnLevel() {
        // When PatchProxy reports the call as handled, the method returns without running its own
        // body; every method and listener here starts with the same check.
        if (PatchProxy.applyVoid(this, KeepScreenOnTimePresenter.class, "3")) {
            return;
        }
        // Only sets one view to selected and never clears any, so callers must deselect the other
        // options first. A stored level matching none of the five branches leaves every option
        // unselected.
        ReaderKeepScreenOnConfig config = ReaderSharedPrefUtils.Companion.getInstance().getKeepScreenOnLevel();
        // areEqual compares null-safely, so a null config falls through every branch.
        if (Intrinsics.areEqual(config, ReaderKeepScreenOnConfig.Default.INSTANCE)) {
            //跟随系统
            if (tvSystem != null) tvSystem.setSelected(true);

        } else if (Intrinsics.areEqual(config, ReaderKeepScreenOnConfig.LV1.INSTANCE)) {
            if (tv1 != null) tv1.setSelected(true);

        } else if (Intrinsics.areEqual(config, ReaderKeepScreenOnConfig.LV2.INSTANCE)) {
            if (tv2 != null) tv2.setSelected(true);

        } else if (Intrinsics.areEqual(config, ReaderKeepScreenOnConfig.LV3.INSTANCE)) {
            if (tv3 != null) tv3.setSelected(true);

        } else if (Intrinsics.areEqual(config, ReaderKeepScreenOnConfig.Always.INSTANCE)) {
            //永不锁屏
            if (tvAlways != null) tvAlways.setSelected(true);
        }
    }

    @Override
    public void doBindView(@Nullable View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, KeepScreenOnTimePresenter.class, "1")) {
            return;
        }
        // The superclass binds first, and then the lookups below map mode_element_one to five onto
        // Default, LV1, LV2, LV3 and Always, in that order.
        super.doBindView(view);

        tvSystem = view != null ? (TextView) view.findViewById(R.id.mode_element_one) : null;
        tv1 = view != null ? (TextView) view.findViewById(R.id.mode_element_two) : null;
        tv2 = view != null ? (TextView) view.findViewById(R.id.mode_element_three) : null;
        tv3 = view != null ? (TextView) view.findViewById(R.id.mode_element_four) : null;
        tvAlways = view != null ? (TextView) view.findViewById(R.id.mode_element_five) : null;

    }

    /**
     * Hands out a fresh injector for the tag "injector" and null for any other tag; s must not be
     * null because equals is called on it.
     */
    @Override
    public Object getObjectByTag(String s) {
        Object result = PatchProxy.applyOneRefs(s, this, KeepScreenOnTimePresenter.class, "9");
        if (result != PatchProxyResult.class) {
            return result;
        }
        if (s.equals("injector")) {
            return new KeepScreenOnTimePresenterInjector();
        }
        return null;
    }

    @Override
    public Map<Class, Object> getObjectsByTag(String s) {
        Object result = PatchProxy.applyOneRefs(s, this, KeepScreenOnTimePresenter.class, "10");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        // The map always has exactly one key, this class, whose value is a new injector for
        // "injector" and null for any other tag.
        Map<Class, Object> map = new HashMap<>();
        if (s.equals("injector")) {
            map.put(KeepScreenOnTimePresenter.class, new KeepScreenOnTimePresenterInjector());
        } else {
            map.put(KeepScreenOnTimePresenter.class, null);
        }
        return map;
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, KeepScreenOnTimePresenter.class, "2")) {
            return;
        }
        super.onBind();

        BackgroundResource backgroundResource = background;
        if (backgroundResource != null) {
            // A null drawable keeps the root view's existing background.
            Drawable background2 = backgroundResource.getDrawable(getContext());
            if (background2 != null) {
                getRootView().setBackground(background2);
            }
        }

        if (tvSystem != null) {
            tvSystem.setText(ReaderKeepScreenOnConfig.Default.INSTANCE.getTitle());
            // The level is stored before the UI is touched, so the changeKeepScreenOnLevel call at
            // the end reads the new value and selects this view.
            tvSystem.setOnClickListener(view -> {
                if (PatchProxy.applyVoidTwoRefsWithListener(this, view, null, KeepScreenOnTimePresenter.class, "4")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(this, "this$0");
                ReaderSharedPrefUtils.Companion.getInstance().setKeepScreenOnLevel(ReaderKeepScreenOnConfig.Default.INSTANCE);

                // Example: with LV2 stored, tapping tv1 stores LV1 and clears tvSystem, tv2, tv3
                // and tvAlways; changeKeepScreenOnLevel then reads LV1 and selects tv1. Each
                // listener below clears the four views other than its own.
                if (tv1 != null) tv1.setSelected(false);
                if (tv2 != null) tv2.setSelected(false);
                if (tv3 != null) tv3.setSelected(false);
                if (tvAlways != null) tvAlways.setSelected(false);
                changeKeepScreenOnLevel();
                // Reports the end of the listener body to PatchProxy, matching the check at its
                // start.
                PatchProxy.onMethodExit(KeepScreenOnTimePresenter.class, "4");
            });

        }
        if (tv1 != null) {
            tv1.setText(ReaderKeepScreenOnConfig.LV1.INSTANCE.getTitle());
            // Same pattern for LV1: store the level, clear the other four options, then reselect
            // from the stored value.
            tv1.setOnClickListener(view -> {
                if (PatchProxy.applyVoidTwoRefsWithListener(this, view, null, KeepScreenOnTimePresenter.class, "5")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(this, "this$0");
                ReaderSharedPrefUtils.Companion.getInstance().setKeepScreenOnLevel(ReaderKeepScreenOnConfig.LV1.INSTANCE);

                if (tvSystem != null) tvSystem.setSelected(false);
                if (tv2 != null) tv2.setSelected(false);
                if (tv3 != null) tv3.setSelected(false);
                if (tvAlways != null) tvAlways.setSelected(false);
                changeKeepScreenOnLevel();
                PatchProxy.onMethodExit(KeepScreenOnTimePresenter.class, "5");
            });

        }

        if (tv2 != null) {
            tv2.setText(ReaderKeepScreenOnConfig.LV2.INSTANCE.getTitle());
            // Same pattern for LV2, clearing tv1, tvSystem, tv3 and tvAlways.
            tv2.setOnClickListener(view -> {
                if (PatchProxy.applyVoidTwoRefsWithListener(this, view, null, KeepScreenOnTimePresenter.class, "6")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(this, "this$0");
                ReaderSharedPrefUtils.Companion.getInstance().setKeepScreenOnLevel(ReaderKeepScreenOnConfig.LV2.INSTANCE);

                if (tv1 != null) tv1.setSelected(false);
                if (tvSystem != null) tvSystem.setSelected(false);
                if (tv3 != null) tv3.setSelected(false);
                if (tvAlways != null) tvAlways.setSelected(false);
                changeKeepScreenOnLevel();
                PatchProxy.onMethodExit(KeepScreenOnTimePresenter.class, "6");
            });

        }

        if (tv3 != null) {
            tv3.setText(ReaderKeepScreenOnConfig.LV3.INSTANCE.getTitle());
            // Same pattern for LV3, clearing tv1, tv2, tvSystem and tvAlways.
            tv3.setOnClickListener(view -> {
                if (PatchProxy.applyVoidTwoRefsWithListener(this, view, null, KeepScreenOnTimePresenter.class, "7")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(this, "this$0");
                ReaderSharedPrefUtils.Companion.getInstance().setKeepScreenOnLevel(ReaderKeepScreenOnConfig.LV3.INSTANCE);

                if (tv1 != null) tv1.setSelected(false);
                if (tv2 != null) tv2.setSelected(false);
                if (tvSystem != null) tvSystem.setSelected(false);
                if (tvAlways != null) tvAlways.setSelected(false);
                changeKeepScreenOnLevel();
                PatchProxy.onMethodExit(KeepScreenOnTimePresenter.class, "7");
            });

        }

        if (tvAlways != null) {
            tvAlways.setText(ReaderKeepScreenOnConfig.Always.INSTANCE.getTitle());
            // Same pattern for Always, the option that keeps the screen from locking.
            tvAlways.setOnClickListener(view -> {
                if (PatchProxy.applyVoidTwoRefsWithListener(this, view, null, KeepScreenOnTimePresenter.class, "8")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(this, "this$0");
                ReaderSharedPrefUtils.Companion.getInstance().setKeepScreenOnLevel(ReaderKeepScreenOnConfig.Always.INSTANCE);

                if (tv1 != null) tv1.setSelected(false);
                if (tv2 != null) tv2.setSelected(false);
                if (tv3 != null) tv3.setSelected(false);
                if (tvSystem != null) tvSystem.setSelected(false);
                changeKeepScreenOnLevel();
                PatchProxy.onMethodExit(KeepScreenOnTimePresenter.class, "8");
            });


        }

        // Sets the initial selection from the stored level once all labels and listeners are in
        // place.
        changeKeepScreenOnLevel();

    }

}
