/*
 * Page navigation and dialogs for plugins: web pages, scheme URLs, class-name jumps with JSON
 * data, an actor panel, named pages with parameter maps, simple and bind-phone dialogs, and a
 * search history store.
 */
package com.kwai.theater.api.plugin.common;

import android.app.Activity;

import androidx.annotation.Keep;

import com.kwai.theater.api.host.common.IHostSimpleDialogListener;
import com.kwai.theater.api.host.login.IBindPhoneListener;
import com.kwai.theater.api.plugin.IPluginService;

import java.util.Map;

@Keep
public interface IPluginPageService extends IPluginService {
    void openWebViewNormalPage(String entryUrl, String realUrl);

    /**
     * Returns a boolean, while the other page openers here return void.
     */
    boolean openSchemePage(String schemeUrl);

    void jumpPage(Activity activity, String className, String jsonData);

    void showActorsDetailPagePanel(String actorId, int paramInt);

    void openTKPage(String pageName, Map<String, Object> paramsMap);

    void showDialog(Activity activity, IHostSimpleDialogListener dialogListener,String dialogText, String cancelText, String confirmText, boolean isShowNewStyle);

    void showBindPhoneDialog(Activity activity, IBindPhoneListener bindPhoneListener);

    /**
     * History is read back as one string, while save and remove take one URL each.
     */
    String getSearchHistory();

    void removeHistory(String url);

    void clearSearchHistory();

    void saveSearchHistory(String url);
}
