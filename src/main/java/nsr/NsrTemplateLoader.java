/*
 * Downloads template JSON from a development packager and uploads it there, naming each template
 * by an id that buildTemplateUrl turns into a relative request string. Both paths first ask the
 * packager whether it is running, then post the real work to the UI thread, and act only if the
 * answer was true. With no packager, both paths return silently. reportError hands an exception
 * straight to packager.showNewJavaError.
 */
package nsr;

import com.facebook.react.bridge.UiThreadUtil;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import okhttp3.Headers;

import core.ResponseCallback;

import devsupport.Packager;

import log.AppLogger;

public class NsrTemplateLoader {
    /**
     * May be null. The download and upload paths check for this, but reportError requires it to be
     * set.
     */
    private Packager packager;

    public NsrTemplateLoader(Packager packager) {
        if (PatchProxy.applyVoidOneRefs(packager, this, NsrTemplateLoader.class, "1")) {
            return;
        }
        this.packager = packager;
    }

    public void downloadIfPackagerRunning(final String templateId,
                                          final ResponseCallback responseListener) {
        if (PatchProxy.applyVoidTwoRefs(templateId, responseListener, this, NsrTemplateLoader.class, "5")) {
            return;
        }

        if (packager == null) {
            return;
        }
        // The running check answers through a callback, and its boolean is carried into
        // downloadOnUiThread, which posts the request to the UI thread.
        packager.isPackagerRunning(isRunning -> downloadOnUiThread(templateId, responseListener, isRunning));
    }

    private void downloadOnUiThread(String templateId, ResponseCallback responseListener,
                                    boolean isRunning) {
        UiThreadUtil.runOnUiThread(() -> downloadTemplate(isRunning, templateId, responseListener));
    }

    private void downloadTemplate(boolean isRunning, String name,
                                  ResponseCallback responseListener) {
        // If the packager is not running, no request is made and responseListener is never called.
        if (isRunning) {
            Headers headers = new Headers.Builder().add("Content-Type", "application/json").build();

            packager.handleDownloadData(buildTemplateUrl(name), headers, responseListener);
        }
    }


    public void uploadIfPackagerRunning(final String inputData, final String templateId) {
        if (PatchProxy.applyVoidTwoRefs(inputData, templateId, this, NsrTemplateLoader.class, "4")) {
            return;
        }

        if (packager == null) {
            return;
        }
        // Same flow as the download path, with the result of the running check passed into
        // uploadOnUiThread.
        packager.isPackagerRunning(isRunning -> uploadOnUiThread(inputData, templateId, isRunning));
    }

    private void uploadOnUiThread(String inputData, String name, boolean isRunning) {
        UiThreadUtil.runOnUiThread(() -> uploadTemplate(isRunning, inputData, name));
    }

    private void uploadTemplate(boolean isRunning, String inputData, String name) {
        if (isRunning) {

            AppLogger.H("KdsNsrDev", "uploadNsrStaticDataTemplate data:" + inputData);

            Headers headers = new Headers.Builder().add("Content-Type", "application/json").build();

            // No callback is passed, so the caller is never told whether the upload succeeded.
            packager.handleUploadData(inputData, buildTemplateUrl(name), headers);
        }
    }

    /**
     * 根据业务id生成模板对应的请求地址
     *
     * @param templateId 模版id
     */
    public String buildTemplateUrl(String templateId) {
        Object proxyResult = PatchProxy.applyOneRefs(templateId, this, NsrTemplateLoader.class, "2");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }

        StringBuilder url = new StringBuilder("nsr-data?");
        url.append("platform=").append("android");
        url.append("&dir=").append("nsr/android");
        // Example: templateId "Feed" gives
        // nsr-data?platform=android&dir=nsr/android&filename=nsrTemplateAndroidForFeed.json&id=FeedAndroid.
        // The id is appended without URL encoding, so characters such as & or spaces go in as they
        // are.
        url.append("&filename=nsrTemplateAndroidFor").append(templateId).append(".json");
        url.append("&id=").append(templateId).append("Android");
        return url.toString();
    }

    /**
     * 上报错误
     *
     * @param templateId 模版id
     * @param e          exception
     */
    public void reportError(final String templateId, final Exception e) {
        if (PatchProxy.applyVoidTwoRefs(templateId, e, this, NsrTemplateLoader.class, "3")) {
            return;
        }

        // Unlike the other paths, this one does no null check before using packager.
        packager.showNewJavaError(templateId, e);
    }
}
