/*
 * Base presenter for the reader screen that gathers shared dependencies for its subclasses.
 * doBindView looks up the read view, banner, play and voice buttons and auto-read scan view in the
 * bound layout. doInject pulls the host activity, three view models, book and module ids and the
 * starting chapter, percent and paragraph from the injection context. Subclasses reach these
 * through getters, so they are usable only after both steps have run. Most getters and setters
 * first let PatchProxy supply a replacement result and skip their own body when it does.
 */
package com.kuaishou.novel.read.business.presenter;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.kuaishou.novel.read.R;
import com.kuaishou.novel.read.business.autoread.scan.AutoReadScanView;
import com.kuaishou.novel.read.business.viewmodel.FooterViewModel;
import com.kuaishou.novel.read.business.viewmodel.MenuSettingViewModel;
import com.kuaishou.novel.read.business.viewmodel.ReaderViewModel;
import com.kuaishou.novel.read.ui.BannerAdView;
import com.kuaishou.novel.read.ui.ReadView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.skin.widget.SkinCompatImageView;
import com.kwai.theater.framework.skin.widget.SkinCompatLinearLayout;
import com.smile.gifmaker.mvps.presenter.PresenterV2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReaderWrapperPresenter extends PresenterV2 {
    @NotNull
    public static final String TAG = "ReaderV2";

    @NotNull
    public static final Companion Companion = new Companion();
    public AutoReadScanView autoReadScanView;
    public BannerAdView bannerView;
    public String bookId;
    /**
     * chapterId, chapterPercent and paragraphId are primitives read and written without
     * PatchProxy, unlike the object fields.
     */
    private long chapterId;
    private double chapterPercent;
    public FooterViewModel footerViewModel;
    public BaseKSFragmentActivity fragmentActivity;
    private boolean isLocal;
    public LifecycleOwner lifecycleOwner;
    public MenuSettingViewModel menuSettingViewModel;
    public String moduleId;
    private int paragraphId;
    public SkinCompatLinearLayout playCurPageBtn;
    public ReadView readView;
    public ReaderViewModel readViewModel;
    public SkinCompatImageView voiceBookBtn;

    /**
     * Holds no members; its private constructor makes the static Companion field the only
     * instance.
     */
    public static final class Companion {

        private Companion() {
        }
    }

    /**
     * Sets starting values for the three position fields, which doInject later overwrites with
     * injected values. If PatchProxy handles the call, the fields keep the Java defaults of zero.
     */
    public ReaderWrapperPresenter() {
        if (!PatchProxy.applyVoid(this, ReaderWrapperPresenter.class, "1")) {
            this.chapterId = -1;
            this.chapterPercent = 1.1;
            this.paragraphId = -1;
        }
    }

    /**
     * Each lookup is cast straight to its widget class, so the layout must contain all five ids
     * with matching view types; a view of the wrong type throws ClassCastException.
     */
    @Override
    public void doBindView(@NotNull View view) {
        if (!PatchProxy.applyVoidOneRefs(view, this, ReaderWrapperPresenter.class, "26")) {
            super.doBindView(view);
            View findViewById = view.findViewById(R.id.read_view);
            setReadView((ReadView) findViewById);
            View findViewById2 = view.findViewById(R.id.banner_ad_view);
            setBannerView((BannerAdView) findViewById2);
            View findViewById3 = view.findViewById(R.id.play_cur_page_btn);
            setPlayCurPageBtn((SkinCompatLinearLayout) findViewById3);
            View findViewById4 = view.findViewById(R.id.voice_book_btn);
            setVoiceBookBtn((SkinCompatImageView) findViewById4);
            View findViewById5 = view.findViewById(R.id.autoReadScanView);
            setAutoReadScanView((AutoReadScanView) findViewById5);
        }
    }

    @Override
    public void doInject() {
        if (!PatchProxy.applyVoid(this, ReaderWrapperPresenter.class, "27")) {
            super.doInject();
            // The activity must be stored first, because the next line reads it back through
            // getFragmentActivity to obtain the LifecycleOwner.
            Object inject = inject("FRAGMENT_ACTIVITY");
            setFragmentActivity((BaseKSFragmentActivity) inject);
            LifecycleOwner lifecycleOwner2 = getFragmentActivity().getLifecycleOwner();
            setLifecycleOwner(lifecycleOwner2);
            Object inject2 = inject("MENU_SETTING_VIEW_MODEL");
            setMenuSettingViewModel((MenuSettingViewModel) inject2);
            Object inject3 = inject("READER_VIEW_MODEL");
            setReadViewModel((ReaderViewModel) inject3);
            Object inject4 = inject("FOOTER_VIEW_MODEL");
            setFooterViewModel((FooterViewModel) inject4);
            // BOOK_ID and MODULE_ID are cast to String with no null check and stored through
            // setters whose parameters are annotated @NotNull.
            Object inject5 = inject("BOOK_ID");
            setBookId((String) inject5);
            Object inject6 = inject("MODULE_ID");
            setModuleId((String) inject6);
            // The boolean and numeric entries are unboxed at once, so each of these keys must be
            // bound to a non-null value or a NullPointerException is thrown.
            Object inject7 = inject("IS_LOCAL_BOOK");
            this.isLocal = ((Boolean) inject7).booleanValue();
            // Casting to Number accepts any numeric box; for example an Integer chapter id of 12
            // is widened to 12L, and an Integer percent of 1 becomes 1.0.
            Object inject8 = inject("CHAPTER_ID");
            this.chapterId = ((Number) inject8).longValue();
            Object inject9 = inject("CHAPTER_PERCENT");
            this.chapterPercent = ((Number) inject9).doubleValue();
            Object inject10 = inject("PARAGRAPH_ID");
            this.paragraphId = ((Number) inject10).intValue();
        }
    }

    /**
     * Answers the activity wrapped by the injected fragment activity, so it depends on doInject
     * having run.
     */
    @Override
    @Nullable
    public Activity getActivity() {
        Object apply = PatchProxy.apply(this, ReaderWrapperPresenter.class, "28");
        if (apply != PatchProxyResult.class) {
            return (Activity) apply;
        }
        return getFragmentActivity().getActivity();
    }

    /**
     * Returns PatchProxy's value whenever it is not the PatchProxyResult class marker; the other
     * proxied getters below follow the same pattern.
     */
    @NotNull
    public final AutoReadScanView getAutoReadScanView() {
        Object apply = PatchProxy.apply(this, ReaderWrapperPresenter.class, "20");
        if (apply != PatchProxyResult.class) {
            return (AutoReadScanView) apply;
        }
        return this.autoReadScanView;
    }

    @NotNull
    public final BannerAdView getBannerView() {
        Object apply = PatchProxy.apply(this, ReaderWrapperPresenter.class, "14");
        if (apply != PatchProxyResult.class) {
            return (BannerAdView) apply;
        }
        return this.bannerView;
    }

    @NotNull
    public final String getBookId() {
        Object apply = PatchProxy.apply(this, ReaderWrapperPresenter.class, "8");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        return this.bookId;
    }

    /**
     * Reads the field directly with no PatchProxy hook; before doInject it holds the constructor
     * default.
     */
    public final long getChapterId() {
        return this.chapterId;
    }

    public final double getChapterPercent() {
        return this.chapterPercent;
    }

    @NotNull
    public final FooterViewModel getFooterViewModel() {
        Object apply = PatchProxy.apply(this, ReaderWrapperPresenter.class, "6");
        if (apply != PatchProxyResult.class) {
            return (FooterViewModel) apply;
        }
        return this.footerViewModel;
    }

    @NotNull
    public final BaseKSFragmentActivity getFragmentActivity() {
        Object apply = PatchProxy.apply(this, ReaderWrapperPresenter.class, "22");
        if (apply != PatchProxyResult.class) {
            return (BaseKSFragmentActivity) apply;
        }
        return this.fragmentActivity;
    }

    @NotNull
    public final LifecycleOwner getLifecycleOwner() {
        Object apply = PatchProxy.apply(this, ReaderWrapperPresenter.class, "24");
        if (apply != PatchProxyResult.class) {
            return (LifecycleOwner) apply;
        }
        return this.lifecycleOwner;
    }

    /**
     * ReaderKeyboardPresenter reads isMenuDialogShowing from this model on every key event, so
     * injection must come before the first key arrives.
     */
    @NotNull
    public final MenuSettingViewModel getMenuSettingViewModel() {
        Object apply = PatchProxy.apply(this, ReaderWrapperPresenter.class, "2");
        if (apply != PatchProxyResult.class) {
            return (MenuSettingViewModel) apply;
        }
        return this.menuSettingViewModel;
    }

    @NotNull
    public final String getModuleId() {
        Object apply = PatchProxy.apply(this, ReaderWrapperPresenter.class, "10");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        return this.moduleId;
    }

    public final int getParagraphId() {
        return this.paragraphId;
    }

    @NotNull
    public final SkinCompatLinearLayout getPlayCurPageBtn() {
        Object apply = PatchProxy.apply(this, ReaderWrapperPresenter.class, "16");
        if (apply != PatchProxyResult.class) {
            return (SkinCompatLinearLayout) apply;
        }
        return this.playCurPageBtn;
    }

    @NotNull
    public final ReadView getReadView() {
        Object apply = PatchProxy.apply(this, ReaderWrapperPresenter.class, "12");
        if (apply != PatchProxyResult.class) {
            return (ReadView) apply;
        }
        return this.readView;
    }

    @NotNull
    public final ReaderViewModel getReadViewModel() {
        Object apply = PatchProxy.apply(this, ReaderWrapperPresenter.class, "4");
        if (apply != PatchProxyResult.class) {
            return (ReaderViewModel) apply;
        }
        return this.readViewModel;
    }

    @NotNull
    public final SkinCompatImageView getVoiceBookBtn() {
        Object apply = PatchProxy.apply(this, ReaderWrapperPresenter.class, "18");
        if (apply != PatchProxyResult.class) {
            return (SkinCompatImageView) apply;
        }
        return this.voiceBookBtn;
    }

    /**
     * False until doInject reads IS_LOCAL_BOOK or setLocal changes it.
     */
    public final boolean isLocal() {
        return this.isLocal;
    }

    /**
     * When PatchProxy reports the call handled, the assignment is skipped and the field keeps its
     * old value; the other proxied setters behave the same way.
     */
    public final void setAutoReadScanView(@NotNull AutoReadScanView autoReadScanView2) {
        if (!PatchProxy.applyVoidOneRefs(autoReadScanView2, this, ReaderWrapperPresenter.class, "21")) {
            this.autoReadScanView = autoReadScanView2;
        }
    }

    public final void setBannerView(@NotNull BannerAdView bannerAdView) {
        if (!PatchProxy.applyVoidOneRefs(bannerAdView, this, ReaderWrapperPresenter.class, "15")) {
            this.bannerView = bannerAdView;
        }
    }

    public final void setBookId(@NotNull String bookId) {
        if (!PatchProxy.applyVoidOneRefs(bookId, this, ReaderWrapperPresenter.class, "9")) {
            this.bookId = bookId;
        }
    }

    /**
     * Unproxied setter that overwrites the value injected in doInject; later getChapterId calls
     * see the new value.
     */
    public final void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public final void setChapterPercent(double chapterPercent) {
        this.chapterPercent = chapterPercent;
    }

    public final void setFooterViewModel(@NotNull FooterViewModel footerViewModel2) {
        if (!PatchProxy.applyVoidOneRefs(footerViewModel2, this, ReaderWrapperPresenter.class, "7")) {
            this.footerViewModel = footerViewModel2;
        }
    }

    public final void setFragmentActivity(@NotNull BaseKSFragmentActivity baseKSFragmentActivity) {
        if (!PatchProxy.applyVoidOneRefs(baseKSFragmentActivity, this, ReaderWrapperPresenter.class, "23")) {
            this.fragmentActivity = baseKSFragmentActivity;
        }
    }

    public final void setLifecycleOwner(@NotNull LifecycleOwner lifecycleOwner2) {
        if (!PatchProxy.applyVoidOneRefs(lifecycleOwner2, this, ReaderWrapperPresenter.class, "25")) {
            this.lifecycleOwner = lifecycleOwner2;
        }
    }

    public final void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public final void setMenuSettingViewModel(@NotNull MenuSettingViewModel menuSettingViewModel2) {
        if (!PatchProxy.applyVoidOneRefs(menuSettingViewModel2, this, ReaderWrapperPresenter.class, "3")) {
            this.menuSettingViewModel = menuSettingViewModel2;
        }
    }

    public final void setModuleId(@NotNull String moduleId) {
        if (!PatchProxy.applyVoidOneRefs(moduleId, this, ReaderWrapperPresenter.class, "11")) {
            this.moduleId = moduleId;
        }
    }

    public final void setParagraphId(int paragraphId) {
        this.paragraphId = paragraphId;
    }

    public final void setPlayCurPageBtn(@NotNull SkinCompatLinearLayout skinCompatLinearLayout) {
        if (!PatchProxy.applyVoidOneRefs(skinCompatLinearLayout, this, ReaderWrapperPresenter.class, "17")) {
            this.playCurPageBtn = skinCompatLinearLayout;
        }
    }

    public final void setReadView(@NotNull ReadView readView2) {
        if (!PatchProxy.applyVoidOneRefs(readView2, this, ReaderWrapperPresenter.class, "13")) {
            this.readView = readView2;
        }
    }

    public final void setReadViewModel(@NotNull ReaderViewModel readerViewModel) {
        if (!PatchProxy.applyVoidOneRefs(readerViewModel, this, ReaderWrapperPresenter.class, "5")) {
            this.readViewModel = readerViewModel;
        }
    }

    public final void setVoiceBookBtn(@NotNull SkinCompatImageView skinCompatImageView) {
        if (!PatchProxy.applyVoidOneRefs(skinCompatImageView, this, ReaderWrapperPresenter.class, "19")) {
            this.voiceBookBtn = skinCompatImageView;
        }
    }

    /**
     * Runs block synchronously with the stored fragment activity and discards its Unit result;
     * nothing runs if PatchProxy handles the call.
     */
    public final void transRxActivity(@NotNull Function1<? super BaseKSFragmentActivity, Unit> block) {
        if (!PatchProxy.applyVoidOneRefs(block, this, ReaderWrapperPresenter.class, "29")) {
            block.invoke(getFragmentActivity());
        }
    }
}
