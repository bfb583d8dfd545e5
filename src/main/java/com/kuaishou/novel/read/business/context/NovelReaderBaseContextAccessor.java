/*
 * Binds each field of a NovelReaderBaseContext into an AccessorWrapper under the same name its
 * @Provider annotation uses, plus one typed entry for the whole object. Every accessor captures
 * the context instance and reads or writes its field on each call rather than copying the value. A
 * value set through the wrapper is therefore seen by code using the field, and the reverse also
 * holds. init and wrap only delegate to WrapperAccessorProviders with this provider. The untyped
 * addToWrapper casts its object and forwards to the typed overload, which does the registering.
 */
package com.kuaishou.novel.read.business.context;

import com.kuaishou.novel.read.business.viewmodel.FooterViewModel;
import com.kuaishou.novel.read.business.viewmodel.MenuSettingViewModel;
import com.kuaishou.novel.read.business.viewmodel.ReaderViewModel;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.smile.gifshow.annotation.provider.v2.Accessor;
import com.smile.gifshow.annotation.utils.KwaiAptGenerated;

import accessors.AccessorWrapper;
import accessors.WrapperAccessorProvider;
import accessors.WrapperAccessorProviders;

@KwaiAptGenerated("com.smile.gifshow.annotation.provider.processing.AccessorProcessor")
public final class NovelReaderBaseContextAccessor implements WrapperAccessorProvider {

  @Override
  public WrapperAccessorProvider init() {
    return WrapperAccessorProviders.init(this);
  }

  @Override
  public AccessorWrapper wrap(Object obj) {
    return WrapperAccessorProviders.wrap(this, obj);
  }

  @Override
  public void addToWrapper(AccessorWrapper wrapper, Object obj) {
    // Passing anything other than a NovelReaderBaseContext here throws ClassCastException at the
    // cast.
    addToWrapper(wrapper, (NovelReaderBaseContext) obj);
  }

  public final void addToWrapper(AccessorWrapper wrapper, final NovelReaderBaseContext accessible) {
    wrapper.putNamed("FOOTER_VIEW_MODEL", new Accessor<FooterViewModel>() {
      @Override
      public FooterViewModel get() {
        return accessible.footerViewModel;
      }

      @Override
      public void set(
          FooterViewModel footerViewModel) {
        accessible.footerViewModel = footerViewModel;
      }
    });

    wrapper.putNamed("READER_VIEW_MODEL", new Accessor<ReaderViewModel>() {
      @Override
      public ReaderViewModel get() {
        return accessible.readerViewModel;
      }

      @Override
      public void set(
          ReaderViewModel readerViewModel) {
        accessible.readerViewModel = readerViewModel;
      }
    });

    wrapper.putNamed("MENU_SETTING_VIEW_MODEL", new Accessor<MenuSettingViewModel>() {
      @Override
      public MenuSettingViewModel get() {
        return accessible.menuSettingViewModel;
      }

      @Override
      public void set(
          MenuSettingViewModel menuSettingViewModel) {
        accessible.menuSettingViewModel = menuSettingViewModel;
      }
    });

    wrapper.putNamed("BOOK_ID", new Accessor<String>() {
      @Override
      public String get() {
        return accessible.bookId;
      }

      @Override
      public void set(
          String bookId) {
        accessible.bookId = bookId;
      }
    });

    wrapper.putNamed("MODULE_ID", new Accessor<String>() {
      @Override
      public String get() {
        return accessible.moduleId;
      }

      @Override
      public void set(
          String moduleId) {
        accessible.moduleId = moduleId;
      }
    });

    // chapterPercent is a primitive double, so get boxes it and set unboxes it; passing null to
    // set throws NullPointerException.
    wrapper.putNamed("CHAPTER_PERCENT", new Accessor<Double>() {
      @Override
      public Double get() {
        return accessible.chapterPercent;
      }

      @Override
      public void set(
          Double chapterPercent) {
        accessible.chapterPercent = chapterPercent;
      }
    });

    // The same boxing applies to the primitive long chapterId: set(null) throws, and get never
    // returns null.
    wrapper.putNamed("CHAPTER_ID", new Accessor<Long>() {
      @Override
      public Long get() {
        return accessible.chapterId;
      }

      @Override
      public void set(
          Long chapterId) {
        accessible.chapterId = chapterId;
      }
    });

    // paragraphId is a primitive int, so the same boxing rules hold here.
    wrapper.putNamed("PARAGRAPH_ID", new Accessor<Integer>() {
      @Override
      public Integer get() {
        return accessible.paragraphId;
      }

      @Override
      public void set(
          Integer paragraphId) {
        accessible.paragraphId = paragraphId;
      }
    });

    // Unlike the ids above, currentReadTimeDuration is a Long object, so set accepts null and get
    // can return null.
    wrapper.putNamed("READ_DURATION", new Accessor<Long>() {
      @Override
      public Long get() {
        return accessible.currentReadTimeDuration;
      }

      @Override
      public void set(
          Long currentReadTimeDuration) {
        accessible.currentReadTimeDuration = currentReadTimeDuration;
      }
    });

    // isLocal is a primitive boolean, so get yields false until something sets it, and set(null)
    // throws.
    wrapper.putNamed("IS_LOCAL_BOOK", new Accessor<Boolean>() {
      @Override
      public Boolean get() {
        return accessible.isLocal;
      }

      @Override
      public void set(
          Boolean isLocal) {
        accessible.isLocal = isLocal;
      }
    });

    wrapper.putNamed("FRAGMENT_ACTIVITY", new Accessor<BaseKSFragmentActivity>() {
      @Override
      public BaseKSFragmentActivity get() {
        return accessible.fragmentActivity;
      }

      @Override
      public void set(
          BaseKSFragmentActivity fragmentActivity) {
        accessible.fragmentActivity = fragmentActivity;
      }
    });
    // The typed entry has only a getter, and it returns the context itself. If putTyped rejects it
    // with IllegalArgumentException, the exception is dropped and the named entries above stay
    // registered without a typed one.
    try {
      wrapper.putTyped(NovelReaderBaseContext.class, new Accessor<NovelReaderBaseContext>() {
      @Override
      public NovelReaderBaseContext get() {
        return accessible;
      }
    });
    } catch(IllegalArgumentException unused) {
    }
  }
}
