/*
 * Contract between ChildProcessService and the child-process implementation returned by
 * WebViewFactory. The service forwards binding, creation and destruction to it, and hands over
 * timing data through setMiscMessage before calling onCreate.
 */
package com.kuaishou.webkit.process;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

public interface ChildProcessInterface {
    /**
     * Bundle keys for epoch-millisecond timestamps of app creation, service creation, service
     * binding, and the start and end of implementation creation.
     */
    public static final String APPLICATION_ON_CREATE_TIME = "com.kuaishou.webkit.process.extra.app_on_create_time";
    /**
     * Message id for the timing bundle whose keys are listed here; ChildProcessService passes it
     * to setMiscMessage.
     */
    public static final int KWM_SYNC_TIME_INFO = 101;
    public static final String PROCESS_IMPL_CREATE_FINISH_TIME = "com.kuaishou.webkit.process.extra.process_impl_create_finish_time";
    public static final String PROCESS_IMPL_CREATE_START_TIME = "com.kuaishou.webkit.process.extra.process_impl_create_start_time";
    public static final String SERVICE_ON_BIND_TIME = "com.kuaishou.webkit.process.extra.service_on_bind_time";
    public static final String SERVICE_ON_CREATE_TIME = "com.kuaishou.webkit.process.extra.service_on_create_time";

    Object getMiscWithArgs(int id, Bundle bundle);

    IBinder onBind(Intent intent);

    void onCreate(Context context, Service service);

    void onDestroy();

    boolean sendMiscMessage(Message message);

    boolean setMiscMessage(int id, Bundle bundle);
}
