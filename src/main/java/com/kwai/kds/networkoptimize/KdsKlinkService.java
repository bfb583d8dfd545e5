package com.kwai.kds.networkoptimize;

import android.content.SharedPreferences;

import com.kwai.kds.networkoptimize.klink.KrnNetworkPacketData;

import okhttp3.Interceptor;
import okhttp3.Request;

/** The host's long connection, through which the optimizer may send a request (klink proxy). */
public interface KdsKlinkService {

    SharedPreferences getSharedPreferences(String name, int mode);

    /** The answer to the request sent over the long connection, or null when it was not sent. */
    KrnNetworkPacketData syncSendMessage2Klink(Request request, Interceptor.Chain chain, int retryTime, KrnNetworkPacketData networkPacket);
}
