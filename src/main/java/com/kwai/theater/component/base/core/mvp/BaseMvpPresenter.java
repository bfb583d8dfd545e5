package com.kwai.theater.component.base.core.mvp;

import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * A page presenter of the model generation: bound to the page's {@link BaseMvpModel}, which it
 * reads through {@link #getCallerContext()}.
 */
public class BaseMvpPresenter<MODEL, M extends BaseMvpModel<?, MODEL>> extends Presenter {
}
