package com.kwai.theater.component.mine.preference.presenter;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.velbeno.gifshow.log.ILogPage;

/**
 * The preference page's show report: when the page's header and list are bound, the page
 * (TUBE_PERFERENCES_PAGE) is logged as shown. The page's other presenters handle the header's
 * close button (exit), the list (loading) and the bottom bar (save and clear).
 */
public class PreferenceHeaderPresenter extends PreferencePresenter {

    @Override
    public void onBind() {
        super.onBind();
        if (preferenceState.activity instanceof ILogPage) {
            ConanReporter.reportPageShow((ILogPage) preferenceState.activity);
        }
    }
}
