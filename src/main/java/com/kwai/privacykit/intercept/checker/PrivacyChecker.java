/*
 * Wraps one privacy-sensitive call and decides whether to run it or hand back a default value. The
 * constructor looks up a forced-intercept flag and an optional execute callback by function name.
 * getCheckedResult either obeys that flag directly or goes through handleInvoke, which combines
 * license agreement, intercept category, white list and rate limiter, then logs and tracks the
 * decision. actualExecute then runs the callable or falls back to executeDefaultValue. Every
 * method first offers its work to the PatchProxy hook and returns the hook's value whenever it is
 * not the PatchProxyResult.class sentinel.
 */
package com.kwai.privacykit.intercept.checker;

import androidx.annotation.Nullable;

import com.kwai.privacykit.intercept.PrivacyInterceptManager;
import com.kwai.privacykit.intercept.checker.callback.PrivacyCallable;
import com.kwai.privacykit.intercept.checker.callback.PrivacyExecuteCallback;
import com.kwai.privacykit.intercept.limiter.PrivacyLimiterManager;
import com.kwai.privacykit.intercept.limiter.model.LimiterAcquireInfo;
import com.kwai.privacykit.intercept.limiter.model.LimiterResult;
import com.kwai.privacykit.intercept.utils.PrivacyLog;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * 隐私检测器，创建后调用{@link #getCheckedResult()}获取执行结果
 * 调用方式：
 * Object ret = new PrivacyChecker&lt;&gt;(...).getCheckedResult();
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class PrivacyChecker<T, E extends Throwable> {
  private static final String TAG = "PrivacyChecker";

  /**
   * 权限类型
   */
  private String mPermissionType;

  /**
   * 功能名
   */
  private String mFunction;

  /**
   * 执行方法
   */
  private PrivacyCallable<T, E> mCallable;

  /**
   * 默认执行值
   */
  private T mDefaultValue;

  /**
   * 运行时忽略抛出的异常
   */
  private boolean mIgnoreException;

  /**
   * 调用栈
   */
  private String mCaller;

  /**
   * 拦截类别
   */
  private String mInterceptCategory;

  /**
   * 是否强制拦截
   */
  private Boolean mForceIntercept;

  /**
   * 执行回调
   */
  private PrivacyExecuteCallback mExecuteCallback;

  /**
   * 原始方法参数列表
   */
  private Object[] mOriginArgs;

  // Both the forced-intercept flag and the execute callback are resolved once here, by mFunction,
  // and reused for every later call on this instance; when the patch hook claims the constructor,
  // none of the fields are assigned.
  public PrivacyChecker(String permissionType, String function,
                        PrivacyCallable<T, E> callable, T defaultValue,
                        boolean ignoreException, String caller,
                        String interceptCategory, Object[] originArgs) {
    if (PatchProxy.isSupport(PrivacyChecker.class) && PatchProxy.applyVoid(new Object[]{permissionType, function,
            callable, defaultValue, Boolean.valueOf(ignoreException), caller, interceptCategory, originArgs},
            this, PrivacyChecker.class, "1")) {
      return;
    }
    mPermissionType = permissionType;
    mFunction = function;
    mCallable = callable;
    mDefaultValue = defaultValue;
    mIgnoreException = ignoreException;
    mCaller = caller;
    mInterceptCategory = interceptCategory;
    mOriginArgs = originArgs;
    // Null means no forced decision; true means the callable is skipped and false means it always
    // runs, because getCheckedResult passes !mForceIntercept to actualExecute.
    mForceIntercept = PrivacyInterceptManager.getAccessor()
            .shouldForceIntercept(mFunction);
    mExecuteCallback = PrivacyInterceptManager.getAccessor()
            .getExecuteCallback(mFunction);
  }

  /**
   * 强制执行方法或默认值
   */
  private T actualExecute(boolean execute) throws E {
    Object proxyResult = PatchProxy.applyBoolean(PrivacyChecker.class, "6", this, execute);
    if (proxyResult != PatchProxyResult.class) {
      return (T) proxyResult;
    }
    // With execute false the callable is never invoked and the result comes straight from
    // executeDefaultValue.
    if (execute) {
      try {
        return mCallable.call();
      } catch (Throwable e) {
        // Under a forced decision any exception is rethrown unlogged, whatever mIgnoreException
        // says.
        if (mForceIntercept != null) {
          throw (E) e;
        }
        PrivacyLog.INSTANCE.e(TAG, "exception while executing " + mFunction, e);
        // Otherwise the failure is logged first, then rethrown unless the ignore flag is set, in
        // which case control falls through to the default value.
        if (!mIgnoreException) {
          throw (E) e;
        }
      }
    }
    return executeDefaultValue();
  }

  /**
   * 是否允许执行
   */
  private boolean allowExecute(boolean allowExecuteAsDefault) {
    Object proxyResult = PatchProxy.applyBoolean(PrivacyChecker.class, "4", this, allowExecuteAsDefault);
    if (proxyResult != PatchProxyResult.class) {
      return (Boolean) proxyResult;
    }
    // mInterceptCategory must be non-null, since switching on a null String throws
    // NullPointerException.
    switch (mInterceptCategory) {
      // REPLACE hands the decision and the original arguments to the execute callback; without a
      // callback it only logs an error built around an IllegalStateException, without throwing it,
      // and keeps the default.
      case "REPLACE":
        if (mExecuteCallback != null) {
          return mExecuteCallback.allowExecute(allowExecuteAsDefault,
                  mOriginArgs);
        }
        String message = "replace category not implement, function="
                + mFunction;
        PrivacyLog.INSTANCE.e(TAG, message,
                new IllegalStateException(message));
        return allowExecuteAsDefault;
      case "DISABLE":
        return false;
      case "ALLOW":
        return true;
      // Any other category, such as the "LICENSE" used by the generated proxies, simply returns
      // the default, which handleInvoke sets to the license-agreement state.
      default:
        return allowExecuteAsDefault;
    }
  }

  @Nullable
  private T executeDefaultValue() {
    Object proxyResult = PatchProxy.apply(this, PrivacyChecker.class, "7");
    if (proxyResult != PatchProxyResult.class) {
      return (T) proxyResult;
    }
    // A registered callback's default takes precedence over mDefaultValue; the callable is passed
    // as a raw type so the callback can inspect it.
    if (mExecuteCallback != null) {
      return (T) mExecuteCallback.getDefaultValue((PrivacyCallable) mCallable);
    }
    return mDefaultValue;
  }

  /**
   * 处理拦截逻辑
   */
  private T handleInvoke() throws E {
    Object proxyResult = PatchProxy.apply(this, PrivacyChecker.class, "5");
    if (proxyResult != PatchProxyResult.class) {
      return (T) proxyResult;
    }
    PrivacyLog.INSTANCE.i(TAG, "onEnter: "
            + mFunction
            + ", caller="
            + mCaller);
    // License agreement is the starting answer that allowExecute may keep or override according to
    // the category.
    boolean isAgreedPrivacyLicense = PrivacyInterceptManager
            .getContext().isAgreedPrivacyLicense();
    boolean allowExecute = allowExecute(isAgreedPrivacyLicense);
    Boolean isInWhiteList = PrivacyInterceptManager
            .getContext().isHintWhiteList(mPermissionType, mFunction,
                    mInterceptCategory, allowExecute);
    // A null white-list answer leaves allowExecute untouched and reports inWhiteList as false; a
    // non-null answer can only narrow it, e.g. allowed true and listed false gives false, while
    // allowed false and listed true stays false.
    boolean inWhiteList = false;
    if (isInWhiteList != null) {
      inWhiteList = isInWhiteList;
      allowExecute = allowExecute && inWhiteList;
    }
    LimiterResult<LimiterAcquireInfo> limitResult = null;
    // The limiter is only asked when the call is still allowed; otherwise limitResult stays null
    // and the log and tracker receive an empty string or null instead.
    if (allowExecute) {
      // 判断是否命中限流
      limitResult = PrivacyLimiterManager.INSTANCE
              .tryAcquire(mFunction, mCaller, null);
      allowExecute = limitResult.getSuccess();
    }
    PrivacyLog.INSTANCE.i(TAG, "handleInvoke allowExecute:"
            + allowExecute
            + ", function:" + mFunction
            + ", agreedLicense:" + isAgreedPrivacyLicense
            + ", inWhiteList:" + inWhiteList
            + ", limitResult:" + (limitResult != null ? limitResult
            .getSuccess() : ""));
    // The tracker is told whether the call was intercepted, which is the inverse of allowExecute.
    PrivacyInterceptManager.getTracker()
            .trackByteCodeIntercept(mFunction, mPermissionType,
                    isAgreedPrivacyLicense, !allowExecute, inWhiteList,
                    mCaller, limitResult != null ? limitResult
                            .getExtra() : null);
    return actualExecute(allowExecute);
  }

  /**
   * 获取检测结果，可能会抛出异常
   */
  public T getCheckedResult() throws E {
    Object proxyResult = PatchProxy.apply(this, PrivacyChecker.class, "2");
    if (proxyResult != PatchProxyResult.class) {
      return (T) proxyResult;
    }
    // A forced decision skips the license, white-list and limiter checks as well as the logging
    // and tracking in handleInvoke.
    if (mForceIntercept != null) {
      return actualExecute(!mForceIntercept);
    }
    return handleInvoke();
  }

  /**
   * 获取检测结果，会忽略受检异常，运行时异常和Error仍会抛出
   */
  public T getCheckedResultSafe() {
    Object proxyResult = PatchProxy.apply(this, PrivacyChecker.class, "3");
    if (proxyResult != PatchProxyResult.class) {
      return (T) proxyResult;
    }
    // Checked exceptions are turned into the default value, while RuntimeException and Error are
    // rethrown unchanged.
    try {
      return getCheckedResult();
    } catch (Throwable throwable) {
      if (throwable instanceof RuntimeException) {
        throw (RuntimeException) throwable;
      }
      if (throwable instanceof Error) {
        throw (Error) throwable;
      }
      return executeDefaultValue();
    }
  }
}
