/*
 * Lets the reader's settings panel choose one of four line-spacing options, each shown as an
 * ImageView, and keeps the highlighted option in step with the stored multiplier. doBindView looks
 * up the four views, and onBind then paints the injected background, wires one click handler per
 * view and highlights the option matching the saved value. A click saves the new multiplier,
 * clears the other three views and calls changeLineSpacing. That method resets the reader
 * configuration, re-highlights from the saved value and posts reload and config events on the
 * default EventBus. The four view fields are shared state between binding, the click handlers and
 * the selection logic.
 */
package com.kwai.theater.component.novel.read.setting.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;
import com.kuaishou.athena.reader_core.model.ReaderReloadEvent;
import com.kuaishou.novel.read.business.KKDNovelIniter;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.event.ReaderUpConfigEvent;
import com.kwai.theater.component.novel.base.presenter.WrapperPresenter;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.read.setting.BackgroundResource;
import com.smile.gifshow.annotation.inject.annotation.Inject;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.JvmField;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

import injection.ObjectProvider;

public final class LineSpacingPresenter extends WrapperPresenter implements ObjectProvider {

    /**
     * Supplied by LineSpacingPresenterInjector; when non-null, onBind uses its drawable for the
     * root view background.
     */
    @Inject
    @JvmField
    @Nullable
    public BackgroundResource background;

    /**
     * The four spacing option views stay null until doBindView runs, and stay null if it got a
     * null view; every use checks for null first.
     */
    @Nullable
    private ImageView tv1;

    @Nullable
    private ImageView tv2;

    @Nullable
    private ImageView tv3;

    @Nullable
    private ImageView tv4;

    /**
     * The config is reset before the events are posted, so subscribers handling the reload see the
     * new multiplier. The selected view is also updated before either event goes out.
     */
    private final void changeLineSpacing() {
        if (PatchProxy.applyVoid(this, LineSpacingPresenter.class, "3")) {
            return;
        }
        KKDNovelIniter.INSTANCE.resetConfig();
        changeLineSpacingSelected();
        EventBus.getDefault().post(new ReaderReloadEvent("行距变化"));
        EventBus.getDefault().post(new ReaderUpConfigEvent());
    }

    /**
     * Only ever sets one view to selected and never clears any, so a caller that changes the
     * choice must deselect the other views first, as the click handlers do. The comparisons use
     * exact float equality. Lines4 is checked first, then Lines3, then Lines2, and any other
     * stored value falls through to tv1.
     */
    private final void changeLineSpacingSelected() {
        if (PatchProxy.applyVoid(this, LineSpacingPresenter.class, "4")) {
            return;
        }
        float lineSpacingMultiplier = ReaderSharedPrefUtils.Companion.getInstance().getLineSpacingMultiplier();
        boolean isLines2 = false;
        if (lineSpacingMultiplier == LineSpacingMulti.Lines4.getSpacing()) {
            ImageView tv4 = this.tv4;
            if (tv4 != null) {
                tv4.setSelected(true);
            }
        } else if (lineSpacingMultiplier == LineSpacingMulti.Lines3.getSpacing()) {
            ImageView tv3 = this.tv3;
            if (tv3 != null) {
                tv3.setSelected(true);
            }
        } else {
            // isLines2 only becomes true on an exact match with Lines2. For example, a stored
            // value that matches none of Lines2 to Lines4 selects tv1.
            if (lineSpacingMultiplier == LineSpacingMulti.Lines2.getSpacing()) {
                isLines2 = true;
            }
            if (isLines2) {
                ImageView tv2 = this.tv2;
                if (tv2 != null) {
                    tv2.setSelected(true);
                }
            } else {
                ImageView tv1 = this.tv1;
                if (tv1 != null) {
                    tv1.setSelected(true);
                }
            }
        }
    }

    /**
     * Must run before onBind, because onBind attaches listeners and sets the selection only on the
     * views found here. A null view leaves all four fields null, and the lookups cast each found
     * view to ImageView.
     */
    @Override
    public void doBindView(@Nullable View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, LineSpacingPresenter.class, "1")) {
            return;
        }
        super.doBindView(view);
        this.tv1 = view != null ? (ImageView) view.findViewById(R.id.spacing_element_one) : null;
        this.tv2 = view != null ? (ImageView) view.findViewById(R.id.spacing_element_two) : null;
        this.tv3 = view != null ? (ImageView) view.findViewById(R.id.spacing_element_three) : null;
        this.tv4 = view != null ? (ImageView) view.findViewById(R.id.spacing_element_four) : null;
    }

    /**
     * Returns a fresh injector for the tag "injector" and null for any other tag. A null tag
     * throws, because equals is called on it.
     */
    @Override
    public Object getObjectByTag(String tag) {
        Object result = PatchProxy.applyOneRefs(tag, this, LineSpacingPresenter.class, "9");
        if (result != PatchProxyResult.class) {
            return result;
        }
        if (tag.equals("injector")) {
            return new LineSpacingPresenterInjector();
        }
        return null;
    }

    /**
     * The map always holds one entry keyed by LineSpacingPresenter.class. Its value is a new
     * injector for "injector" and null for every other tag.
     */
    @Override
    public Map<Class, Object> getObjectsByTag(String tag) {
        Object result = PatchProxy.applyOneRefs(tag, this, LineSpacingPresenter.class, "10");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        HashMap hashMap = new HashMap();
        if (tag.equals("injector")) {
            hashMap.put(LineSpacingPresenter.class, new LineSpacingPresenterInjector());
        } else {
            hashMap.put(LineSpacingPresenter.class, null);
        }
        return hashMap;
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, LineSpacingPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // If the background was not injected, or it yields no drawable, the root view keeps its
        // current background.
        BackgroundResource backgroundResource = this.background;
        Drawable drawable = backgroundResource != null ? backgroundResource.getDrawable(getContext()) : null;
        if (drawable != null) {
            getRootView().setBackground(drawable);
        }
        ImageView tv1 = this.tv1;
        if (tv1 != null) {
            tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LineSpacingPresenter.onSpacingOneClick(LineSpacingPresenter.this, view);
                }
            });
        }
        ImageView tv2 = this.tv2;
        if (tv2 != null) {
            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LineSpacingPresenter.onSpacingTwoClick(LineSpacingPresenter.this, view);
                }
            });
        }
        ImageView tv3 = this.tv3;
        if (tv3 != null) {
            tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LineSpacingPresenter.onSpacingThreeClick(LineSpacingPresenter.this, view);
                }
            });
        }
        ImageView tv4 = this.tv4;
        if (tv4 != null) {
            tv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LineSpacingPresenter.onSpacingFourClick(LineSpacingPresenter.this, view);
                }
            });
        }
        // Runs after the listeners are set, so the panel opens with the saved multiplier already
        // highlighted.
        changeLineSpacingSelected();
    }

    /**
     * Each click handler saves its multiplier first, because changeLineSpacing reads the saved
     * value back to choose which view to select. It then clears the other three views, since the
     * selection step never deselects anything. The four handlers differ only in the value they
     * save and the view they leave untouched.
     */
    private static final void onSpacingOneClick(LineSpacingPresenter presenter, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(presenter, view, null, LineSpacingPresenter.class, "5")) {
            return;
        }
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        ReaderSharedPrefUtils.Companion.getInstance().setLineSpacingMultiplier(LineSpacingMulti.Lines1.getSpacing());
        ImageView tv4 = presenter.tv4;
        if (tv4 != null) {
            tv4.setSelected(false);
        }
        ImageView tv2 = presenter.tv2;
        if (tv2 != null) {
            tv2.setSelected(false);
        }
        ImageView tv3 = presenter.tv3;
        if (tv3 != null) {
            tv3.setSelected(false);
        }
        presenter.changeLineSpacing();
        PatchProxy.onMethodExit(LineSpacingPresenter.class, "5");
    }

    private static final void onSpacingTwoClick(LineSpacingPresenter presenter, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(presenter, view, null, LineSpacingPresenter.class, "6")) {
            return;
        }
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        ReaderSharedPrefUtils.Companion.getInstance().setLineSpacingMultiplier(LineSpacingMulti.Lines2.getSpacing());
        ImageView tv1 = presenter.tv1;
        if (tv1 != null) {
            tv1.setSelected(false);
        }
        ImageView tv4 = presenter.tv4;
        if (tv4 != null) {
            tv4.setSelected(false);
        }
        ImageView tv3 = presenter.tv3;
        if (tv3 != null) {
            tv3.setSelected(false);
        }
        presenter.changeLineSpacing();
        PatchProxy.onMethodExit(LineSpacingPresenter.class, "6");
    }

    private static final void onSpacingThreeClick(LineSpacingPresenter presenter, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(presenter, view, null, LineSpacingPresenter.class, "7")) {
            return;
        }
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        ReaderSharedPrefUtils.Companion.getInstance().setLineSpacingMultiplier(LineSpacingMulti.Lines3.getSpacing());
        ImageView tv1 = presenter.tv1;
        if (tv1 != null) {
            tv1.setSelected(false);
        }
        ImageView tv2 = presenter.tv2;
        if (tv2 != null) {
            tv2.setSelected(false);
        }
        ImageView tv4 = presenter.tv4;
        if (tv4 != null) {
            tv4.setSelected(false);
        }
        presenter.changeLineSpacing();
        PatchProxy.onMethodExit(LineSpacingPresenter.class, "7");
    }

    private static final void onSpacingFourClick(LineSpacingPresenter presenter, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(presenter, view, null, LineSpacingPresenter.class, "8")) {
            return;
        }
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        ReaderSharedPrefUtils.Companion.getInstance().setLineSpacingMultiplier(LineSpacingMulti.Lines4.getSpacing());
        ImageView tv1 = presenter.tv1;
        if (tv1 != null) {
            tv1.setSelected(false);
        }
        ImageView tv2 = presenter.tv2;
        if (tv2 != null) {
            tv2.setSelected(false);
        }
        ImageView tv3 = presenter.tv3;
        if (tv3 != null) {
            tv3.setSelected(false);
        }
        presenter.changeLineSpacing();
        PatchProxy.onMethodExit(LineSpacingPresenter.class, "8");
    }
}
