/*
 * Exposes three shared RxJava schedulers: the Android main thread, plus NETWORKING and ASYNC,
 * which the static block builds once by wrapping the executors from GlobalThreadPools.
 */
package com.kwai.theater.component.base.async;

import com.kwai.theater.utility.threads.GlobalThreadPools;

import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class KwaiSchedulers {
    public static final Scheduler MAIN = AndroidSchedulers.mainThread();
    public static final Scheduler NETWORKING;
    public static final Scheduler ASYNC;

    static {
        final Executor networkingExecutor = GlobalThreadPools.forBaseNetwork();
        final Executor asyncExecutor = GlobalThreadPools.forAsync();
        NETWORKING = Schedulers.from(networkingExecutor);
        ASYNC = Schedulers.from(asyncExecutor);
    }
}
