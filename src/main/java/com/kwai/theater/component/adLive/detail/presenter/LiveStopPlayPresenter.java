package com.kwai.theater.component.adLive.detail.presenter;

import com.kwai.theater.component.adLive.presenter.LiveDetailBasePresenter;

/**
 * One of the live page's presenters (LivePlayFragment adds it); its callers only create and add it.
 */
public class LiveStopPlayPresenter extends LiveDetailBasePresenter {
}
