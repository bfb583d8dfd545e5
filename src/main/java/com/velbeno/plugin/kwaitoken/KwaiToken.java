/*
 * Detects share tokens from three sources (clipboard text, QR codes scanned from recent album
 * images, and text passed in by the host app) and turns each into dialog data for the host to
 * show. Every run* entry point builds the same RxJava chain. A source observable emits a
 * CallbackResult, which hookRequest (or hookRequestOnline) passes through local checks, a start-up
 * config lookup, a regex match, a show-any server request and a dialog-model check. Each stage
 * fails by emitting the same CallbackResult as an error, with its errorCode set, so every
 * subscriber can switch on one code. Shared state lives on the singleton: mClipboardMd5 suppresses
 * re-parsing the same clipboard text, mCompositeDisposable tracks cancellable tasks, and static
 * flags limit some reports to once per process. initKwaiToken must run first, since every task
 * returns at once until it has.
 */
package com.velbeno.plugin.kwaitoken;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.logger.CommonParams;
import com.kwai.middleware.azeroth.logger.CustomEvent;
import com.kwai.middleware.azeroth.network.AzerothResponseException;
import com.kwai.middleware.azeroth.network.IApiRouter;
import com.kwai.middleware.azeroth.utils.Callback;
import com.velbeno.plugin.kwaitoken.costTimeLog.CostTimeLogHelper;
import com.velbeno.plugin.kwaitoken.model.BaseDialogInfo;
import com.velbeno.plugin.kwaitoken.model.ClipTextData;
import com.velbeno.plugin.kwaitoken.model.ReportKTInfo;
import com.velbeno.plugin.kwaitoken.model.ShowAnyResponse;
import com.velbeno.plugin.kwaitoken.model.ShowAnyTokenDialogModel;
import com.velbeno.plugin.kwaitoken.model.StartUpResponse;
import com.velbeno.plugin.kwaitoken.network.AerothApiService;
import com.velbeno.plugin.kwaitoken.service.IKsService;
import com.velbeno.plugin.kwaitoken.service.IServiceRegister;
import com.velbeno.plugin.kwaitoken.service.ITokenTaskCallback;
import com.velbeno.plugin.kwaitoken.service.ITokenTaskWithoutDialogCallback;
import com.velbeno.plugin.kwaitoken.utils.KwaiTokenUtils;
import com.velbeno.plugin.kwaitoken.utils.MD5;
import com.velbeno.plugin.kwaitoken.utils.ShareLogcat;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.TextUtils;
import com.velbeno.plugin.kwaitoken.R;

import ksservice.ConnectionWaiter;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KwaiToken implements IKwaiToken {

    /**
     * Upper bound on the wait for a usable Activity in checkAndRunClipboardTask. Ticks come every
     * 100 ms; ticks one to fifteen raise mCurrentCount from 0 to 15, and the sixteenth tick stops
     * polling, so the wait gives up after about 1.6 seconds.
     */
    private static final int MAX_COUNT = 15;
    /**
     * One shared instance, used only to turn the show-any dialog JSON into a
     * ShowAnyTokenDialogModel in checkShowAnyData.
     */
    private static final Gson GSON = new Gson();
    /**
     * Token source tag for clipboard tasks. It is passed to showDialogByApp, and checkShowAnyData
     * compares against it to decide whether the shareId block list applies.
     */
    private static final String CLIPBOARD_SOURCE = "autoDetectPasteboard";
    /**
     * Token source tag for album tasks. Like the clipboard tag, it turns on the shareId block-list
     * check in checkShowAnyData.
     */
    private static final String ALBUM_SOURCE = "autoDetectAlbum";

    /**
     * Event keys that reportLog chooses by task type. An unknown type leaves the key as an empty
     * string.
     */
    private static final String CLIPBOARD_TASK_LOG_ACTION = "CLIPBOARD_TOKEN";
    private static final String ALBUM_TASK_LOG_ACTION = "ALBUM_TOKEN";
    private static final String TOKEN_TEXT_TASK_LOG_ACTION = "TOKEN_TEXT_TOKEN";

    /**
     * Static and volatile so that the first-code-start report in reportLogIfFirstCodeStart is sent
     * at most once per process, whichever task triggers it first.
     */
    private static volatile boolean isFirstCodeStartLogReported = false;
    /**
     * Becomes true after the first show-any launch state is computed, so "firstColdLaunchToday"
     * can be sent on only the first show-any request of a process.
     */
    private static volatile boolean isShowAnyRequested = false;

    private Context mContext;
    private IServiceRegister mService;
    private IKsService mKsService;
    private KwaiTokenParams mKwaiTokenParams;
    private ClipboardTokenHelper mClipboardHelper;
    private QRCodeTokenHelper mQRCodeHelper;
    private CompositeDisposable mCompositeDisposable;
    private TokenConfig mTokenConfig;
    /**
     * MD5 of the last clipboard text that isSameClipboard let through. While it matches the
     * current clipboard, later runs fail with TYPE_SAME_CLIPBOARD. The clipboard subscribers clear
     * it after a success and after most errors, so that text can be parsed again. For the codes
     * listed in their first switch group, they keep it.
     */
    private String mClipboardMd5;

    /**
     * Poller that waits for a usable Activity before a clipboard read. It is non-null only while
     * polling, and stopCountDown resets it together with mCurrentCount.
     */
    private Disposable mCountDownDisposable;
    private int mCurrentCount = 0;

    /**
     * Lazy holder: the JVM builds INSTANCE when getInstance first touches this class, and class
     * initialization makes that creation happen once, even across threads.
     */
    public static class SingletonHolder {
        private static final KwaiToken INSTANCE = new KwaiToken();

        private SingletonHolder() {
        }
    }

    public static KwaiToken getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private KwaiToken() {
    }

    /**
     * Stores the dependencies and builds new helpers on each call, so calling it again replaces
     * the clipboard helper, the QR helper and the token config. When the params carry no
     * IKsService, the built-in KsService is used, so mKsService is non-null after this returns.
     */
    @Override
    public void initKwaiToken(@NonNull Context context, @NonNull IServiceRegister service,
                              @NonNull KwaiTokenParams kwaiTokenParams) {
        mContext = context;
        mService = service;
        mKwaiTokenParams = kwaiTokenParams;
        mClipboardHelper = new ClipboardTokenHelper(context);
        mQRCodeHelper = new QRCodeTokenHelper(context, service, kwaiTokenParams);
        mTokenConfig = new TokenConfig(context, mKwaiTokenParams.getSubBiz());
        mKsService = kwaiTokenParams.getKsService();
        if (mKsService == null) {
            mKsService = new KsService();
        }
    }

    /**
     * Checks only the three fields set by initKwaiToken. Each task entry point returns silently
     * when this is false, and no callback fires.
     */
    @Override
    public boolean isKwaiTokenInit() {
        return mContext != null && mService != null && mKwaiTokenParams != null;
    }

    /**
     * From Android 10 on, the platform lets an app read the clipboard only while it is in the
     * foreground with focus. So on SDK levels above P the read is deferred until an Activity with
     * a decor view exists. Older versions start right away on the calling thread.
     */
    @Override
    public void runClipboardTask() {
        if (!isKwaiTokenInit()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            checkAndRunClipboardTask(this::beginClipboardTask);
        } else {
            beginClipboardTask();
        }
    }

    /**
     * Same entry as runClipboardTask, but the chain uses hookRequestOnline. That variant always
     * applies the same-clipboard check and skips the app-handling and regex stages.
     */
    @Override
    public void runClipboardOnlineTask() {
        if (!isKwaiTokenInit()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            checkAndRunClipboardTask(this::beginClipboardOnLineTask);
        } else {
            beginClipboardOnLineTask();
        }
    }

    /**
     * Runs one clipboard parse. The clipboard is read and parsed on the ASYNC scheduler, and
     * results are delivered on MAIN. On success the host shows the dialog and the clipboard is
     * emptied. On failure the error code decides whether mClipboardMd5 is kept, which blocks the
     * same text next time, or cleared, which allows a retry.
     */
    private void beginClipboardTask() {
        logTaskBegin(CallbackResult.CLIPBOARD_TYPE);
        // The lambdas need effectively final holders for values found mid-chain. The defaults ""
        // and -1 are what reportLog and MD5 receive when the chain fails before the text is read.
        AtomicReference<String> copyAtomicReference = new AtomicReference<>();
        copyAtomicReference.set("");
        AtomicReference<Long> tsAtomicReference = new AtomicReference<>();
        tsAtomicReference.set(-1L);
        // Refreshes the helper's clipboard access before the read, which happens later on the
        // ASYNC scheduler.
        mClipboardHelper.updateClipboardManager();
        // subscribeOn makes the clipboard read in getClipboardTokenObservable run off the main
        // thread. The doOnNext that follows records the text and its timestamp for the success and
        // error handlers.
        Disposable disposable = getClipboardTokenObservable()
            .subscribeOn(KwaiSchedulers.ASYNC)
            .doOnNext(copyResult -> {
                ShareLogcat.i(" found clipboard:" + copyResult.tokenText);
                copyAtomicReference.set(copyResult.tokenText);
                tsAtomicReference.set(copyResult.clipboardTs);
            })
            .compose(parseTokenRequest())
            .doOnNext(dialogInfo -> {
                ShareLogcat.i(" clean clipboard");
                String copyMd5 = MD5.md5(copyAtomicReference.get());
                setPrimaryClipText("");
                if (copyMd5.equals(mClipboardMd5)) {
                    ShareLogcat.i(" clean mClipboardMd5");
                    mClipboardMd5 = "";
                } else {
                    ShareLogcat.i(" different md5 don't clean mClipboardMd5");
                }
            })
            .doOnError(this::doClipboardError)
            .observeOn(KwaiSchedulers.MAIN)
            .subscribe(dialogInfo -> {
                    mService.showDialogByApp(CallbackResult.CLIPBOARD_TYPE, CLIPBOARD_SOURCE, dialogInfo);
                    logShowDialogCostTime(CallbackResult.CLIPBOARD_TYPE);
                    mService.callbackTokenTaskResult(CallbackResult.CLIPBOARD_TYPE, CallbackResult.TYPE_SUCCESS,
                        "clipboard task success");
                    reportLog(CallbackResult.CLIPBOARD_TYPE, copyAtomicReference.get(), "SUCCESS",
                        CallbackResult.TYPE_SUCCESS,
                        "clipboard task success", tsAtomicReference.get());
                    reportLogCostTime(CallbackResult.CLIPBOARD_TYPE, null);
                },
                throwable -> {
                    // Most failures arrive as the CallbackResult itself, carrying the code set by
                    // whichever stage failed. Other throwables, such as the TimeoutException from
                    // the 5-second timeout operators, go to the else branch as
                    // TYPE_UNKNOW_EXCEPTION.
                    if (throwable instanceof CallbackResult) {
                        CallbackResult result = (CallbackResult) throwable;
                        String tokenMd5 = MD5.md5(copyAtomicReference.get());
                        ShareLogcat.e("ShareSDK_ZZ",
                            "type is" + CallbackResult.CLIPBOARD_TYPE + "code is " + result.errorCode + " msg is "
                                + result.errorMsg, throwable);
                        switch (result.errorCode) {
                            case CallbackResult.TYPE_EXCEED_MAX:
                            case CallbackResult.TYPE_SILENT_WRONG:
                            case CallbackResult.TYPE_BUSINESS_ERROR:
                            case CallbackResult.TYPE_BLACK_CLIPBOARD:
                            case CallbackResult.TYPE_ABNORMAL_CHARACTERS:
                                // mClipboardMd5 is kept, so the same content is not parsed again
                                break;
                            // kwaiUrl was filled from the show-any error response in
                            // getShowAnyObservable's onFailure, so the host gets the URL tied to
                            // the matched reason.
                            case CallbackResult.TYPE_REASON_MATCHED:
                                mService.callbackReasonResult(CallbackResult.CLIPBOARD_TYPE, result.errorCode,
                                    result.kwaiUrl);
                                break;
                            case CallbackResult.TYPE_CLIPBOARD_VERSION_TOO_LOW:
                                Toast.makeText(mContext, R.string.token_toast_version_too_low_to_display,
                                    Toast.LENGTH_SHORT).show();
                                break;
                            // The host shows the dialog from the raw text instead. The return
                            // skips callbackTokenTaskResult, reportLog and reportLogCostTime for
                            // this code, and mClipboardMd5 stays as it was.
                            case CallbackResult.TYPE_SHOW_ANY_NOT_MATCH_REGEX:
                                showDialogByText(copyAtomicReference.get(), CallbackResult.CLIPBOARD_TYPE,
                                    CLIPBOARD_SOURCE);
                                return;
                            // For any other code, a stored MD5 equal to this text is cleared so
                            // the same clipboard can be tried again. TYPE_SAME_CLIPBOARD is left
                            // out because that error exists only when the MD5 already matches:
                            // clearing it would let the very next run parse the text again.
                            default:
                                if (result.errorCode != CallbackResult.TYPE_SAME_CLIPBOARD && tokenMd5
                                    .equals(mClipboardMd5)) {
                                    mClipboardMd5 = "";
                                    ShareLogcat.i(" clean mClipboardMd5 when error");
                                }
                                break;
                        }
                        mService.callbackTokenTaskResult(CallbackResult.CLIPBOARD_TYPE, result.errorCode,
                            result.errorMsg);
                        reportLog(CallbackResult.CLIPBOARD_TYPE, copyAtomicReference.get(), "FAIL", result.errorCode,
                            result.errorMsg, tsAtomicReference.get());
                    } else {
                        if (MD5.md5(copyAtomicReference.get()).equals(mClipboardMd5)) {
                            mClipboardMd5 = "";
                            ShareLogcat.i(" clean mClipboardMd5 when error not callback result");
                        }
                        mService.callbackTokenTaskResult(CallbackResult.CLIPBOARD_TYPE,
                            CallbackResult.TYPE_UNKNOW_EXCEPTION, throwable.getMessage());
                        reportLog(CallbackResult.CLIPBOARD_TYPE, copyAtomicReference.get(), "FAIL",
                            CallbackResult.TYPE_UNKNOW_EXCEPTION, throwable.getMessage(), tsAtomicReference.get());
                    }
                    reportLogCostTime(CallbackResult.CLIPBOARD_TYPE, null);
                }
            );
        // Created lazily because cancelKwaiTokenTask disposes the container and sets it to null. A
        // disposed CompositeDisposable would dispose anything added to it at once.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Copy of beginClipboardTask that composes parseTokenOnlineRequest instead of
     * parseTokenRequest. The handlers and the clipboard clearing are the same, so a change to one
     * usually needs the same change here.
     */
    private void beginClipboardOnLineTask() {
        logTaskBegin(CallbackResult.CLIPBOARD_TYPE);
        AtomicReference<String> copyAtomicReference = new AtomicReference<>();
        copyAtomicReference.set("");
        AtomicReference<Long> tsAtomicReference = new AtomicReference<>();
        tsAtomicReference.set(-1L);
        mClipboardHelper.updateClipboardManager();
        Disposable disposable = getClipboardTokenObservable()
                .subscribeOn(KwaiSchedulers.ASYNC)
                .doOnNext(copyResult -> {
                    ShareLogcat.i("found clipboard:" + copyResult.tokenText);
                    copyAtomicReference.set(copyResult.tokenText);
                    tsAtomicReference.set(copyResult.clipboardTs);
                })
                .compose(parseTokenOnlineRequest())
                .doOnNext(dialogInfo -> {
                    ShareLogcat.i(" clean clipboard");
                    String copyMd5 = MD5.md5(copyAtomicReference.get());
                    setPrimaryClipText("");
                    // Same rule as the local clipboard task: after the clipboard is emptied, a
                    // matching stored MD5 is cleared so the same token can be copied and parsed
                    // again.
                    if (copyMd5.equals(mClipboardMd5)) {
                        ShareLogcat.i(" clean mClipboardMd5");
                        mClipboardMd5 = "";
                    } else {
                        ShareLogcat.i(" different md5 don't clean mClipboardMd5");
                    }
                })
                .doOnError(this::doClipboardError)
                .observeOn(KwaiSchedulers.MAIN)
                .subscribe(dialogInfo -> {
                            mService.showDialogByApp(CallbackResult.CLIPBOARD_TYPE, CLIPBOARD_SOURCE, dialogInfo);
                            logShowDialogCostTime(CallbackResult.CLIPBOARD_TYPE);
                            mService.callbackTokenTaskResult(CallbackResult.CLIPBOARD_TYPE, CallbackResult.TYPE_SUCCESS,
                                    "clipboard task success");
                            reportLog(CallbackResult.CLIPBOARD_TYPE, copyAtomicReference.get(), "SUCCESS",
                                    CallbackResult.TYPE_SUCCESS,
                                    "clipboard task success", tsAtomicReference.get());
                            reportLogCostTime(CallbackResult.CLIPBOARD_TYPE, null);
                        },
                        throwable -> {
                            if (throwable instanceof CallbackResult) {
                                CallbackResult result = (CallbackResult) throwable;
                                String tokenMd5 = MD5.md5(copyAtomicReference.get());
                                ShareLogcat.e("ShareSDK_ZZ",
                                        "type is" + CallbackResult.CLIPBOARD_TYPE + "code is " + result.errorCode + " msg is "
                                                + result.errorMsg, throwable);
                                switch (result.errorCode) {
                                    case CallbackResult.TYPE_EXCEED_MAX:
                                    case CallbackResult.TYPE_SILENT_WRONG:
                                    case CallbackResult.TYPE_BUSINESS_ERROR:
                                    case CallbackResult.TYPE_BLACK_CLIPBOARD:
                                    case CallbackResult.TYPE_ABNORMAL_CHARACTERS:
                                        // mClipboardMd5 is kept, so the same content is not parsed again
                                        break;
                                    case CallbackResult.TYPE_REASON_MATCHED:
                                        mService.callbackReasonResult(CallbackResult.CLIPBOARD_TYPE, result.errorCode,
                                                result.kwaiUrl);
                                        break;
                                    case CallbackResult.TYPE_CLIPBOARD_VERSION_TOO_LOW:
                                        Toast.makeText(mContext, R.string.token_toast_version_too_low_to_display,
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    case CallbackResult.TYPE_SHOW_ANY_NOT_MATCH_REGEX:
                                        showDialogByText(copyAtomicReference.get(), CallbackResult.CLIPBOARD_TYPE,
                                            CLIPBOARD_SOURCE);
                                        return;
                                    default:
                                        // Same as the local task: errors other than
                                        // TYPE_SAME_CLIPBOARD release a matching MD5 so the text
                                        // can be retried.
                                        if (result.errorCode != CallbackResult.TYPE_SAME_CLIPBOARD && tokenMd5
                                                .equals(mClipboardMd5)) {
                                            mClipboardMd5 = "";
                                            ShareLogcat.i(" clean mClipboardMd5 when error");
                                        }
                                        break;
                                }
                                mService.callbackTokenTaskResult(CallbackResult.CLIPBOARD_TYPE, result.errorCode,
                                        result.errorMsg);
                                reportLog(CallbackResult.CLIPBOARD_TYPE, copyAtomicReference.get(), "FAIL", result.errorCode,
                                        result.errorMsg, tsAtomicReference.get());
                            } else {
                                if (MD5.md5(copyAtomicReference.get()).equals(mClipboardMd5)) {
                                    mClipboardMd5 = "";
                                    ShareLogcat.i(" clean mClipboardMd5 when error not callback result");
                                }
                                mService.callbackTokenTaskResult(CallbackResult.CLIPBOARD_TYPE,
                                        CallbackResult.TYPE_UNKNOW_EXCEPTION, throwable.getMessage());
                                reportLog(CallbackResult.CLIPBOARD_TYPE, copyAtomicReference.get(), "FAIL",
                                        CallbackResult.TYPE_UNKNOW_EXCEPTION, throwable.getMessage(), tsAtomicReference.get());
                            }
                            reportLogCostTime(CallbackResult.CLIPBOARD_TYPE, null);
                        }
                );
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Album variant: getAlbumTokenObservable scans recent images for a QR code on the ASYNC
     * scheduler, and the standard hookRequest chain parses the decoded text. Unlike the clipboard
     * tasks, there is no doOnError step and no MD5 bookkeeping, because repeats are prevented by
     * the QR helper's file-name cache.
     */
    @Override
    public void runAlbumTask() {
        if (!isKwaiTokenInit()) {
            return;
        }
        logTaskBegin(CallbackResult.ALBUM_TYPE);
        AtomicReference<String> albumCopyAtomicReference = new AtomicReference<>();
        albumCopyAtomicReference.set("");
        Disposable disposable = getAlbumTokenObservable()
            .subscribeOn(KwaiSchedulers.ASYNC)
            .doOnNext(copyResult -> albumCopyAtomicReference.set(copyResult.tokenText))
            .compose(parseTokenRequest())
            .observeOn(KwaiSchedulers.MAIN)
            .subscribe(dialogInfo -> {
                    mService.showDialogByApp(CallbackResult.ALBUM_TYPE, ALBUM_SOURCE, dialogInfo);
                    logShowDialogCostTime(CallbackResult.ALBUM_TYPE);
                    mService.callbackTokenTaskResult(CallbackResult.ALBUM_TYPE, CallbackResult.TYPE_SUCCESS,
                        "album task success");
                    reportLog(CallbackResult.ALBUM_TYPE, albumCopyAtomicReference.get(), "SUCCESS",
                        CallbackResult.TYPE_SUCCESS, "album task success");
                    reportLogCostTime(CallbackResult.ALBUM_TYPE, null);
                },
                throwable -> {
                    if (throwable instanceof CallbackResult) {
                        CallbackResult result = (CallbackResult) throwable;
                        ShareLogcat.e("ShareSDK_ZZ",
                            "type is" + CallbackResult.ALBUM_TYPE + "code is " + result.errorCode + " msg is "
                                + result.errorMsg, throwable);
                        switch (result.errorCode) {
                            case CallbackResult.TYPE_REASON_MATCHED:
                                mService.callbackReasonResult(CallbackResult.ALBUM_TYPE, result.errorCode,
                                    result.kwaiUrl);
                                break;
                            case CallbackResult.TYPE_CLIPBOARD_VERSION_TOO_LOW:
                                Toast.makeText(mContext, R.string.token_toast_version_too_low_to_display,
                                    Toast.LENGTH_SHORT).show();
                                break;
                            // The album task gives the decoded text to the host and returns, so
                            // for this code nothing is reported through callbackTokenTaskResult,
                            // reportLog or the cost-time log.
                            case CallbackResult.TYPE_SHOW_ANY_NOT_MATCH_REGEX:
                                showDialogByText(albumCopyAtomicReference.get(), CallbackResult.ALBUM_TYPE,
                                    ALBUM_SOURCE);
                                return;
                            default:
                                break;
                        }
                        mService.callbackTokenTaskResult(CallbackResult.ALBUM_TYPE, result.errorCode, result.errorMsg);
                        reportLog(CallbackResult.ALBUM_TYPE, albumCopyAtomicReference.get(), "FAIL", result.errorCode,
                            result.errorMsg);
                    } else {
                        mService.callbackTokenTaskResult(CallbackResult.ALBUM_TYPE,
                            CallbackResult.TYPE_UNKNOW_EXCEPTION,
                            throwable.getMessage());
                        reportLog(CallbackResult.ALBUM_TYPE, albumCopyAtomicReference.get(), "FAIL",
                            CallbackResult.TYPE_UNKNOW_EXCEPTION, throwable.getMessage());
                    }
                    reportLogCostTime(CallbackResult.ALBUM_TYPE, null);
                }
            );
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Parses caller-supplied text and never calls showDialogByApp. The caller gets the parsed
     * dialog's mKwaiUrl through the callback instead, or null on failure. needPrepare is fixed to
     * false, so the given token is used as is.
     */
    @Override
    public void runTokenTextWithoutDialogTask(@Nullable String token, @NonNull String tokenSource, boolean canDisposed,
                                              @Nullable ITokenTaskWithoutDialogCallback callback) {
        if (!isKwaiTokenInit()) {
            return;
        }
        logTaskBegin(CallbackResult.TOKEN_TEXT_TYPE);
        AtomicReference<String> albumCopyAtomicReference = new AtomicReference<>();
        albumCopyAtomicReference.set("");
        Disposable disposable = getTokenTextObservable(token, tokenSource, false)
            .subscribeOn(KwaiSchedulers.ASYNC)
            .doOnNext(copyResult -> albumCopyAtomicReference.set(copyResult.tokenText))
            .compose(parseTokenRequest())
            .observeOn(KwaiSchedulers.MAIN)
            .subscribe(dialogInfo -> {
                    // The dialog is not shown here, yet the show-dialog timestamp is still
                    // recorded, so the cost-time report ends at the moment the result is
                    // delivered.
                    logShowDialogCostTime(CallbackResult.TOKEN_TEXT_TYPE);
                    mService.callbackTokenTaskResult(CallbackResult.TOKEN_TEXT_TYPE, CallbackResult.TYPE_SUCCESS,
                        "token text task success");
                    if (callback != null) {
                        callback.callbackResult(albumCopyAtomicReference.get(), tokenSource, dialogInfo.mKwaiUrl,
                            CallbackResult.TYPE_SUCCESS, "token text task success");
                    }
                    reportLog(CallbackResult.TOKEN_TEXT_TYPE, albumCopyAtomicReference.get(), "SUCCESS",
                        CallbackResult.TYPE_SUCCESS,
                        "token text task success");
                    reportLogCostTime(CallbackResult.TOKEN_TEXT_TYPE, tokenSource);
                },
                throwable -> {
                    if (throwable instanceof CallbackResult) {
                        CallbackResult result = (CallbackResult) throwable;
                        ShareLogcat.e("ShareSDK_ZZ",
                            "type is" + CallbackResult.TOKEN_TEXT_TYPE + "code is " + result.errorCode + " msg is "
                                + result.errorMsg, throwable);
                        mService.callbackTokenTaskResult(CallbackResult.TOKEN_TEXT_TYPE, result.errorCode,
                            result.errorMsg);
                        if (callback != null) {
                            callback.callbackResult(albumCopyAtomicReference.get(), tokenSource, null, result.errorCode,
                                result.errorMsg);
                        }
                        reportLog(CallbackResult.TOKEN_TEXT_TYPE, albumCopyAtomicReference.get(), "FAIL",
                            result.errorCode, result.errorMsg);
                    } else {
                        mService.callbackTokenTaskResult(CallbackResult.TOKEN_TEXT_TYPE,
                            CallbackResult.TYPE_UNKNOW_EXCEPTION, throwable.getMessage());
                        if (callback != null) {
                            callback.callbackResult(albumCopyAtomicReference.get(), tokenSource, null,
                                CallbackResult.TYPE_UNKNOW_EXCEPTION, throwable.getMessage());
                        }
                        reportLog(CallbackResult.TOKEN_TEXT_TYPE, albumCopyAtomicReference.get(), "FAIL",
                            CallbackResult.TYPE_UNKNOW_EXCEPTION, throwable.getMessage());
                    }
                    reportLogCostTime(CallbackResult.TOKEN_TEXT_TYPE, tokenSource);
                }
            );
        // When canDisposed is false the subscription is not tracked, so cancelKwaiTokenTask cannot
        // stop it and it runs to completion.
        if (canDisposed) {
            if (mCompositeDisposable == null) {
                mCompositeDisposable = new CompositeDisposable();
            }
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * Text-token task that shows the dialog through the host. With needPrepare set, the token
     * argument is ignored and the text comes from mService.prepareTokenTask on the ASYNC thread.
     * canDisposed controls whether cancelKwaiTokenTask can stop the task.
     */
    @Override
    public void runTokenTextTask(@Nullable String token, @NonNull String tokenSource, boolean needPrepare,
                                 boolean canDisposed, @Nullable ITokenTaskCallback callback) {
        if (!isKwaiTokenInit()) {
            return;
        }
        logTaskBegin(CallbackResult.TOKEN_TEXT_TYPE);
        AtomicReference<String> albumCopyAtomicReference = new AtomicReference<>();
        albumCopyAtomicReference.set("");
        Disposable disposable = getTokenTextObservable(token, tokenSource, needPrepare)
            .subscribeOn(KwaiSchedulers.ASYNC)
            .doOnNext(copyResult -> albumCopyAtomicReference.set(copyResult.tokenText))
            .compose(parseTokenRequest())
            .observeOn(KwaiSchedulers.MAIN)
            .subscribe(dialogInfo -> {
                    // Dialog display comes before the result callbacks, the same order as the
                    // other task types.
                    mService.showDialogByApp(CallbackResult.TOKEN_TEXT_TYPE, tokenSource, dialogInfo);
                    logShowDialogCostTime(CallbackResult.TOKEN_TEXT_TYPE);
                    mService.callbackTokenTaskResult(CallbackResult.TOKEN_TEXT_TYPE, CallbackResult.TYPE_SUCCESS,
                        "token text task success");
                    if (callback != null) {
                        callback.callbackResult(albumCopyAtomicReference.get(), tokenSource, CallbackResult.TYPE_SUCCESS,
                            "token text task success");
                    }
                    reportLog(CallbackResult.TOKEN_TEXT_TYPE, albumCopyAtomicReference.get(), "SUCCESS",
                        CallbackResult.TYPE_SUCCESS,
                        "token text task success");
                    reportLogCostTime(CallbackResult.TOKEN_TEXT_TYPE, tokenSource);
                },
                throwable -> {
                    if (throwable instanceof CallbackResult) {
                        CallbackResult result = (CallbackResult) throwable;
                        ShareLogcat.e("ShareSDK_ZZ",
                            "type is" + CallbackResult.TOKEN_TEXT_TYPE + "code is " + result.errorCode + " msg is "
                                + result.errorMsg, throwable);
                        mService.callbackTokenTaskResult(CallbackResult.TOKEN_TEXT_TYPE, result.errorCode,
                            result.errorMsg);
                        if (callback != null) {
                            callback.callbackResult(albumCopyAtomicReference.get(), tokenSource, result.errorCode,
                                result.errorMsg);
                        }
                        reportLog(CallbackResult.TOKEN_TEXT_TYPE, albumCopyAtomicReference.get(), "FAIL",
                            result.errorCode, result.errorMsg);
                    } else {
                        mService.callbackTokenTaskResult(CallbackResult.TOKEN_TEXT_TYPE,
                            CallbackResult.TYPE_UNKNOW_EXCEPTION, throwable.getMessage());
                        if (callback != null) {
                            callback.callbackResult(albumCopyAtomicReference.get(), tokenSource,
                                CallbackResult.TYPE_UNKNOW_EXCEPTION, throwable.getMessage());
                        }
                        reportLog(CallbackResult.TOKEN_TEXT_TYPE, albumCopyAtomicReference.get(), "FAIL",
                            CallbackResult.TYPE_UNKNOW_EXCEPTION, throwable.getMessage());
                    }
                    reportLogCostTime(CallbackResult.TOKEN_TEXT_TYPE, tokenSource);
                }
            );
        if (canDisposed) {
            if (mCompositeDisposable == null) {
                mCompositeDisposable = new CompositeDisposable();
            }
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * Asks TokenConfig to fetch fresh config. It does nothing before initKwaiToken, while
     * mTokenConfig is still null.
     */
    @Override
    public void updateTokenMatchRegex() {
        if (mTokenConfig != null) {
            mTokenConfig.requestTokenConfig();
        }
    }

    /**
     * Adds a file name to the QR helper's cache. getAlbumTokenObservable skips cached names, so
     * the image is not scanned again. Empty names are ignored.
     */
    @Override
    public void addAlbumFileNameInCatched(String fileName) {
        if (mQRCodeHelper != null && !TextUtils.isEmpty(fileName)) {
            mQRCodeHelper.recordQRCodeInCatch(fileName);
        }
    }

    /**
     * Disposes every tracked task and drops the container, so the next task starts a new one.
     * Tasks started with canDisposed=false and the Activity poller are not affected.
     */
    @Override
    public void cancelKwaiTokenTask() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mCompositeDisposable = null;
    }

    /**
     * Returns false before init, when there is no helper. Otherwise it returns whatever the helper
     * reports.
     */
    @Override
    public boolean setPrimaryClipText(CharSequence text) {
        return mClipboardHelper != null && mClipboardHelper.setPrimaryClipText(text);
    }

    @Override
    public CharSequence getPrimaryClipText() {
        // Reads through the helper with false as the flag, while the clipboard task reads with
        // true. Returns null before init.
        return mClipboardHelper != null ? mClipboardHelper.getPrimaryClipData(false).getText() : null;
    }

    @Override
    public KwaiTokenParams getKwaiTokenParams() {
        return mKwaiTokenParams;
    }

    @Override
    public boolean isClipboardContentCopiedByUser(CharSequence text) {
        return mClipboardHelper != null && mClipboardHelper.isClipboardContentCopiedByUser(text);
    }

    @Override
    public boolean isTokenMatchRegex(String token) {
        // Uses the regex from TokenConfig, not the start-up config that matchTokenRegex uses.
        // Returns false before init.
        return mTokenConfig != null && isMatched(mTokenConfig.getTokenConfigRegex(), token);
    }

    /**
     * An empty token or regex always gives false. The pattern is compiled on every call, and
     * find() succeeds on a match anywhere in the token. For example, the regex "ab" finds a match
     * in "xxabyy", so the whole string need not match. The log line records whether this ran on
     * the main thread and how long it took.
     */
    private boolean isMatched(String regex, @Nullable CharSequence token) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(regex)) {
            return false;
        }
        long start = System.currentTimeMillis();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(token);
        boolean find = matcher.find();
        ShareLogcat.i("ShareSDK_ZZ",
            "isMatched mainTread:" + (Looper.myLooper() == Looper.getMainLooper()) +
                "  isTokenMatchRegex duration: " + (System.currentTimeMillis() - start));
        return find;
    }

    /**
     * Records an outcome the caller supplies for a token type and source. Success is reported as
     * TYPE_SUCCESS, and failure as TYPE_SERVER_PARSE_SUCCESS, with the given text as the token. In
     * both cases the cost-time log for that type is sent.
     */
    @Override
    public void reportLogByTextResult(int tokenType, String tokenSource, boolean result, @Nullable String tokenText) {
        if (result) {
            logShowDialogCostTime(tokenType);
            mService.callbackTokenTaskResult(tokenType, CallbackResult.TYPE_SUCCESS,
                "token task success bytext");
            reportLog(tokenType, tokenText, "SUCCESS",
                CallbackResult.TYPE_SUCCESS, "token task success bytext");
        } else {
            mService.callbackTokenTaskResult(tokenType, CallbackResult.TYPE_SERVER_PARSE_SUCCESS,
                "token task failed bytext");
            reportLog(tokenType, tokenText, "FAIL",
                CallbackResult.TYPE_SERVER_PARSE_SUCCESS, "token task failed bytext");
        }
        reportLogCostTime(tokenType, tokenSource);
    }

    /**
     * Runs the clipboard task as soon as the current Activity has a live window. Posting to the
     * decor view puts the runnable on the main thread's queue. With no usable Activity, it polls
     * every 100 ms for up to MAX_COUNT increments and then gives up silently.
     */
    private void checkAndRunClipboardTask(Runnable runnable) {
        Activity activity = mService.getCurrentActivity();
        if (checkActivityCondition(activity)) {
            activity.getWindow().getDecorView().post(runnable);
        } else {
            // Stops any earlier poller first, so two pollers cannot both post the runnable and
            // mCurrentCount starts from 0.
            stopCountDown();
            mCountDownDisposable = Observable
                .interval(100, 100, TimeUnit.MILLISECONDS)
                .observeOn(KwaiSchedulers.MAIN)
                .subscribe(aLong -> {
                    Activity newActivity = mService.getCurrentActivity();
                    if (checkActivityCondition(newActivity)) {
                        // Posts the task once and then stops polling, so a later tick cannot start
                        // it again.
                        newActivity.getWindow().getDecorView().post(runnable);
                        stopCountDown();
                    } else if (mCurrentCount < MAX_COUNT) {
                        mCurrentCount++;
                    } else {
                        stopCountDown();
                    }
                }, throwable -> stopCountDown());
        }
    }

    /**
     * Resets the counter only when a live poller exists. With no poller, mCurrentCount keeps its
     * value, though stopCountDown always runs before a new poller starts.
     */
    private void stopCountDown() {
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCurrentCount = 0;
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    /**
     * A finishing or destroyed Activity would post the read into a window that is going away, so
     * both are rejected, as is a missing window or decor view.
     */
    private boolean checkActivityCondition(Activity activity) {
        return activity != null && !activity.isFinishing()
            && !activity.isDestroyed()
            && activity.getWindow() != null
            && activity.getWindow().getDecorView() != null;
    }

    /**
     * Source for text tokens, run on the ASYNC scheduler. It fails with TYPE_DISABLED_TASK when
     * the host disables this source, and with TYPE_TOKEN_TEXT_EMPTY when the text, after the
     * optional prepare step, is null or empty. Otherwise it emits one CallbackResult with
     * result=true and the text.
     */
    private Observable<CallbackResult> getTokenTextObservable(@Nullable String token, String tokenSource,
                                                              boolean needPrepare) {
        return Observable.create(emitter -> {
            CallbackResult result = new CallbackResult(CallbackResult.TOKEN_TEXT_TYPE);
            result.tokenSource = tokenSource;
            if (!mService.isRunTokenTask(CallbackResult.TOKEN_TEXT_TYPE, tokenSource)) {
                result.setCallbackResult(false, "", CallbackResult.TYPE_DISABLED_TASK,
                    "token text task is disabled, tokenSource is " + tokenSource);
                if (!emitter.isDisposed()) {
                    emitter.onError(result);
                }
                return;
            }
            String requestToken = token;
            if (needPrepare) {
                requestToken = mService.prepareTokenTask(CallbackResult.TOKEN_TEXT_TYPE, tokenSource);
            }
            if (TextUtils.isEmpty(requestToken)) {
                result.setCallbackResult(false, "", CallbackResult.TYPE_TOKEN_TEXT_EMPTY, "token text is empty");
                if (!emitter.isDisposed()) {
                    emitter.onError(result);
                }
                return;
            }
            // The emitter may already be disposed after the host calls above, so onNext is skipped
            // for a cancelled task.
            if (emitter.isDisposed()) {
                return;
            }
            result.result = true;
            result.tokenText = requestToken;
            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    /**
     * Album source, run on the ASYNC scheduler. The checks run in order: task enabled, storage
     * permission, any candidate images, any images not yet cached, QR scanner ready. Each check
     * failure emits its own code. Only then are the images scanned, and the first decoded result
     * wins.
     */
    private Observable<CallbackResult> getAlbumTokenObservable() {
        return Observable.create(emitter -> {
            CallbackResult result = new CallbackResult(CallbackResult.ALBUM_TYPE);
            result.tokenSource = ALBUM_SOURCE;
            if (!mService.isRunTokenTask(CallbackResult.ALBUM_TYPE, null)) {
                result.setCallbackResult(false, "", CallbackResult.TYPE_DISABLED_TASK, "album task is disabled");
                if (!emitter.isDisposed()) {
                    emitter.onError(result);
                }
                return;
            }
            // The return value is ignored here, unlike in the text task. The call only lets the
            // host prepare before the album is read.
            mService.prepareTokenTask(CallbackResult.ALBUM_TYPE, null);
            if (!mQRCodeHelper.checkAlbumPermission()) {
                result.setCallbackResult(false, "", CallbackResult.TYPE_ALBUM_PERMISSION, "no storage permission");
                if (!emitter.isDisposed()) {
                    emitter.onError(result);
                }
                return;
            }
            // Timestamps for reading the album list go into the album cost-time record that
            // logTaskBegin cleared.
            CostTimeLogHelper.getAlbumCostTime().mReadAlbumBegin = System.currentTimeMillis();
            List<String> fileList = mQRCodeHelper.chooseImageList();
            CostTimeLogHelper.getAlbumCostTime().mReadAlbumEnd = System.currentTimeMillis();
            if (CollectionUtils.isEmpty(fileList)) {
                result.setCallbackResult(false, "", CallbackResult.TYPE_ALBUM_IMAGES_EMPTY, "no matched images");
                if (!emitter.isDisposed()) {
                    emitter.onError(result);
                }
                return;
            }
            // Drops images whose file names are already cached. If every image is cached, the task
            // fails with TYPE_ALL_IN_CATCH instead of scanning again.
            List<String> needScanList = new ArrayList<>();
            for (String file : fileList) {
                File tempFile = new File(file);
                if (!mQRCodeHelper.hasQRCodeInCatch(tempFile.getName())) {
                    needScanList.add(file);
                }
            }
            if (CollectionUtils.isEmpty(needScanList)) {
                result.setCallbackResult(false, "", CallbackResult.TYPE_ALL_IN_CATCH, "all images in catch");
                if (!emitter.isDisposed()) {
                    emitter.onError(result);
                }
                return;
            }
            if (!mService.isQrCodeReadyAndNotTry()) {
                result.setCallbackResult(false, "", CallbackResult.TYPE_QRCODE_NOT_READY, "qrCode not ready");
                if (!emitter.isDisposed()) {
                    emitter.onError(result);
                }
                return;
            }
            // The names are recorded before the scan, so these images are skipped next time even
            // when no QR code is found in them.
            List<String> fullCatchFileNameList = new ArrayList<>();
            for (String file : needScanList) {
                File tempFile = new File(file);
                fullCatchFileNameList.add(tempFile.getName());
            }
            mQRCodeHelper.recodeImagePathList(fullCatchFileNameList);
            CostTimeLogHelper.getAlbumCostTime().mAlbumScanBegin = System.currentTimeMillis();
            List<String> resultList = mQRCodeHelper.getScanQRCodeResult(needScanList);
            CostTimeLogHelper.getAlbumCostTime().mAlbumScanEnd = System.currentTimeMillis();
            // The scan result must hold at least two entries: the decoded text first, then the
            // image path. For example, one entry fails with TYPE_NO_QR_CODE, the same as an empty
            // list.
            if (resultList.isEmpty() || (resultList.size() < 2)) {
                result.setCallbackResult(false, "", CallbackResult.TYPE_NO_QR_CODE, "no found qrcode in images");
                if (!emitter.isDisposed()) {
                    emitter.onError(result);
                }
                return;
            }
            if (emitter.isDisposed()) {
                return;
            }
            result.result = true;
            result.tokenText = resultList.get(0);
            // the second entry holds the path of the scanned image
            result.imagePath = resultList.get(1);
            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    /**
     * Clipboard source, run on the ASYNC scheduler. It checks that the task is enabled, reads the
     * text and its timestamp, and rejects empty text, text longer than the configured maximum, and
     * text this helper reports as copied by the user. It emits one CallbackResult that carries the
     * text and the timestamp.
     */
    private Observable<CallbackResult> getClipboardTokenObservable() {
        return Observable.create(emitter -> {
            CharSequence clipboardToken = null;
            long clipTimeStamp = -1L;
            CallbackResult result = new CallbackResult(CallbackResult.CLIPBOARD_TYPE);
            result.tokenSource = CLIPBOARD_SOURCE;
            if (!mService.isRunTokenTask(CallbackResult.CLIPBOARD_TYPE, null)) {
                result.setCallbackResult(false, "", CallbackResult.TYPE_DISABLED_TASK, "clipboard task is disabled");
                if (!emitter.isDisposed()) {
                    emitter.onError(result);
                }
                return;
            }
            mService.prepareTokenTask(CallbackResult.CLIPBOARD_TYPE, null);
            CostTimeLogHelper.getClipboardCostTime().mReadClipboardBegin = System.currentTimeMillis();
            // Without a helper the token stays null, so the empty check below fails with
            // TYPE_CLIPBOARD_EMPTY.
            if (mClipboardHelper != null) {
                ClipTextData clipTextData = mClipboardHelper.getPrimaryClipData(true);
                clipboardToken = clipTextData.getText();
                clipTimeStamp = clipTextData.getTimeStamp();
            }
            CostTimeLogHelper.getClipboardCostTime().mReadClipboardEnd = System.currentTimeMillis();
            if (TextUtils.isEmpty(clipboardToken)) {
                result.setCallbackResult(false, "", CallbackResult.TYPE_CLIPBOARD_EMPTY, "clipboard token is empty");
                if (!emitter.isDisposed()) {
                    emitter.onError(result);
                }
                return;
            }
            // The host receives any non-empty clipboard content, even content that the checks
            // below then reject.
            mService.callbackClipboardContent(clipboardToken.toString());
            // Length check against the params limit, before any network call. For example, with a
            // limit of 100, a 120-character clipboard fails with TYPE_TOKEN_EXCEED_MAX and keeps
            // the text in the result.
            if (clipboardToken.length() > mKwaiTokenParams.getShareTokenMaxLength()) {
                result.setCallbackResult(false, clipboardToken.toString(), CallbackResult.TYPE_TOKEN_EXCEED_MAX,
                    "clipboard token length more than limit");
                if (!emitter.isDisposed()) {
                    emitter.onError(result);
                }
                return;
            }
            // When the params say to ignore text that the user copied, such text is wiped from the
            // clipboard and the task fails with TYPE_TOKEN_COPIED_BY_USER.
            if (mKwaiTokenParams.isIgnoreClipboardContentCopiedByUser() && mClipboardHelper
                .isClipboardContentCopiedByUser(clipboardToken)) {
                setPrimaryClipText("");
                result.setCallbackResult(false, clipboardToken.toString(), CallbackResult.TYPE_TOKEN_COPIED_BY_USER,
                    "clipboard token set by self and ignore");
                if (!emitter.isDisposed()) {
                    emitter.onError(result);
                }
                return;
            }
            if (emitter.isDisposed()) {
                return;
            }
            result.result = true;
            result.tokenText = clipboardToken.toString();
            // The clipboard timestamp travels with the result to the show-any request and the
            // clipboard event log.
            result.clipboardTs = clipTimeStamp;
            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    @NonNull
    private ObservableTransformer<CallbackResult, BaseDialogInfo> parseTokenRequest() {
        // Method references make hookRequest and hookRequestOnline usable with compose().
        return this::hookRequest;
    }

    @NonNull
    private ObservableTransformer<CallbackResult, BaseDialogInfo> parseTokenOnlineRequest() {
        return this::hookRequestOnline;
    }

    /**
     * Empties the clipboard for three codes: a blocked shareId, text that the server rejected
     * against its regex, and text the app handled itself. That stops the same token from starting
     * the flow on the next read. Every error is logged.
     */
    private void doClipboardError(Throwable throwable) {
        if (throwable instanceof CallbackResult) {
            CallbackResult result = (CallbackResult) throwable;
            switch (result.errorCode) {
                case CallbackResult.TYPE_IN_SHAREID_BLOCKLIST: // shareId在屏蔽列表中
                case CallbackResult.TYPE_SHOW_ANY_NOT_MATCH_REGEX:
                case CallbackResult.TYPE_TOKEN_HANDLE_BY_APP: // token被app处理
                    setPrimaryClipText("");
                    ShareLogcat.i(" clean clipboard by " + result.errorCode);
                    break;
                default:
                    break;
            }
        }
        ShareLogcat.e("ShareSDK_ZZ", "doClipboardError ", throwable);
    }

    /**
     * Local parse chain. Each flatMap stage either passes the same CallbackResult on or fails with
     * it, and the order matters. The same-clipboard check must run before the network calls, and
     * the start-up config must load before matchTokenRegex, which reads result.mConfig. The
     * show-any response becomes a dialog model, which is finally converted to BaseDialogInfo.
     */
    @NonNull
    public Observable<BaseDialogInfo> hookRequest(@NonNull Observable<CallbackResult> source) {
        return source.observeOn(KwaiSchedulers.ASYNC)
            .flatMap(this::isSameClipboardForLocal)
            .flatMap(this::handelTokenByApp)
            .flatMap(this::getStartUpObservable)
            .flatMap(this::matchTokenRegex)
            .flatMap(this::getShowAnyObservable)
            .flatMap(this::checkShowAnyData)
            .map(KwaiTokenUtils::convertDialogInfoModel);
    }

    /**
     * Online variant: it always runs isSameClipboard, with no block setting and no type check, and
     * it skips handelTokenByApp and matchTokenRegex. The token therefore goes to show-any without
     * a local regex match.
     */
    @NonNull
    public Observable<BaseDialogInfo> hookRequestOnline(@NonNull Observable<CallbackResult> source) {
        return source.observeOn(KwaiSchedulers.ASYNC)
            .flatMap(this::isSameClipboard)
            .flatMap(this::getStartUpObservable)
            .flatMap(this::getShowAnyObservable)
            .flatMap(this::checkShowAnyData)
            .map(KwaiTokenUtils::convertDialogInfoModel);
    }

    /**
     * Applies the same-clipboard check only to clipboard results, and only when the service
     * enables blocking. Other results pass through unchanged on a fresh observable.
     */
    private Observable<CallbackResult> isSameClipboardForLocal(CallbackResult result) {
        Observable<CallbackResult> observable;
        if (result != null && result.mType == CallbackResult.CLIPBOARD_TYPE && isSameClipboardBlock()) {
            ShareLogcat.i("isSameClipboardBlock true");
            observable = isSameClipboard(result);
        } else {
            ShareLogcat.i("isSameClipboardBlock false");
            if (result != null) {
                ShareLogcat.i("isSameClipboardBlock type " + result.mType);
            }
            observable = Observable.create(emitter -> {
                if (emitter.isDisposed()) {
                    return;
                }
                ShareLogcat.i("isSameClipboardBlock false next");
                emitter.onNext(result);
                emitter.onComplete();
            });
        }
        return observable;
    }

    // 直解处理同一剪贴板
    private Observable<CallbackResult> isSameClipboard(CallbackResult result) {
        // Emits TYPE_SAME_CLIPBOARD when the text's MD5 equals mClipboardMd5, and otherwise stores
        // the new MD5 and passes the result on. For example, "abc" passes and stores its MD5. If
        // parsing then fails with TYPE_EXCEED_MAX, the MD5 is kept, so the next run on "abc" stops
        // here.
        return Observable.create(emitter -> {
            if (emitter.isDisposed()) {
                return;
            }
            String tokenMd5 = MD5.md5(result.tokenText);
            if (tokenMd5.equals(mClipboardMd5)) {
                ShareLogcat.i("is same clipboard call md5 matched" + " md5:" + tokenMd5 + " token:" + result.tokenText);
                result.setCallbackResult(false, result.tokenText,
                    CallbackResult.TYPE_SAME_CLIPBOARD,
                    "clipboard is same");
                emitter.onError(result);
            } else {
                ShareLogcat.i("is same clipboard call md5 not match" + " md5:" + mClipboardMd5 + "new md5 is:"
                    + tokenMd5 + " token:" + result.tokenText);
                mClipboardMd5 = tokenMd5;
                emitter.onNext(result);
                emitter.onComplete();
            }

        });
    }

    /**
     * Defaults to true, meaning blocking is on, when no service is set.
     */
    public boolean isSameClipboardBlock() {
        if (mKsService != null) {
            return mKsService.isSameClipboardBlock();
        }
        return true;
    }

    /**
     * Lets the host claim the token. A claimed token fails with TYPE_TOKEN_HANDLE_BY_APP, which
     * doClipboardError treats as a reason to empty the clipboard.
     */
    private Observable<CallbackResult> handelTokenByApp(CallbackResult result) {
        return Observable.create(emitter -> {
            if (emitter.isDisposed()) {
                return;
            }
            if (mKsService.isHandleTokenByApp(result.mType, result.tokenText, result.tokenSource)) {
                result.setCallbackResult(false, result.tokenText,
                    CallbackResult.TYPE_TOKEN_HANDLE_BY_APP,
                    "App handle token by self");
                emitter.onError(result);
            } else {
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
    }

    /**
     * Gives the result a start-up config. The cached config is used when its regex is non-empty
     * and either realtime config is off or the cache was saved less than 30 seconds ago. For
     * example, with realtime on, a cache saved 20 s ago is used, while one saved 40 s ago triggers
     * a request. A failed request falls back to any cache that has a regex.
     */
    private Observable<CallbackResult> getStartUpObservable(CallbackResult result) {
        // Stamps the stage start when the item reaches this flatMap. Each callback below stamps
        // the end, including failures.
        logStartUpCostTime(result.mType, true);
        return Observable.<CallbackResult>create(emitter -> {
            if (!TextUtils.isEmpty(mTokenConfig.getStartUpConfig().mShareTokenRegex) &&
                (!mKwaiTokenParams.isUseRealtimeTokenConfig() ||
                    (System.currentTimeMillis() - mTokenConfig
                        .getStartUpConfig().mSaveTimeStamp < 30000L))) {
                result.mConfig = mTokenConfig.getStartUpConfig();
                // When not in realtime mode, the cache is used right away and a refresh is started
                // for later runs.
                if (!mKwaiTokenParams.isUseRealtimeTokenConfig()) {
                    mTokenConfig.requestTokenConfig();
                }
                logStartUpCostTime(result.mType, false);
                if (!emitter.isDisposed()) {
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            } else {
                AerothApiService.sendStartUpRequest(new Callback<StartUpResponse>() {
                    @Override
                    public void onSuccess(StartUpResponse startUpResponse) {
                        logStartUpCostTime(result.mType, false);
                        if (emitter.isDisposed()) {
                            return;
                        }
                        if (startUpResponse != null && startUpResponse.mConfig != null) {
                            // A successful response is saved as the new cache before it is used,
                            // so the next run within 30 seconds can skip the request.
                            mTokenConfig.saveStartUpConfig(startUpResponse.mConfig);
                            result.mConfig = startUpResponse.mConfig;
                            emitter.onNext(result);
                            emitter.onComplete();
                        } else {
                            result.setCallbackResult(false, result.tokenText, CallbackResult.TYPE_START_UP_RESPONSE_NULL,
                                "StartUpResponse data null");
                            emitter.onError(result);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        logStartUpCostTime(result.mType, false);
                        if (emitter.isDisposed()) {
                            return;
                        }
                        if (!TextUtils.isEmpty(mTokenConfig.getStartUpConfig().mShareTokenRegex)) {
                            result.mConfig = mTokenConfig.getStartUpConfig();
                            emitter.onNext(result);
                            emitter.onComplete();
                        } else {
                            // A server error keeps the server's code and message, so subscribers
                            // can match server codes such as TYPE_BUSINESS_ERROR. Other failures
                            // become TYPE_START_UP_RESPONSE_ERROR.
                            if (e instanceof AzerothResponseException) {
                                AzerothResponseException exception = (AzerothResponseException) e;
                                result.errorCode = exception.mErrorCode;
                                result.errorMsg = exception.mErrorMessage;
                            } else {
                                result.errorCode = CallbackResult.TYPE_START_UP_RESPONSE_ERROR;
                                result.errorMsg = "StartUpResponse response wrong";
                            }
                            result.setCallbackResult(false, result.tokenText, result.errorCode, result.errorMsg);
                            emitter.onError(result);
                        }
                    }
                }, mKwaiTokenParams.getSubBiz(), "1.14.0.4");
            }
        }).timeout(5, TimeUnit.SECONDS);
    }

    /**
     * Local gate before the show-any request. The token must come from a successful source, have a
     * config, stay within mTokenMaxLength when that limit is positive, and contain a match for the
     * config's regex. Any miss gives TYPE_NOT_MATCH_REGEX. For example, with a limit of 100, a
     * 150-character token fails even if the regex would match.
     */
    private Observable<CallbackResult> matchTokenRegex(CallbackResult result) {
        return Observable.<CallbackResult>create(emitter -> {
            boolean matchLength = true;
            if (!TextUtils.isEmpty(result.tokenText) && result.mConfig != null && result.mConfig.mTokenMaxLength > 0
                && result.tokenText.length() > result.mConfig.mTokenMaxLength) {
                //参数有效，且解析口令长度大于上限
                matchLength = false;
            }
            if (emitter.isDisposed()) {
                return;
            }
            if (!result.result || (result.mConfig == null) ||
                !matchLength || !isMatched(result.mConfig.mShareTokenRegex, result.tokenText)) {
                result.setCallbackResult(false, result.tokenText,
                    CallbackResult.TYPE_NOT_MATCH_REGEX,
                    "token not match regex");
                emitter.onError(result);
            } else {
                // Only clipboard tokens are announced to the service as holding a token, and only
                // after the local match has passed.
                if (result.mType == CallbackResult.CLIPBOARD_TYPE) {
                    mKsService.callBackHasTokenInClipboard(result.tokenText);
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).timeout(5, TimeUnit.SECONDS);
    }

    /**
     * Writes the start-up stage begin or end time into the cost-time record for the task type.
     * Unknown types are ignored.
     */
    private void logStartUpCostTime(int type, boolean isStart) {
        if (type == CallbackResult.CLIPBOARD_TYPE) {
            if (isStart) {
                CostTimeLogHelper.getClipboardCostTime().mStartUpBegin = System.currentTimeMillis();
            } else {
                CostTimeLogHelper.getClipboardCostTime().mStartUpEnd = System.currentTimeMillis();
            }
        } else if (type == CallbackResult.ALBUM_TYPE) {
            if (isStart) {
                CostTimeLogHelper.getAlbumCostTime().mStartUpBegin = System.currentTimeMillis();
            } else {
                CostTimeLogHelper.getAlbumCostTime().mStartUpEnd = System.currentTimeMillis();
            }
        } else if (type == CallbackResult.TOKEN_TEXT_TYPE) {
            if (isStart) {
                CostTimeLogHelper.getTokenTextCostTime().mStartUpBegin = System.currentTimeMillis();
            } else {
                CostTimeLogHelper.getTokenTextCostTime().mStartUpEnd = System.currentTimeMillis();
            }
        }
    }

    /**
     * Same pattern as logStartUpCostTime, for the show-any request stage.
     */
    private void logShowAnyCostTime(int type, boolean isStart) {
        if (type == CallbackResult.CLIPBOARD_TYPE) {
            if (isStart) {
                CostTimeLogHelper.getClipboardCostTime().mShowAnyBegin = System.currentTimeMillis();
            } else {
                CostTimeLogHelper.getClipboardCostTime().mShowAnyEnd = System.currentTimeMillis();
            }
        } else if (type == CallbackResult.ALBUM_TYPE) {
            if (isStart) {
                CostTimeLogHelper.getAlbumCostTime().mShowAnyBegin = System.currentTimeMillis();
            } else {
                CostTimeLogHelper.getAlbumCostTime().mShowAnyEnd = System.currentTimeMillis();
            }
        } else if (type == CallbackResult.TOKEN_TEXT_TYPE) {
            if (isStart) {
                CostTimeLogHelper.getTokenTextCostTime().mShowAnyBegin = System.currentTimeMillis();
            } else {
                CostTimeLogHelper.getTokenTextCostTime().mShowAnyEnd = System.currentTimeMillis();
            }
        }
    }

    /**
     * Marks when the result was delivered, which for dialog tasks is right after showDialogByApp.
     */
    private void logShowDialogCostTime(int type) {
        if (type == CallbackResult.CLIPBOARD_TYPE) {
            CostTimeLogHelper.getClipboardCostTime().mShowDialogTime = System.currentTimeMillis();
        } else if (type == CallbackResult.ALBUM_TYPE) {
            CostTimeLogHelper.getAlbumCostTime().mShowDialogTime = System.currentTimeMillis();
        } else if (type == CallbackResult.TOKEN_TEXT_TYPE) {
            CostTimeLogHelper.getTokenTextCostTime().mShowDialogTime = System.currentTimeMillis();
        }
    }

    /**
     * Clears the previous record for the type before stamping the task start. A new task of the
     * same type therefore overwrites the timing of one still running.
     */
    private void logTaskBegin(int type) {
        if (type == CallbackResult.CLIPBOARD_TYPE) {
            CostTimeLogHelper.cleanClipboardCostTimeLog();
            CostTimeLogHelper.getClipboardCostTime().mClipboardTaskBegin = System.currentTimeMillis();
        } else if (type == CallbackResult.ALBUM_TYPE) {
            CostTimeLogHelper.cleanAlbumCostTimeLog();
            CostTimeLogHelper.getAlbumCostTime().mAlbumTaskBegin = System.currentTimeMillis();
        } else if (type == CallbackResult.TOKEN_TEXT_TYPE) {
            CostTimeLogHelper.cleanTokenTextCostTimeLog();
            CostTimeLogHelper.getTokenTextCostTime().mTokenTextTaskBegin = System.currentTimeMillis();
        }
    }

    /**
     * Sends the cost-time record for the type. Only text tasks include the token source.
     */
    private void reportLogCostTime(int type, String tokenSource) {
        if (type == CallbackResult.CLIPBOARD_TYPE) {
            CostTimeLogHelper.reportClipboardCostTimeLog();
        } else if (type == CallbackResult.ALBUM_TYPE) {
            CostTimeLogHelper.reportAlbumCostTimeLog();
        } else if (type == CallbackResult.TOKEN_TEXT_TYPE) {
            CostTimeLogHelper.reportTokenTextCostTimeLog(tokenSource);
        }
    }

    /**
     * Overload for non-clipboard tasks, which have no clipboard timestamp and pass -1.
     */
    private void reportLog(int type, String token, String status, int errorCode, String errorMsg) {
        reportLog(type, token, status, errorCode, errorMsg, -1L);
    }

    /**
     * Sends one custom event per task result, with every event sampled (ratio 1.0).
     * Empty-clipboard and no-images failures with no token are skipped, so they do not flood the
     * log. clipTime is added only for clipboard events.
     */
    private void reportLog(int type, String token, String status, int errorCode, String errorMsg, long clipTime) {
        if (TextUtils.isEmpty(token) &&
            (errorCode == CallbackResult.TYPE_CLIPBOARD_EMPTY ||
                errorCode == CallbackResult.TYPE_ALBUM_IMAGES_EMPTY)) {
            return;
        }
        JsonObject actionParam = new JsonObject();
        String action = "";
        if (type == CallbackResult.CLIPBOARD_TYPE) {
            action = CLIPBOARD_TASK_LOG_ACTION;
            actionParam.addProperty("clipTime", clipTime);
        } else if (type == CallbackResult.ALBUM_TYPE) {
            action = ALBUM_TASK_LOG_ACTION;
        } else if (type == CallbackResult.TOKEN_TEXT_TYPE) {
            action = TOKEN_TEXT_TASK_LOG_ACTION;
        }
        actionParam.addProperty("token", token);
        actionParam.addProperty("errorCode", errorCode);
        actionParam.addProperty("errorMsg", errorMsg);
        actionParam.addProperty("status", status);

        CustomEvent event = CustomEvent.builder()
            .commonParams(CommonParams.builder()
                .sdkName("ks_share_lib")
                .sampleRatio(1.0f)
                .build())
            .key(action)
            .value(actionParam.toString())
            .biz("USER_GROWTH")
            .build();
        Azeroth.get().getLogger().addCustomEvent(event);
    }

    /**
     * Classifies the launch for the show-any request. For example, a cold start that is the first
     * of the day gives "firstColdLaunchToday" on the first call only. Because isShowAnyRequested
     * is then set, later calls in the same process give "coldLaunch", and a non-cold start always
     * gives "hotLaunch".
     */
    private String getShowAnyLaunchState() {
        if (mService == null) {
            return "";
        }
        boolean isAppColdLaunch = mKsService.isAppColdStart();
        boolean isFirstStartUpToday = mKsService.isFirstStartOneDay();

        String launchState;
        if (isAppColdLaunch && isFirstStartUpToday && !isShowAnyRequested) {
            launchState = "firstColdLaunchToday";
        } else if (isAppColdLaunch) {
            launchState = "coldLaunch";
        } else {
            launchState = "hotLaunch";
        }
        isShowAnyRequested = true;
        return launchState;
    }

    /**
     * Same classification as getShowAnyLaunchState, but without the first-request flag, so a first
     * cold start of the day always gives "firstColdLaunchToday".
     */
    private String getPullReportLaunchState() {
        if (mService == null) {
            return "";
        }
        boolean isAppColdLaunch = mKsService.isAppColdStart();
        boolean isFirstStartUpToday = mKsService.isFirstStartOneDay();
        String launchState;
        if (isAppColdLaunch && isFirstStartUpToday) {
            launchState = "firstColdLaunchToday";
        } else if (isAppColdLaunch) {
            launchState = "coldLaunch";
        } else {
            launchState = "hotLaunch";
        }
        return launchState;
    }

    /**
     * Builds the extra JSON for show-any from the params' JSON and the token source. It returns
     * null when neither is present or when building fails, not an empty object.
     */
    private String getExtTransientParams(final String tokenSource) {
        try {
            JsonObject jsonObject = new JsonObject();
            if (mKwaiTokenParams != null && mKwaiTokenParams.getAnyJsonParams() != null) {
                jsonObject.add("extParams", mKwaiTokenParams.getAnyJsonParams());
            }
            if (!TextUtils.isEmpty(tokenSource)) {
                jsonObject.addProperty("source", tokenSource);
            }
            if (jsonObject.size() > 0) {
                return jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the token to the show-any endpoint and pairs the result with the returned dialog
     * model. A response without a dialog JSON fails with TYPE_SHOW_ANY_RESPONSE_NULL, and request
     * failures carry the server's code. The stage times out after 5 seconds, like start-up.
     */
    private Observable<Pair<CallbackResult, ShowAnyResponse.ShowDialogModel>> getShowAnyObservable(
        CallbackResult result) {
        logShowAnyCostTime(result.mType, true);
        return Observable.<Pair<CallbackResult, ShowAnyResponse.ShowDialogModel>>create(emitter -> {
            Callback<ShowAnyResponse> callback = new Callback<ShowAnyResponse>() {
                @Override
                public void onSuccess(ShowAnyResponse response) {
                    logShowAnyCostTime(result.mType, false);
                    // Runs before the disposal check, so the first-code-start report can still go
                    // out for a task that was cancelled in the meantime.
                    reportLogIfFirstCodeStart(response, result.tokenText);
                    if (emitter.isDisposed()) {
                        return;
                    }
                    if (response != null && response.mShowDialogModel != null && response.mShowDialogModel.mDialogInfoJson != null) {
                        emitter.onNext(new Pair<>(result, response.mShowDialogModel));
                        emitter.onComplete();
                    } else {
                        result.setCallbackResult(false, result.tokenText, CallbackResult.TYPE_SHOW_ANY_RESPONSE_NULL,
                            "ShowAnyResponse data null");
                        emitter.onError(result);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    logShowAnyCostTime(result.mType, false);
                    if (emitter.isDisposed()) {
                        return;
                    }
                    if (e instanceof AzerothResponseException) {
                        AzerothResponseException exception = (AzerothResponseException) e;
                        result.errorCode = exception.mErrorCode;
                        result.errorMsg = exception.mErrorMessage;
                        // The error body may still hold a ShowAnyResponse. Its kwaiUrl is kept for
                        // the TYPE_REASON_MATCHED handling in the subscribers.
                        if (exception.mResponse != null &&
                            (exception.mResponse.data() instanceof ShowAnyResponse)) {
                            ShowAnyResponse response = (ShowAnyResponse) exception.mResponse.data();
                            result.kwaiUrl = response.mKwaiUrl;
                        }
                    } else {
                        result.errorCode = CallbackResult.TYPE_SHOW_ANY_RESPONSE_ERROR;
                        result.errorMsg = "ShowAnyResponse response wrong";
                    }
                    // The first-code-start report is skipped for TYPE_SHOW_ANY_NOT_MATCH_REGEX,
                    // because that case goes on to showDialogByText.
                    if (result.errorCode != CallbackResult.TYPE_SHOW_ANY_NOT_MATCH_REGEX) {
                        reportLogIfFirstCodeStart(null, result.tokenText);
                    }
                    result.setCallbackResult(false, result.tokenText, result.errorCode, result.errorMsg);
                    emitter.onError(result);
                }
            };

            // The service is told about each request before it is sent.
            if (mKsService != null) {
                mKsService.beforeRequestShowAny(result.mType, result.tokenText, result.tokenSource);
            }

            // With report config version 1, a token whose length lies within [mMin, mMax] is sent
            // encrypted, along with the version and key index. Tokens outside the range are sent
            // as plain text with empty version fields. For example, with mMin 10 and mMax 200, a
            // 5-character token is sent plain. If encryption returns empty, the plain token is
            // sent instead.
            if (result.mConfig.mReportKT != null &&
                result.mConfig.mReportKT.mVersion == 1) {
                String tokenText = result.tokenText;
                int tokenTextLength = TextUtils.emptyIfNull(tokenText).length();
                if (tokenTextLength < result.mConfig.mReportKT.mMin ||
                    tokenTextLength > result.mConfig.mReportKT.mMax) {
                    AerothApiService
                        .sendShowAnyRequest(callback, mKwaiTokenParams.getSubBiz(), mKwaiTokenParams.getKpn(),
                            result.tokenText, result.clipboardTs,
                            "1.14.0.4", mKwaiTokenParams.getKpf(),
                            mKsService.getSessionId(), "", "",
                            getShowAnyLaunchState(), mKsService.isNightMode(),
                            getExtTransientParams(result.tokenSource));
                } else {
                    String enTokenText = mKsService.encryptKey(result.mConfig.mReportKT, tokenText);
                    if (!TextUtils.isEmpty(enTokenText)) {
                        AerothApiService
                            .sendShowAnyRequest(callback, mKwaiTokenParams.getSubBiz(), mKwaiTokenParams.getKpn(),
                                enTokenText, result.clipboardTs,
                                "1.14.0.4", mKwaiTokenParams.getKpf(),
                                mKsService.getSessionId(),
                                Integer.toString(result.mConfig.mReportKT.mVersion),
                                Integer.toString(result.mConfig.mReportKT.mKeyIndex), getShowAnyLaunchState(),
                                mKsService.isNightMode(), getExtTransientParams(result.tokenSource));
                    } else {
                        AerothApiService
                            .sendShowAnyRequest(callback, mKwaiTokenParams.getSubBiz(), mKwaiTokenParams.getKpn(),
                                tokenText, result.clipboardTs,
                                "1.14.0.4", mKwaiTokenParams.getKpf(),
                                mKsService.getSessionId(), "", "",
                                getShowAnyLaunchState(), mKsService.isNightMode(),
                                getExtTransientParams(result.tokenSource));
                    }
                }
            } else {
                AerothApiService
                    .sendShowAnyRequest(callback, mKwaiTokenParams.getSubBiz(), mKwaiTokenParams.getKpn(),
                        result.tokenText, result.clipboardTs,
                        "1.14.0.4", mKwaiTokenParams.getKpf(),
                        mKsService.getSessionId(), "", "",
                        getShowAnyLaunchState(), mKsService.isNightMode(),
                        getExtTransientParams(result.tokenSource));
            }
        }).timeout(5, TimeUnit.SECONDS);
    }

    /**
     * Turns the show-any model into something displayable. It parses the dialog JSON, drops
     * blocked shareIds for album and clipboard tokens, chooses a supported show type, and lets the
     * service veto display. Each failure gives its own code.
     */
    private Observable<ShowAnyResponse.ShowDialogModel> checkShowAnyData(
        Pair<CallbackResult, ShowAnyResponse.ShowDialogModel> pair) {
        return Observable.create(emitter -> {
            if (emitter.isDisposed()) {
                return;
            }
            CallbackResult result = pair.first;
            ShowAnyResponse.ShowDialogModel model = pair.second;
            // The original token text goes into the model as the share message before parsing, so
            // it is present whichever dialog type is chosen.
            model.mShareMessage = result.tokenText;
            try {
                model.mDialogInfoModel =
                    GSON.fromJson(model.mDialogInfoJson, ShowAnyTokenDialogModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A GSON failure is printed and leaves the model null, which becomes
            // TYPE_DIALOG_CONVERT_EXCEPTION.
            if (model.mDialogInfoModel == null) {
                result.setCallbackResult(false, result.tokenText, CallbackResult.TYPE_DIALOG_CONVERT_EXCEPTION,
                    "convert dialog model error");
                emitter.onError(result);
            } else if (((ALBUM_SOURCE.equals(result.tokenSource) || (CLIPBOARD_SOURCE.equals(result.tokenSource))) &&
                !TextUtils.isEmpty(model.mDialogInfoModel.mShareId)) &&
                KwaiTokenParams.containsShareIdInBlockList(model.mDialogInfoModel.mShareId)) {
                // remove from blockList
                KwaiTokenParams.removeShareIdInBlockList(model.mDialogInfoModel.mShareId);
                result.setCallbackResult(false, result.tokenText, CallbackResult.TYPE_IN_SHAREID_BLOCKLIST,
                    "in shareId blackList and ignore");
                emitter.onError(result);
            } else {
                // The first supported type in server order wins. A tach template is taken only if
                // its bundle is valid, otherwise the loop moves on. mCurrentType is cleared again
                // when a tach template is rejected, so it stays empty if no later type breaks the
                // loop.
                if (!CollectionUtils.isEmpty(model.mShowTypes)) {
                    for (String type : model.mShowTypes) {
                        if (BaseDialogInfo.isSupportDialogType(type)) {
                            model.mCurrentType = type;
                            if (type.equals("tachTemplateDialog")) {
                                if (isTachTemplateValid(model)) {
                                    break;
                                }
                                model.mCurrentType = null;
                            } else {
                                break;
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(model.mCurrentType)) {
                    result.setCallbackResult(false, result.tokenText, CallbackResult.TYPE_DIALOG_NOT_SUPPORT,
                        "no support show type");
                    emitter.onError(result);
                } else {
                    // When the service refuses display, the album image path is removed from the
                    // QR cache so that image can be scanned again.
                    if (mKsService != null && !mKsService.isAllowShowDialog(result.mType, result.tokenSource)) {
                        if (result.mType == CallbackResult.ALBUM_TYPE && !TextUtils.isEmpty(result.imagePath)) {
                            mQRCodeHelper.removeQRCodeInCatch(result.imagePath);
                        }
                        result.setCallbackResult(false, result.tokenText, CallbackResult.TYPE_APP_CANCEL_SHOW,
                            "dialog show is canceled by client");
                        emitter.onError(result);
                    } else {
                        emitter.onNext(model);
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Expects "tachTemplateId" in the form name|version and splits it on a literal pipe. The form
     * must give exactly two parts. For example, "card|3" gives name "card" and version "3", while
     * "card" alone or "a|b|c" is invalid. The host then decides whether that bundle is usable.
     */
    private boolean isTachTemplateValid(ShowAnyResponse.ShowDialogModel model) {
        String templateId = model.mDialogInfoJson.get("tachTemplateId").getAsString();
        boolean isValid = false;
        if (!TextUtils.isEmpty(templateId)) {
            String[] templates = templateId.split("\\|");
            if (templates != null && templates.length == 2) {
                String tachName = templates[0];
                String tachVersion = templates[1];
                if (mService != null) {
                    isValid = mService.isTachBundleValid(tachName, tachVersion);
                }
            }
        }
        return isValid;
    }

    /**
     * Hands the raw token to the service, which shows a dialog from the text. The return value is
     * ignored.
     */
    private void showDialogByText(String token, int tokenType, String tokenSource) {
        mKsService.showDialogByText(tokenType, token, tokenSource);
    }


    /**
     * Sends the first-code-start report once per process, only on a cold start that is also the
     * first of the day. The flag is set before the data is gathered. Fields missing from a null
     * response become empty strings, or null for extParams.
     */
    private void reportLogIfFirstCodeStart(ShowAnyResponse response, @Nullable String tokenText) {
        boolean isAppColdLaunch = mKsService.isAppColdStart();
        boolean isFirstStartUpToday = mKsService.isFirstStartOneDay();

        if (!isFirstCodeStartLogReported && isAppColdLaunch && isFirstStartUpToday) {
            isFirstCodeStartLogReported = true;
            String originSubBiz = "";
            JsonObject extParams = null;
            String shareId = "";
            if (response != null && response.mShowDialogModel != null) {
                originSubBiz = TextUtils.emptyIfNull(response.mShowDialogModel.mOriginSubBiz);
                if (response.mShowDialogModel.mExtParams != null &&
                    response.mShowDialogModel.mExtParams.isJsonObject()) {
                    extParams = response.mShowDialogModel.mExtParams.getAsJsonObject();
                }
                if (response.mShowDialogModel.mDialogInfoModel != null) {
                    shareId = TextUtils.emptyIfNull(response.mShowDialogModel.mDialogInfoModel.mShareId);
                }
            }
            mKsService.reportLogIfFirstCodeStart(originSubBiz, shareId, tokenText, extParams);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public IServiceRegister getService() {
        return mService;
    }

    public IKsService getKsService() {
        return mKsService;
    }

    public ClipboardTokenHelper getClipboardHelper() {
        return mClipboardHelper;
    }

    /**
     * Defaults to true when no service is set.
     */
    public boolean isCallbackOnMain(){
        if (mKsService != null){
            return mKsService.isCallbackOnMain();
        }
        return true;
    }

    @Nullable
    public IApiRouter getIApiRouter(String routerName){
        if (mKsService != null){
            return mKsService.getIApiRouter(routerName);
        }
        return null;
    }

    /**
     * Default IKsService that initKwaiToken uses when the params supply none. Every method
     * forwards to the ConnectionWaiter static method of the same name, passing this instance
     * first.
     */
    public static class KsService implements IKsService{

        private KsService() {
        }

        @Override
        public boolean showDialogByText(int type, String token, String tokenSource) {
            return ConnectionWaiter.showDialogByText(this, type, token, tokenSource);
        }

        @Override
        public String getSessionId() {
            return ConnectionWaiter.getSessionId(this);
        }

        @Override
        public boolean isAppColdStart() {
            return ConnectionWaiter.isAppColdStart(this);
        }

        @Override
        public boolean isFirstStartOneDay() {
            return ConnectionWaiter.isFirstStartOneDay(this);
        }

        @Override
        public void callBackHasTokenInClipboard(String token) {
            ConnectionWaiter.callBackHasTokenInClipboard(this ,token);
        }

        @Override
        public void reportLogIfFirstCodeStart(String subBiz, String shareId, String tokenText, JsonObject extParams) {
            ConnectionWaiter.reportLogIfFirstCodeStart(this, subBiz,shareId,tokenText,extParams);
        }

        @Override
        public boolean isAllowShowDialog(int type, String tokenSource) {
            return ConnectionWaiter.isAllowShowDialog(this, type, tokenSource);
        }

        @Override
        public boolean isHandleTokenByApp(int type, String token, String tokenSource) {
            return ConnectionWaiter.isHandleTokenByApp(this, type, token, tokenSource);
        }

        @Override
        public String encryptKey(ReportKTInfo reportKT, String tokenText) {
            return ConnectionWaiter.encryptKey(this, reportKT, tokenText);
        }

        @Override
        public boolean isNightMode() {
            return ConnectionWaiter.isNightMode(this);
        }

        @Override
        public boolean isSameClipboardBlock() {
            return ConnectionWaiter.isSameClipboardBlock(this);
        }

        @Override
        public boolean isCallbackOnMain() {
            return ConnectionWaiter.isCallbackOnMain(this);
        }

        @Override
        public IApiRouter getIApiRouter(String routerName) {
            return ConnectionWaiter.getIApiRouter(this, routerName);
        }

        @Override
        public void beforeRequestShowAny(int type, String token, String tokenSource) {
            ConnectionWaiter.beforeRequestShowAny(this, type, token, tokenSource);
        }
    }

    /**
     * Task result that extends Throwable so it can travel through onError and keep its state. Each
     * stage that fails sets errorCode and errorMsg on the same instance and emits it. Codes from
     * 10000 up are set locally, and the other code constants are compared with codes that come
     * from server errors.
     */
    public class CallbackResult extends Throwable {
        private static final long serialVersionUID = 5494249798087112930L;
        /**
         * Task types, stored in mType and passed to the service and to the cost-time helpers.
         */
        public static final int CLIPBOARD_TYPE = 1;
        public static final int ALBUM_TYPE = 2;
        public static final int TOKEN_TEXT_TYPE = 3;

        public static final int TYPE_SUCCESS = 10000;
        public static final int TYPE_UNKNOW_EXCEPTION = 10001;
        public static final int TYPE_DISABLED_TASK = 10002;
        public static final int TYPE_CLIPBOARD_EMPTY = 10003;
        public static final int TYPE_TOKEN_COPIED_BY_USER = 10004;
        public static final int TYPE_ALBUM_PERMISSION = 10005;
        public static final int TYPE_ALBUM_IMAGES_EMPTY = 10006;
        public static final int TYPE_NO_QR_CODE = 10007;
        public static final int TYPE_ALL_IN_CATCH = 10008;
        public static final int TYPE_NOT_MATCH_REGEX = 10009;
        public static final int TYPE_START_UP_RESPONSE_NULL = 10010;
        public static final int TYPE_START_UP_RESPONSE_ERROR = 10011;
        public static final int TYPE_SHOW_ANY_RESPONSE_NULL = 10012;
        public static final int TYPE_SHOW_ANY_RESPONSE_ERROR = 10013;
        public static final int TYPE_SERVER_PARSE_SUCCESS = 10014;
        public static final int TYPE_IN_SHAREID_BLOCKLIST = 10015;
        public static final int TYPE_DIALOG_NOT_SUPPORT = 10016;
        public static final int TYPE_DIALOG_CONVERT_EXCEPTION = 10017;
        public static final int TYPE_APP_CANCEL_SHOW = 10018;
        public static final int TYPE_TOKEN_TEXT_EMPTY = 10019;
        public static final int TYPE_QRCODE_NOT_READY = 10020;
        public static final int TYPE_TOKEN_HANDLE_BY_APP = 10021;
        public static final int TYPE_TOKEN_EXCEED_MAX = 10022;
        public static final int TYPE_SAME_CLIPBOARD = 10023;

        /**
         * Codes that only arrive from the server through an error response. The clipboard
         * subscribers group some of them to keep mClipboardMd5.
         */
        public static final int TYPE_EXCEED_MAX = 512;
        public static final int TYPE_SILENT_WRONG = 513;
        public static final int TYPE_BUSINESS_ERROR = 360004;
        public static final int TYPE_BLACK_CLIPBOARD = 360013;
        public static final int TYPE_REASON_MATCHED = 360022;
        public static final int TYPE_CLIPBOARD_VERSION_TOO_LOW = 360023;
        public static final int TYPE_SHOW_ANY_NOT_MATCH_REGEX = 360025;
        public static final int TYPE_ABNORMAL_CHARACTERS = 360028;

        public final int mType;
        public long clipboardTs = -1L;
        public String tokenText = "";
        public String errorMsg = "";
        /**
         * Stays 1 until a stage sets a real code. setCallbackResult and the network failure
         * handlers overwrite it.
         */
        public int errorCode = 1;
        public boolean result = false;
        /**
         * Filled by getStartUpObservable. matchTokenRegex and getShowAnyObservable depend on it
         * being set.
         */
        public StartUpResponse.Config mConfig = null;
        public BaseDialogInfo mDialogInfo = null;
        public String imagePath;
        public String tokenSource;
        public String kwaiUrl;

        /**
         * mType cannot change. The other fields start as "" or -1 so reports and comparisons never
         * see null for them, except kwaiUrl.
         */
        public CallbackResult(int type) {
            mType = type;
            imagePath = "";
            tokenSource = "";
            clipboardTs = -1L;
        }

        /**
         * Sets all four outcome fields together. Stages use it to mark failure while keeping the
         * token text for reporting.
         */
        public void setCallbackResult(boolean result, String tokenText, int errorCode,
                                      String errorMsg) {
            this.result = result;
            this.tokenText = tokenText;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

    }
}
