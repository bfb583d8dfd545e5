/*
 * Moves NSR template JSON between the app and the dev packager through a PackagerClient. Both
 * public entry points, downloadTemplate and uploadTemplate, first ask the client whether the
 * packager is running, then switch to the UI thread and act there only if the answer was true.
 * Each request targets the relative path that getNsrTemplateUrl builds from the same id and
 * carries a JSON Content-Type header. showError forwards messages to the same client.
 */
package kds.nsr;

import com.facebook.react.bridge.UiThreadUtil;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import bridge.BitcodeUpdater;
import devsupport.PackagerClient;
import logging.Logger2;

import okhttp3.Headers;

public class NsrDataManager {
    private PackagerClient packagerClient;

    public NsrDataManager(PackagerClient packagerClient) {
        if (PatchProxy.applyVoidOneRefs(packagerClient, this, NsrDataManager.class, "1")) {
            return;
        }
        this.packagerClient = packagerClient;
    }

    /**
     * isRunning is the answer from isPackagerRunning; when it is false, nothing is requested and
     * the callback is never handed to the client.
     */
    private void downloadData(boolean isRunning, String id, BitcodeUpdater stringCallback) {
        if (isRunning) {
            Headers headers = new Headers.Builder().add("Content-Type", "application/json").build();
            this.packagerClient.handleDownloadData(getNsrTemplateUrl(id), headers, stringCallback);
        }
    }

    /**
     * Runs the download on the UI thread, whatever thread the running-check answer arrived on.
     */
    private void downloadOnUiThread(final String id, final BitcodeUpdater callback, final boolean isRunning) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                NsrDataManager.this.downloadData(isRunning, id, callback);
            }
        });
    }

    private void uploadOnUiThread(final String data, final String id, final boolean isRunning) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                NsrDataManager.this.uploadStaticData(isRunning, data, id);
            }
        });
    }

    /**
     * As with downloads, a false isRunning skips the upload entirely, including the log line.
     */
    private void uploadStaticData(boolean isRunning, String obj, String id) {
        if (!isRunning) {
            return;
        }
        Logger2.log("KdsNsrDev", "uploadNsrStaticDataTemplate data:" + obj);
        Headers headers = new Headers.Builder().add("Content-Type", "application/json").build();
        this.packagerClient.handleUploadData(obj, getNsrTemplateUrl(id), headers);
    }

    public void downloadTemplate(final String id, final BitcodeUpdater callback) {
        // A null packagerClient turns the call into a silent no-op, and the callback is never
        // invoked.
        if (PatchProxy.applyVoidTwoRefs(id, callback, this, NsrDataManager.class, "5") || this.packagerClient == null) {
            return;
        }
        this.packagerClient.isPackagerRunning(isRunning -> NsrDataManager.this.downloadOnUiThread(id, callback, isRunning));
    }

    public String getNsrTemplateUrl(String id) {
        Object apply = PatchProxy.applyOneRefs(id, this, NsrDataManager.class, "2");
        // Example: id Feed yields
        // nsr-data?platform=android&dir=nsr/android&filename=nsrTemplateAndroidForFeed.json&id=FeedAndroid;
        // id is inserted without encoding, so it must already be safe inside a query string.
        return apply != PatchProxyResult.class ? (String) apply : "nsr-data?platform=android&dir=nsr/android&filename=nsrTemplateAndroidFor" + id + ".json&id=" + id + "Android";
    }

    public void showError(String message, Exception exception) {
        if (PatchProxy.applyVoidTwoRefs(message, exception, this, NsrDataManager.class, "3")) {
            return;
        }
        // Requires a non-null packagerClient, which this method does not check.
        this.packagerClient.showNewJavaError(message, exception);
    }

    public void uploadTemplate(final String data, final String id) {
        if (PatchProxy.applyVoidTwoRefs(data, id, this, NsrDataManager.class, "4") || this.packagerClient == null) {
            return;
        }
        // Upload follows the same order as download: running check first, then the UI thread, then
        // the guarded request.
        this.packagerClient.isPackagerRunning(isRunning -> NsrDataManager.this.uploadOnUiThread(data, id, isRunning));
    }
}
