package com.kwai.theater.component.novel.base.presenter;

import com.smile.gifmaker.mvps.presenter.PresenterV2;

/**
 * The novel pages' presenter: a {@link PresenterV2} (created on its view, bound to its data, its
 * {@code @Inject} fields filled by its generated injector from what the bind hands it).
 */
public class WrapperPresenter extends PresenterV2 {
}
