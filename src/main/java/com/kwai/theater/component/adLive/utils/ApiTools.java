/*
 * Turns network errors into ServerException objects. isServerException tells whether a throwable
 * is one of the two handled types, and convertServerException builds a new ServerException from
 * it.
 */
package com.kwai.theater.component.adLive.utils;

import com.kwai.theater.api.host.longconnection.ServerException;

public class ApiTools {

    public static ServerException convertServerException(Throwable throwable) {
        if (throwable instanceof com.kwai.theater.framework.network.retrofit.consumer.KwaiException) {
            com.kwai.theater.framework.network.retrofit.consumer.KwaiException kwaiException = (com.kwai.theater.framework.network.retrofit.consumer.KwaiException) throwable;
            // The sub code is set to 0 for a KwaiException.
            return new ServerException(kwaiException.getErrorCode(), 0, throwable.getMessage());
        }
        // Any other type fails this cast, so check isServerException first.
        ServerException se = (ServerException) throwable;
        return new ServerException(se.errorCode, se.subCode, se.errorMessage);
    }

    public static boolean isServerException(Throwable throwable) {
        return throwable instanceof ServerException || throwable instanceof com.kwai.theater.framework.network.retrofit.consumer.KwaiException;
    }
}
