/*
 * Component contract for a page host: attach to an activity, open pages by name and parameters,
 * manage a panel, show tips and expose the detail fragment.
 */
package com.kwai.theater.component.api;

import android.app.Activity;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.framework.core.components.Component;

public interface PageApi extends Component {
    void attachToActivity(Activity activity);

    void dismissPanel();

    KSFragment getDetailFragment();

    void onCloseRequested();

    void openPage(String pageName, String params);

    void refreshPanel();

    void showTip(String tip);
}
