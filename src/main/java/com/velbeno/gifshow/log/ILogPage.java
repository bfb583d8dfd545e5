/*
 * Describes a loggable page: its names, params, container type, host activity, content and element
 * packages, and experiment tags. The nested Adapter gives defaults, so an implementer overrides
 * only what it needs. Some of the Adapter's getters return fixed values (empty strings, zero,
 * null, NATIVE). Others pass the adapter itself to PageAttributeResolver and return its answer.
 */
package com.velbeno.gifshow.log;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import logpage.PageAttributeResolver;

@API(level = APIAccessLevel.PUBLIC)
public interface ILogPage {

  /**
   * Source-only int constants checked by lint on getPageContainerType. They leave no annotation in
   * class files, so the values 0, 1 and 2 are plain ints at run time.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface PageContainerType {
    int NATIVE = 0;
    int H5 = 1;
    int REACT_NATIVE = 2;
  }

  String getPage2();

  String getPageParams();

  String getSubPages();

  String getLogExtraName();

  @Deprecated
  @API(level = APIAccessLevel.DEPRECATED)
  int getPage();

  @PageContainerType
  int getPageContainerType();

  Activity getHostActivity();

  int getCategory();

  ClientContent.ContentPackage getContentPackageOnLeave();

  ClientContent.ContentPackage getContentPackage();

  ClientContentWrapper.ContentWrapper getContentWrapper();

  boolean getCoPage();

  /**
   * Both tag-transfer getters may return null, so callers must check before use.
   */
  @Nullable
  ClientEvent.ExpTagTrans getExpTagTrans();

  @Nullable
  ClientEvent.ExpTagTrans getEntryExpTagTrans();

  ClientEvent.ElementPackage getElementPackage();

  String getTopPageSuffix();

  int getSubPage();

  String getScene();

  /**
   * Subclass this instead of implementing ILogPage directly, so every unneeded getter already has
   * a default.
   */
  @API(level = APIAccessLevel.PUBLIC)
  class Adapter implements ILogPage {
    /**
     * Defaults returned by getPage2 and getPageParams, kept as constants so the two getters share
     * one definition each.
     */
    private static final String DEFAULT_PAGE = "";
    private static final String DEFAULT_PAGE_PARAMS = "";

    @Override
    public String getPage2() {
      return DEFAULT_PAGE;
    }

    @Override
    public String getPageParams() {
      return DEFAULT_PAGE_PARAMS;
    }

    @Override
    public String getSubPages() {
      return "";
    }

    @Override
    public String getLogExtraName() {
      // Passes this adapter to PageAttributeResolver rather than returning a constant, so the
      // result comes from the resolver.
      return PageAttributeResolver.logExtraName(this);
    }

    @Override
    public int getPage() {
      // The deprecated int page id defaults to 0.
      return 0;
    }

    @Override
    @PageContainerType
    public int getPageContainerType() {
      return PageContainerType.NATIVE;
    }

    @Override
    public Activity getHostActivity() {
      // No host activity by default, so callers must handle null.
      return null;
    }

    @Override
    public int getCategory() {
      return 0;
    }

    @Override
    public ClientContent.ContentPackage getContentPackageOnLeave() {
      // Both content packages default to null.
      return null;
    }

    @Override
    public ClientContent.ContentPackage getContentPackage() {
      return null;
    }

    @Override
    public ClientContentWrapper.ContentWrapper getContentWrapper() {
      // The wrapper, copage flag, tag transfers, suffix, subpage and scene are all delegated to
      // PageAttributeResolver with this adapter as the argument.
      return PageAttributeResolver.contentWrapper(this);
    }

    @Override
    public boolean getCoPage() {
      return PageAttributeResolver.coPage(this);
    }

    @Override
    public ClientEvent.ExpTagTrans getExpTagTrans() {
      return PageAttributeResolver.expTagTrans(this);
    }

    @Override
    public ClientEvent.ExpTagTrans getEntryExpTagTrans() {
      return PageAttributeResolver.entryExpTagTrans(this);
    }

    @Override
    public ClientEvent.ElementPackage getElementPackage() {
      // The element package defaults to null and is not delegated.
      return null;
    }

    @Override
    public String getTopPageSuffix() {
      return PageAttributeResolver.topPageSuffix(this);
    }

    @Override
    public int getSubPage() {
      return PageAttributeResolver.subPage(this);
    }

    @Override
    public String getScene() {
      return PageAttributeResolver.scene(this);
    }
  }
}
