/*
 * Abstract base that implements ViewPager.PageTransformer without members of its own.
 */
package com.kwai.library.widget.viewpager;

import androidx.viewpager.widget.ViewPager;

public abstract class PageTransformerStub implements ViewPager.PageTransformer {
}
